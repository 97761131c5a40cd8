/*
 * Builds, once at class initialization, a fixed two-level table of provinces and the cities under
 * each, held in one public static SparseArray with keys 0 through 34. The static block creates one
 * Province per key. Each Province owns its own SparseArray of City records, keyed from 0.
 * getProvinces and the public field both hand out that same shared structure. Key 0 is a
 * popular-cities group whose City objects repeat the id, code and name of cities listed again
 * under their own provinces. Nothing in the class changes the table after the static block ends,
 * but the public fields and arrays let any caller change it.
 */
package app.util;

import android.util.SparseArray;

/**
 * Static table of provinces and their cities; entry 0 holds the popular cities.
 */
public class RegionTable {

    /**
     * Shared by every caller: getProvinces returns this exact instance, so an append, put or
     * remove on it, or on any Province's cities array, is seen by every later reader. Keys run
     * 0..34 with no gaps, so keyAt(i) equals i, and get(i) and valueAt(i) return the same
     * Province. Only the static block below fills it, and the JVM runs that block once before the
     * class is first used, so ordinary readers never see it half-built.
     */
    public static final SparseArray<Province> provinces;

    static {
        // Created first so the appends below have a target. SparseArray maps int keys to values
        // without boxing, and append is cheapest when each new key is larger than every key
        // already present, which the ascending 0..34 order below keeps.
        provinces = new SparseArray<>();
        // One reusable local reference. Each block below points it at a fresh SparseArray before
        // appending, because the Province built at the end of a block keeps the array it was
        // given. Appending without that reset would add the cities to the previous province.
        SparseArray<City> cities;

        // 热门城市
        cities = new SparseArray<>();
        // The popular group's City objects are new instances, separate from the ones under the
        // home provinces, and City does not override equals. Comparing a popular entry to its
        // provincial twin with == or equals therefore gives false, so compare id or code instead.
        // Here key 0 carries id 1010201, the same id as the single city under outer key 2.
        cities.append(0, new City(1010201, 310100, "上海市"));
        // In the shown data, dropping the last two digits of a city id gives the id of the
        // province that lists it. For example, 1010102 here becomes 1010100, the id of outer key
        // 1, where 1010102 sits at city key 1.
        cities.append(1, new City(1010102, 440300, "深圳市"));
        cities.append(2, new City(1010101, 440100, "广州市"));
        cities.append(3, new City(1010602, 330100, "杭州市"));
        cities.append(4, new City(1010713, 320500, "苏州市"));
        cities.append(5, new City(1010110, 441900, "东莞市"));
        cities.append(6, new City(1010701, 320100, "南京市"));
        cities.append(7, new City(1010301, 110100, "北京市"));
        // This group uses id 1010200, which outer key 2 also uses, so a lookup by Province id
        // alone cannot tell key 0 from key 2; only the outer key separates them. A scan over all
        // provinces for a city code that starts at key 0 meets these repeats first. For example,
        // code 440300 is found at key 0, city 1, before key 1, city 1.
        provinces.append(0, new Province(1010200, "热门", cities));

        // 广东省
        cities = new SparseArray<>();
        // Within each province the city keys run from 0 with no gaps. Here the ids rise by one per
        // key, from the province id plus 1 up to plus 21 across these twenty-one entries, while
        // the code column follows no sort order.
        cities.append(0, new City(1010101, 440100, "广州市"));
        cities.append(1, new City(1010102, 440300, "深圳市"));
        cities.append(2, new City(1010103, 440400, "珠海市"));
        cities.append(3, new City(1010104, 440500, "汕头市"));
        cities.append(4, new City(1010105, 440200, "韶关市"));
        cities.append(5, new City(1010106, 441600, "河源市"));
        cities.append(6, new City(1010107, 441400, "梅州市"));
        cities.append(7, new City(1010108, 441300, "惠州市"));
        cities.append(8, new City(1010109, 441500, "汕尾市"));
        cities.append(9, new City(1010110, 441900, "东莞市"));
        cities.append(10, new City(1010111, 442000, "中山市"));
        cities.append(11, new City(1010112, 440700, "江门市"));
        cities.append(12, new City(1010113, 440600, "佛山市"));
        cities.append(13, new City(1010114, 441700, "阳江市"));
        cities.append(14, new City(1010115, 440800, "湛江市"));
        cities.append(15, new City(1010116, 440900, "茂名市"));
        cities.append(16, new City(1010117, 441200, "肇庆市"));
        cities.append(17, new City(1010118, 445300, "云浮市"));
        cities.append(18, new City(1010119, 441800, "清远市"));
        cities.append(19, new City(1010120, 445100, "潮州市"));
        cities.append(20, new City(1010121, 445200, "揭阳市"));
        // Outer keys are written out by hand. Since append falls back to put for a key that
        // already exists, reusing a key replaces that province without any error, and inserting
        // one in the middle means renumbering every later append.
        provinces.append(1, new Province(1010100, "广东省", cities));

        // 上海市
        cities = new SparseArray<>();
        // The entries at outer keys 2 through 5, 32 and 33 hold one city each, so their
        // cities.size() is 1 and valueAt(0) is their only entry.
        cities.append(0, new City(1010201, 310100, "上海市"));
        provinces.append(2, new Province(1010200, "上海市", cities));

        // 北京市
        cities = new SparseArray<>();
        // This city's id 1010301 also appears at popular key 7, so picking it from either place
        // yields the same id, code and name, but from a different City object.
        cities.append(0, new City(1010301, 110100, "北京市"));
        provinces.append(3, new Province(1010300, "北京市", cities));

        // 天津市
        cities = new SparseArray<>();
        cities.append(0, new City(1010401, 120100, "天津市"));
        provinces.append(4, new Province(1010400, "天津市", cities));

        // 重庆市
        cities = new SparseArray<>();
        cities.append(0, new City(1010501, 500100, "重庆市"));
        provinces.append(5, new Province(1010500, "重庆市", cities));

        // 浙江省
        cities = new SparseArray<>();
        // Key order is not code order: key 0 has code 330200 and key 1 has 330100, while the ids
        // still climb 1010601, 1010602. Sorting this shared array in place to order it by code
        // would reorder it for every reader.
        cities.append(0, new City(1010601, 330200, "宁波市"));
        cities.append(1, new City(1010602, 330100, "杭州市"));
        cities.append(2, new City(1010603, 330300, "温州市"));
        cities.append(3, new City(1010604, 330400, "嘉兴市"));
        cities.append(4, new City(1010605, 330500, "湖州市"));
        cities.append(5, new City(1010606, 330600, "绍兴市"));
        cities.append(6, new City(1010607, 330700, "金华市"));
        cities.append(7, new City(1010608, 330800, "衢州市"));
        cities.append(8, new City(1010609, 331100, "丽水市"));
        cities.append(9, new City(1010610, 331000, "台州市"));
        cities.append(10, new City(1010611, 330900, "舟山市"));
        provinces.append(6, new Province(1010600, "浙江省", cities));

        // 江苏省
        cities = new SparseArray<>();
        cities.append(0, new City(1010701, 320100, "南京市"));
        cities.append(1, new City(1010702, 320300, "徐州市"));
        cities.append(2, new City(1010703, 320700, "连云港市"));
        cities.append(3, new City(1010704, 320800, "淮安市"));
        cities.append(4, new City(1010705, 321300, "宿迁市"));
        cities.append(5, new City(1010706, 320900, "盐城市"));
        cities.append(6, new City(1010707, 321000, "扬州市"));
        cities.append(7, new City(1010708, 321200, "泰州市"));
        cities.append(8, new City(1010709, 320600, "南通市"));
        cities.append(9, new City(1010710, 321100, "镇江市"));
        cities.append(10, new City(1010711, 320400, "常州市"));
        cities.append(11, new City(1010712, 320200, "无锡市"));
        cities.append(12, new City(1010713, 320500, "苏州市"));
        provinces.append(7, new Province(1010700, "江苏省", cities));

        // 福建省
        cities = new SparseArray<>();
        cities.append(0, new City(1010801, 350100, "福州市"));
        cities.append(1, new City(1010802, 350200, "厦门市"));
        cities.append(2, new City(1010803, 350400, "三明市"));
        cities.append(3, new City(1010804, 350300, "莆田市"));
        cities.append(4, new City(1010805, 350500, "泉州市"));
        cities.append(5, new City(1010806, 350600, "漳州市"));
        cities.append(6, new City(1010807, 350700, "南平市"));
        cities.append(7, new City(1010808, 350800, "龙岩市"));
        cities.append(8, new City(1010809, 350900, "宁德市"));
        provinces.append(8, new Province(1010800, "福建省", cities));

        // 湖北省
        cities = new SparseArray<>();
        cities.append(0, new City(1010901, 420100, "武汉市"));
        cities.append(1, new City(1010902, 420200, "黄石市"));
        cities.append(2, new City(1010903, 420600, "襄阳市"));
        cities.append(3, new City(1010904, 420300, "十堰市"));
        cities.append(4, new City(1010905, 421000, "荆州市"));
        cities.append(5, new City(1010906, 420500, "宜昌市"));
        cities.append(6, new City(1010907, 420900, "孝感市"));
        cities.append(7, new City(1010908, 421100, "黄冈市"));
        cities.append(8, new City(1010909, 421200, "咸宁市"));
        cities.append(9, new City(1010910, 422800, "恩施土家族苗族自治州"));
        cities.append(10, new City(1010911, 420700, "鄂州市"));
        cities.append(11, new City(1010912, 420800, "荆门市"));
        cities.append(12, new City(1010913, 421300, "随州市"));
        // Codes are six-digit ints, but not every one ends in 00, as 429005 here shows. Province
        // has no code field at all, so a city code cannot be matched to its province through this
        // table; only the ids link the two levels.
        cities.append(13, new City(1010914, 429005, "潜江市"));
        cities.append(14, new City(1010915, 429006, "天门市"));
        cities.append(15, new City(1010916, 429004, "仙桃市"));
        cities.append(16, new City(1010917, 429021, "神农架林区"));
        provinces.append(9, new Province(1010900, "湖北省", cities));

        // 湖南省
        cities = new SparseArray<>();
        cities.append(0, new City(1011001, 430100, "长沙市"));
        cities.append(1, new City(1011002, 430200, "株洲市"));
        cities.append(2, new City(1011003, 430300, "湘潭市"));
        cities.append(3, new City(1011004, 430400, "衡阳市"));
        cities.append(4, new City(1011005, 430500, "邵阳市"));
        cities.append(5, new City(1011006, 430600, "岳阳市"));
        cities.append(6, new City(1011007, 430700, "常德市"));
        cities.append(7, new City(1011008, 430800, "张家界市"));
        cities.append(8, new City(1011009, 431000, "郴州市"));
        cities.append(9, new City(1011010, 430900, "益阳市"));
        cities.append(10, new City(1011011, 431100, "永州市"));
        cities.append(11, new City(1011012, 431200, "怀化市"));
        cities.append(12, new City(1011013, 431300, "娄底市"));
        cities.append(13, new City(1011014, 433100, "湘西土家族苗族自治州"));
        provinces.append(10, new Province(1011000, "湖南省", cities));

        // 四川省
        cities = new SparseArray<>();
        cities.append(0, new City(1011101, 510100, "成都市"));
        cities.append(1, new City(1011102, 510300, "自贡市"));
        cities.append(2, new City(1011103, 510400, "攀枝花市"));
        cities.append(3, new City(1011104, 510500, "泸州市"));
        cities.append(4, new City(1011105, 510700, "绵阳市"));
        cities.append(5, new City(1011106, 510600, "德阳市"));
        cities.append(6, new City(1011107, 510800, "广元市"));
        cities.append(7, new City(1011108, 510900, "遂宁市"));
        cities.append(8, new City(1011109, 511000, "内江市"));
        cities.append(9, new City(1011110, 511100, "乐山市"));
        cities.append(10, new City(1011111, 511500, "宜宾市"));
        cities.append(11, new City(1011112, 511600, "广安市"));
        cities.append(12, new City(1011113, 511300, "南充市"));
        cities.append(13, new City(1011114, 511700, "达州市"));
        cities.append(14, new City(1011115, 511900, "巴中市"));
        cities.append(15, new City(1011116, 511800, "雅安市"));
        cities.append(16, new City(1011117, 511400, "眉山市"));
        cities.append(17, new City(1011118, 512000, "资阳市"));
        cities.append(18, new City(1011119, 513200, "阿坝藏族羌族自治州"));
        cities.append(19, new City(1011120, 513300, "甘孜藏族自治州"));
        cities.append(20, new City(1011121, 513400, "凉山彝族自治州"));
        provinces.append(11, new Province(1011100, "四川省", cities));

        // 海南省
        cities = new SparseArray<>();
        cities.append(0, new City(1011201, 460100, "海口市"));
        cities.append(1, new City(1011202, 460400, "儋州市"));
        cities.append(2, new City(1011203, 469002, "琼海市"));
        cities.append(3, new City(1011204, 469006, "万宁市"));
        cities.append(4, new City(1011205, 469007, "东方市"));
        cities.append(5, new City(1011206, 460200, "三亚市"));
        cities.append(6, new City(1011207, 469005, "文昌市"));
        cities.append(7, new City(1011208, 469001, "五指山市"));
        provinces.append(12, new Province(1011200, "海南省", cities));

        // 山东省
        cities = new SparseArray<>();
        cities.append(0, new City(1011301, 370100, "济南市"));
        cities.append(1, new City(1011302, 370200, "青岛市"));
        cities.append(2, new City(1011303, 370300, "淄博市"));
        cities.append(3, new City(1011304, 370400, "枣庄市"));
        cities.append(4, new City(1011305, 370500, "东营市"));
        cities.append(5, new City(1011306, 370700, "潍坊市"));
        cities.append(6, new City(1011307, 370600, "烟台市"));
        cities.append(7, new City(1011308, 371000, "威海市"));
        // The id jumps here from 1011308 to 1011310 while the key goes from 7 to 8. Province id
        // plus key plus one therefore does not give every city id; read the id from the City
        // object.
        cities.append(8, new City(1011310, 371400, "德州市"));
        cities.append(9, new City(1011311, 371300, "临沂市"));
        cities.append(10, new City(1011312, 371500, "聊城市"));
        cities.append(11, new City(1011313, 371600, "滨州市"));
        cities.append(12, new City(1011314, 371700, "菏泽市"));
        cities.append(13, new City(1011315, 371100, "日照市"));
        cities.append(14, new City(1011316, 370900, "泰安市"));
        cities.append(15, new City(1011317, 370800, "济宁市"));
        provinces.append(13, new Province(1011300, "山东省", cities));

        // 山西省
        cities = new SparseArray<>();
        cities.append(0, new City(1011401, 140100, "太原市"));
        cities.append(1, new City(1011402, 140200, "大同市"));
        cities.append(2, new City(1011403, 140300, "阳泉市"));
        cities.append(3, new City(1011404, 140500, "晋城市"));
        cities.append(4, new City(1011405, 140600, "朔州市"));
        cities.append(5, new City(1011406, 140700, "晋中市"));
        cities.append(6, new City(1011407, 140900, "忻州市"));
        cities.append(7, new City(1011408, 141100, "吕梁市"));
        cities.append(8, new City(1011409, 141000, "临汾市"));
        cities.append(9, new City(1011410, 140800, "运城市"));
        cities.append(10, new City(1011411, 140400, "长治市"));
        provinces.append(14, new Province(1011400, "山西省", cities));

        // 辽宁省
        cities = new SparseArray<>();
        cities.append(0, new City(1011501, 210100, "沈阳市"));
        cities.append(1, new City(1011502, 210200, "大连市"));
        cities.append(2, new City(1011503, 210300, "鞍山市"));
        cities.append(3, new City(1011504, 210400, "抚顺市"));
        cities.append(4, new City(1011505, 210500, "本溪市"));
        cities.append(5, new City(1011506, 210600, "丹东市"));
        cities.append(6, new City(1011507, 210700, "锦州市"));
        cities.append(7, new City(1011508, 211400, "葫芦岛市"));
        cities.append(8, new City(1011509, 210800, "营口市"));
        cities.append(9, new City(1011510, 211100, "盘锦市"));
        cities.append(10, new City(1011511, 210900, "阜新市"));
        cities.append(11, new City(1011512, 211000, "辽阳市"));
        cities.append(12, new City(1011513, 211300, "朝阳市"));
        cities.append(13, new City(1011514, 211200, "铁岭市"));
        provinces.append(15, new Province(1011500, "辽宁省", cities));

        // 黑龙江省
        cities = new SparseArray<>();
        cities.append(0, new City(1011601, 230100, "哈尔滨市"));
        cities.append(1, new City(1011602, 230200, "齐齐哈尔市"));
        cities.append(2, new City(1011603, 230400, "鹤岗市"));
        cities.append(3, new City(1011604, 230500, "双鸭山市"));
        cities.append(4, new City(1011605, 230300, "鸡西市"));
        cities.append(5, new City(1011606, 230600, "大庆市"));
        cities.append(6, new City(1011607, 230700, "伊春市"));
        cities.append(7, new City(1011608, 231000, "牡丹江市"));
        cities.append(8, new City(1011609, 230800, "佳木斯市"));
        cities.append(9, new City(1011610, 230900, "七台河市"));
        cities.append(10, new City(1011611, 231100, "黑河市"));
        cities.append(11, new City(1011612, 231200, "绥化市"));
        cities.append(12, new City(1011613, 232700, "大兴安岭地区"));
        provinces.append(16, new Province(1011600, "黑龙江省", cities));

        // 吉林省
        cities = new SparseArray<>();
        cities.append(0, new City(1011701, 220100, "长春市"));
        cities.append(1, new City(1011702, 220200, "吉林市"));
        cities.append(2, new City(1011703, 220300, "四平市"));
        cities.append(3, new City(1011704, 220500, "通化市"));
        cities.append(4, new City(1011705, 220600, "白山市"));
        cities.append(5, new City(1011706, 220700, "松原市"));
        cities.append(6, new City(1011707, 220800, "白城市"));
        cities.append(7, new City(1011708, 222400, "延边朝鲜族自治州"));
        cities.append(8, new City(1011709, 220400, "辽源市"));
        provinces.append(17, new Province(1011700, "吉林省", cities));

        // 河北省
        cities = new SparseArray<>();
        cities.append(0, new City(1011801, 130100, "石家庄市"));
        cities.append(1, new City(1011802, 130400, "邯郸市"));
        cities.append(2, new City(1011803, 130500, "邢台市"));
        cities.append(3, new City(1011804, 130600, "保定市"));
        cities.append(4, new City(1011805, 130700, "张家口市"));
        cities.append(5, new City(1011806, 130800, "承德市"));
        cities.append(6, new City(1011807, 130300, "秦皇岛市"));
        cities.append(7, new City(1011808, 130200, "唐山市"));
        cities.append(8, new City(1011809, 130900, "沧州市"));
        cities.append(9, new City(1011810, 131000, "廊坊市"));
        cities.append(10, new City(1011811, 131100, "衡水市"));
        provinces.append(18, new Province(1011800, "河北省", cities));

        // 河南省
        cities = new SparseArray<>();
        cities.append(0, new City(1011901, 410100, "郑州市"));
        cities.append(1, new City(1011902, 410200, "开封市"));
        cities.append(2, new City(1011903, 410300, "洛阳市"));
        cities.append(3, new City(1011904, 410400, "平顶山市"));
        cities.append(4, new City(1011905, 410800, "焦作市"));
        cities.append(5, new City(1011906, 410600, "鹤壁市"));
        cities.append(6, new City(1011907, 410700, "新乡市"));
        cities.append(7, new City(1011908, 410500, "安阳市"));
        cities.append(8, new City(1011909, 410900, "濮阳市"));
        cities.append(9, new City(1011910, 411000, "许昌市"));
        cities.append(10, new City(1011911, 411100, "漯河市"));
        cities.append(11, new City(1011912, 411200, "三门峡市"));
        cities.append(12, new City(1011913, 411300, "南阳市"));
        cities.append(13, new City(1011914, 411400, "商丘市"));
        cities.append(14, new City(1011915, 411600, "周口市"));
        cities.append(15, new City(1011916, 411700, "驻马店市"));
        cities.append(16, new City(1011917, 411500, "信阳市"));
        provinces.append(19, new Province(1011900, "河南省", cities));

        // 陕西省
        cities = new SparseArray<>();
        cities.append(0, new City(1012001, 610100, "西安市"));
        cities.append(1, new City(1012002, 610200, "铜川市"));
        cities.append(2, new City(1012003, 610300, "宝鸡市"));
        cities.append(3, new City(1012004, 610400, "咸阳市"));
        cities.append(4, new City(1012005, 610500, "渭南市"));
        cities.append(5, new City(1012006, 610600, "延安市"));
        cities.append(6, new City(1012007, 610700, "汉中市"));
        cities.append(7, new City(1012008, 610800, "榆林市"));
        cities.append(8, new City(1012009, 611000, "商洛市"));
        cities.append(9, new City(1012010, 610900, "安康市"));
        provinces.append(20, new Province(1012000, "陕西省", cities));

        // 安徽省
        cities = new SparseArray<>();
        cities.append(0, new City(1012101, 340700, "铜陵市"));
        cities.append(1, new City(1012102, 340100, "合肥市"));
        cities.append(2, new City(1012103, 340400, "淮南市"));
        cities.append(3, new City(1012104, 340600, "淮北市"));
        cities.append(4, new City(1012105, 340200, "芜湖市"));
        cities.append(5, new City(1012106, 340300, "蚌埠市"));
        cities.append(6, new City(1012107, 340500, "马鞍山市"));
        cities.append(7, new City(1012108, 340800, "安庆市"));
        cities.append(8, new City(1012109, 341000, "黄山市"));
        cities.append(9, new City(1012110, 341100, "滁州市"));
        cities.append(10, new City(1012111, 341200, "阜阳市"));
        cities.append(11, new City(1012112, 341600, "亳州市"));
        cities.append(12, new City(1012113, 341300, "宿州市"));
        cities.append(13, new City(1012114, 341700, "池州市"));
        cities.append(14, new City(1012115, 341500, "六安市"));
        cities.append(15, new City(1012116, 341800, "宣城市"));
        provinces.append(21, new Province(1012100, "安徽省", cities));

        // 江西省
        cities = new SparseArray<>();
        cities.append(0, new City(1012201, 360100, "南昌市"));
        cities.append(1, new City(1012202, 360200, "景德镇市"));
        cities.append(2, new City(1012203, 360300, "萍乡市"));
        cities.append(3, new City(1012204, 360500, "新余市"));
        cities.append(4, new City(1012205, 360400, "九江市"));
        cities.append(5, new City(1012206, 360600, "鹰潭市"));
        cities.append(6, new City(1012207, 361100, "上饶市"));
        cities.append(7, new City(1012208, 360900, "宜春市"));
        cities.append(8, new City(1012209, 361000, "抚州市"));
        cities.append(9, new City(1012210, 360800, "吉安市"));
        cities.append(10, new City(1012211, 360700, "赣州市"));
        provinces.append(22, new Province(1012200, "江西省", cities));

        // 云南省
        cities = new SparseArray<>();
        cities.append(0, new City(1012301, 530100, "昆明市"));
        cities.append(1, new City(1012302, 530300, "曲靖市"));
        cities.append(2, new City(1012303, 530400, "玉溪市"));
        cities.append(3, new City(1012304, 530600, "昭通市"));
        cities.append(4, new City(1012305, 530800, "普洱市"));
        cities.append(5, new City(1012306, 530900, "临沧市"));
        cities.append(6, new City(1012307, 530500, "保山市"));
        cities.append(7, new City(1012308, 530700, "丽江市"));
        cities.append(8, new City(1012309, 532600, "文山壮族苗族自治州"));
        cities.append(9, new City(1012310, 532500, "红河哈尼族彝族自治州"));
        cities.append(10, new City(1012311, 532800, "西双版纳傣族自治州"));
        cities.append(11, new City(1012312, 532300, "楚雄彝族自治州"));
        cities.append(12, new City(1012313, 532900, "大理白族自治州"));
        cities.append(13, new City(1012314, 533100, "德宏傣族景颇族自治州"));
        cities.append(14, new City(1012315, 533300, "怒江傈僳族自治州"));
        cities.append(15, new City(1012316, 533400, "迪庆藏族自治州"));
        provinces.append(23, new Province(1012300, "云南省", cities));

        // 贵州省
        cities = new SparseArray<>();
        cities.append(0, new City(1012401, 520100, "贵阳市"));
        cities.append(1, new City(1012402, 520200, "六盘水市"));
        cities.append(2, new City(1012403, 520300, "遵义市"));
        cities.append(3, new City(1012404, 520600, "铜仁市"));
        cities.append(4, new City(1012405, 520500, "毕节市"));
        cities.append(5, new City(1012406, 520400, "安顺市"));
        cities.append(6, new City(1012407, 522300, "黔西南布依族苗族自治州"));
        cities.append(7, new City(1012408, 522600, "黔东南苗族侗族自治州"));
        cities.append(8, new City(1012409, 522700, "黔南布依族苗族自治州"));
        provinces.append(24, new Province(1012400, "贵州省", cities));

        // 甘肃省
        cities = new SparseArray<>();
        cities.append(0, new City(1012501, 620100, "兰州市"));
        cities.append(1, new City(1012502, 620300, "金昌市"));
        cities.append(2, new City(1012503, 620400, "白银市"));
        cities.append(3, new City(1012504, 620500, "天水市"));
        cities.append(4, new City(1012505, 620200, "嘉峪关市"));
        cities.append(5, new City(1012506, 620800, "平凉市"));
        cities.append(6, new City(1012507, 621000, "庆阳市"));
        cities.append(7, new City(1012508, 621200, "陇南市"));
        cities.append(8, new City(1012509, 620600, "武威市"));
        cities.append(9, new City(1012510, 620700, "张掖市"));
        cities.append(10, new City(1012511, 620900, "酒泉市"));
        cities.append(11, new City(1012512, 623000, "甘南藏族自治州"));
        cities.append(12, new City(1012513, 622900, "临夏回族自治州"));
        cities.append(13, new City(1012514, 621100, "定西市"));
        provinces.append(25, new Province(1012500, "甘肃省", cities));

        // 青海省
        cities = new SparseArray<>();
        cities.append(0, new City(1012601, 630100, "西宁市"));
        cities.append(1, new City(1012602, 630200, "海东市"));
        cities.append(2, new City(1012603, 632200, "海北藏族自治州"));
        cities.append(3, new City(1012604, 632300, "黄南藏族自治州"));
        cities.append(4, new City(1012605, 632500, "海南藏族自治州"));
        cities.append(5, new City(1012606, 632600, "果洛藏族自治州"));
        cities.append(6, new City(1012607, 632700, "玉树藏族自治州"));
        cities.append(7, new City(1012608, 632800, "海西蒙古族藏族自治州"));
        provinces.append(26, new Province(1012600, "青海省", cities));

        // 广西壮族自治区
        cities = new SparseArray<>();
        cities.append(0, new City(1012701, 450100, "南宁市"));
        cities.append(1, new City(1012702, 450200, "柳州市"));
        cities.append(2, new City(1012703, 450300, "桂林市"));
        cities.append(3, new City(1012704, 450400, "梧州市"));
        cities.append(4, new City(1012705, 450500, "北海市"));
        cities.append(5, new City(1012706, 450600, "防城港市"));
        cities.append(6, new City(1012707, 450700, "钦州市"));
        cities.append(7, new City(1012708, 450800, "贵港市"));
        cities.append(8, new City(1012709, 450900, "玉林市"));
        cities.append(9, new City(1012710, 451100, "贺州市"));
        cities.append(10, new City(1012711, 451000, "百色市"));
        cities.append(11, new City(1012712, 451200, "河池市"));
        cities.append(12, new City(1012713, 451300, "来宾市"));
        cities.append(13, new City(1012714, 451400, "崇左市"));
        provinces.append(27, new Province(1012700, "广西壮族自治区", cities));

        // 宁夏回族自治区
        cities = new SparseArray<>();
        cities.append(0, new City(1012801, 640100, "银川市"));
        cities.append(1, new City(1012802, 640200, "石嘴山市"));
        cities.append(2, new City(1012803, 640300, "吴忠市"));
        cities.append(3, new City(1012804, 640400, "固原市"));
        cities.append(4, new City(1012805, 640500, "中卫市"));
        provinces.append(28, new Province(1012800, "宁夏回族自治区", cities));

        // 新疆维吾尔自治区
        cities = new SparseArray<>();
        cities.append(0, new City(1012901, 650100, "乌鲁木齐市"));
        cities.append(1, new City(1012902, 650200, "克拉玛依市"));
        cities.append(2, new City(1012903, 659001, "石河子市"));
        cities.append(3, new City(1012904, 650400, "吐鲁番市"));
        cities.append(4, new City(1012905, 650500, "哈密市"));
        cities.append(5, new City(1012906, 653200, "和田地区"));
        cities.append(6, new City(1012907, 652900, "阿克苏地区"));
        cities.append(7, new City(1012908, 653100, "喀什地区"));
        cities.append(8, new City(1012909, 653000, "克孜勒苏柯尔克孜自治州"));
        cities.append(9, new City(1012910, 652800, "巴音郭楞蒙古自治州"));
        cities.append(10, new City(1012911, 652300, "昌吉回族自治州"));
        cities.append(11, new City(1012912, 652700, "博尔塔拉蒙古自治州"));
        cities.append(12, new City(1012913, 654000, "伊犁哈萨克自治州"));
        cities.append(13, new City(1012914, 654200, "塔城地区"));
        cities.append(14, new City(1012915, 654300, "阿勒泰地区"));
        cities.append(15, new City(1012916, 659004, "五家渠市"));
        cities.append(16, new City(1012917, 659002, "阿拉尔市"));
        cities.append(17, new City(1012918, 659003, "图木舒克市"));
        // The name string passed to Province is what getName returns, independent of the label in
        // the comment above the block.
        provinces.append(29, new Province(1012900, "新疆维吾尔族自治区", cities));

        // 内蒙古自治区
        cities = new SparseArray<>();
        cities.append(0, new City(1013001, 150100, "呼和浩特市"));
        cities.append(1, new City(1013002, 150200, "包头市"));
        cities.append(2, new City(1013003, 150300, "乌海市"));
        cities.append(3, new City(1013004, 150400, "赤峰市"));
        cities.append(4, new City(1013005, 150900, "乌兰察布市"));
        cities.append(5, new City(1013006, 152500, "锡林郭勒盟"));
        cities.append(6, new City(1013007, 150700, "呼伦贝尔市"));
        cities.append(7, new City(1013008, 150600, "鄂尔多斯市"));
        cities.append(8, new City(1013009, 150800, "巴彦淖尔市"));
        cities.append(9, new City(1013010, 152900, "阿拉善盟"));
        cities.append(10, new City(1013011, 152200, "兴安盟"));
        cities.append(11, new City(1013012, 150500, "通辽市"));
        provinces.append(30, new Province(1013000, "内蒙古自治区", cities));

        // 西藏自治区
        cities = new SparseArray<>();
        cities.append(0, new City(1013101, 540100, "拉萨市"));
        cities.append(1, new City(1013102, 540600, "那曲市"));
        cities.append(2, new City(1013103, 540500, "山南市"));
        cities.append(3, new City(1013104, 540300, "昌都市"));
        cities.append(4, new City(1013105, 540200, "日喀则市"));
        cities.append(5, new City(1013106, 542500, "阿里地区"));
        cities.append(6, new City(1013107, 540400, "林芝市"));
        provinces.append(31, new Province(1013100, "西藏自治区", cities));

        // 香港
        cities = new SparseArray<>();
        cities.append(0, new City(1013201, 810000, "香港特别行政区"));
        provinces.append(32, new Province(1013200, "香港", cities));

        // 澳门
        cities = new SparseArray<>();
        cities.append(0, new City(1013301, 820000, "澳门特别行政区"));
        provinces.append(33, new Province(1013300, "澳门", cities));

        // 台湾地区
        cities = new SparseArray<>();
        cities.append(0, new City(1013401, 710400, "台中市"));
        cities.append(1, new City(1013402, 710100, "台北市"));
        cities.append(2, new City(1013403, 710500, "台南市"));
        cities.append(3, new City(1013404, 719003, "嘉义市"));
        cities.append(4, new City(1013405, 719001, "基隆市"));
        cities.append(5, new City(1013406, 710300, "新北市"));
        cities.append(6, new City(1013407, 719002, "新竹市"));
        cities.append(7, new City(1013408, 710200, "高雄市"));
        // The last append uses outer key 34, so provinces.size() is 35 after the block, including
        // the popular group at key 0. Iterating from 1 to size()-1 covers the regional entries
        // without the popular group.
        provinces.append(34, new Province(1013400, "台湾地区", cities));

    }


    /**
     * Plain holder for one top-level entry. Its fields are public and non-final, so each getter
     * returns exactly what a direct field read gives, and any caller may reassign the fields for
     * everyone sharing the table.
     */
    public static class Province {
        public int id;
        public String name;
        /**
         * Stored as passed, with no copy, which is why the static block gives each Province its
         * own array. getCities returns this same live array.
         */
        public SparseArray<City> cities;

        /**
         * No argument is checked. A null cities array would be stored and fail only when a caller
         * later invokes a method such as size() on it.
         */
        public Province(int id, String name, SparseArray<City> cities) {
            this.id = id;
            this.name = name;
            this.cities = cities;
        }

        public SparseArray<City> getCities() {
            return cities;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One city row: id, a seven-digit number that shares its leading digits with the province id
     * in the shown data; code, a separate six-digit number; and name, the display text. Like
     * Province it has public mutable fields and no equals or hashCode override, so two City
     * objects with identical fields are still distinct keys in a HashSet or HashMap.
     */
    public static class City {
        /**
         * Not unique across the table. The popular group repeats ids from the provincial lists,
         * for example 1010201 under outer keys 0 and 2.
         */
        public int id;
        /**
         * Also repeated across the table: 310100 appears under outer keys 0 and 2, so a search by
         * code over every province can return more than one City.
         */
        public int code;
        public String name;

        /**
         * Takes id before code, and both are ints, so swapping them still compiles. Every row
         * above passes the seven-digit id first and the six-digit code second.
         */
        public City(int id, int code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Returns the same static SparseArray as the public field, not a copy. Walk it with size() and
     * valueAt(i) in key order, starting at 1 to skip the popular group.
     */
    public static SparseArray<Province> getProvinces() {
        return provinces;
    }
}
