/*
 * Holds fixed lookup data for the rest of the program as static members: lowercase class-name
 * keys, an album status enum with a code-to-constant lookup, a map from city codes to Chinese city
 * names, a twelve-entry array of zodiac sign names, and a map from job codes to Chinese job
 * titles. The maps and the array are filled once, when the class initializes. ClassKeys gets its
 * own initialization the first time it is touched. Apart from the scan in fromValue, every lookup
 * is a plain read. The members share no state and need no call order.
 */
package app.util;

import app.net.model.ChatMessage;
import app.net.model.ChatMessageRecord;
import java.util.HashMap;

/**
 * Every member is static, so callers reach everything through the class name and no member needs
 * an instance.
 */
public class CodeTables {
    /**
     * A nested static class is initialized on its own the first time it is used, not when
     * CodeTables is. Loading the outer class therefore does not evaluate these keys.
     */
    public static class ClassKeys {

        /**
         * The key comes from the class's simple name when ClassKeys initializes, so renaming the
         * class changes the key; ChatMessageRecord becomes "chatmessagerecord". toLowerCase() with
         * no argument follows the default locale.
         */
        public final static String chatMessageRecordTable = ChatMessageRecord.class.getSimpleName().toLowerCase();
        //ChatMessage简称的小写形式
        public final static String chatMessageTable = ChatMessage.class.getSimpleName().toLowerCase();


    }

    /**
     * Each constant carries an int code. The codes here run 0 to 6 in declaration order, but
     * lookups read the value field, not ordinal(). Reordering the constants therefore keeps
     * fromValue correct as long as the codes stay unique, because it returns the first match.
     */
    public enum AlbumStatus {
        /**
         * Code 0 also serves as the fallback that fromValue returns for any unmatched code, so
         * callers cannot tell a real 0 from an unknown code.
         */
        ALBUM_STATUS_NONE(0),
        ALBUM_STATUS_OPEN(1),
        ALBUM_STATUS_FEE(2),
        ALBUM_STATUS_VERIFY(3),
        ALBUM_STATUS_ALREADY_PAY(4),
        ALBUM_STATUS_WAIT_VERIFY(5),
        ALBUM_STATUS_VERIFY_GRANT(6)
        ;

        /**
         * The field is public and not final, so any code can reassign it at run time. Because
         * fromValue reads this field, such a change alters what every later lookup returns.
         */
        public int value;
        /**
         * Enum constructors run once per constant during enum class initialization, storing the
         * code written in that constant's parentheses.
         */
        AlbumStatus(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value equals the
         * argument. For example, fromValue(4) gives ALBUM_STATUS_ALREADY_PAY, while fromValue(7)
         * or fromValue(-1) falls through to ALBUM_STATUS_NONE instead of throwing or returning
         * null.
         */
        public static AlbumStatus fromValue(int value){
            // values() builds a fresh array on each call, and the scan is linear over the seven
            // constants.
            for (AlbumStatus type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Returning a constant rather than null lets callers switch on the result directly,
            // since a switch on a null enum throws NullPointerException.
            return ALBUM_STATUS_NONE;
        }
    }

    /**
     * 城市编码到城市名称的映射
     */
    public final static HashMap<Integer, String> cityNames = new HashMap<Integer, String>() {
        {
            // The map is an anonymous HashMap subclass whose instance initializer runs these puts.
            // final fixes only the reference, so a put or remove from anywhere still changes the
            // shared contents, and HashMap does no locking of its own. Keys are seven-digit codes
            // in runs sharing their first five digits, with the last two counting up from 01
            // inside a run. A HashMap keeps no insertion order, so iteration will not follow this
            // listing. An int key autoboxes to Integer and matches, but a Long key never matches
            // and yields null, as does any unlisted code.
            put(1011801, "石家庄市");
            put(1011802, "邯郸市");
            put(1011803, "邢台市");
            put(1011804, "保定市");
            put(1011805, "张家口市");
            put(1011806, "承德市");
            put(1011807, "秦皇岛市");
            put(1011808, "唐山市");
            put(1011809, "沧州市");
            put(1011810, "廊坊市");
            put(1011811, "衡水市");
            put(1011401, "太原市");
            put(1011402, "大同市");
            put(1011403, "阳泉市");
            put(1011404, "晋城市");
            put(1011405, "朔州市");
            put(1011406, "晋中市");
            put(1011407, "忻州市");
            put(1011408, "吕梁市");
            put(1011409, "临汾市");
            put(1011410, "运城市");
            put(1011411, "长治市");
            put(1011901, "郑州市");
            put(1011902, "开封市");
            put(1011903, "洛阳市");
            put(1011904, "平顶山市");
            put(1011905, "焦作市");
            put(1011906, "鹤壁市");
            put(1011907, "新乡市");
            put(1011908, "安阳市");
            put(1011909, "濮阳市");
            put(1011910, "许昌市");
            put(1011911, "漯河市");
            put(1011912, "三门峡市");
            put(1011913, "南阳市");
            put(1011914, "商丘市");
            put(1011915, "周口市");
            put(1011916, "驻马店市");
            put(1011917, "信阳市");
            put(1011501, "沈阳市");
            put(1011502, "大连市");
            put(1011503, "鞍山市");
            put(1011504, "抚顺市");
            put(1011505, "本溪市");
            put(1011506, "丹东市");
            put(1011507, "锦州市");
            put(1011508, "葫芦岛市");
            put(1011509, "营口市");
            put(1011510, "盘锦市");
            put(1011511, "阜新市");
            put(1011512, "辽阳市");
            put(1011513, "朝阳市");
            put(1011514, "铁岭市");
            put(1011701, "长春市");
            put(1011702, "吉林市");
            put(1011703, "四平市");
            put(1011704, "通化市");
            put(1011705, "白山市");
            put(1011706, "松原市");
            put(1011707, "白城市");
            put(1011708, "延边朝鲜族自治州");
            put(1011709, "辽源市");
            put(1011601, "哈尔滨市");
            put(1011602, "齐齐哈尔市");
            put(1011603, "鹤岗市");
            put(1011604, "双鸭山市");
            put(1011605, "鸡西市");
            put(1011606, "大庆市");
            put(1011607, "伊春市");
            put(1011608, "牡丹江市");
            put(1011609, "佳木斯市");
            put(1011610, "七台河市");
            put(1011611, "黑河市");
            put(1011612, "绥化市");
            put(1011613, "大兴安岭地区");
            put(1013001, "呼和浩特市");
            put(1013002, "包头市");
            put(1013003, "乌海市");
            put(1013004, "赤峰市");
            put(1013005, "乌兰察布市");
            put(1013006, "锡林郭勒盟");
            put(1013007, "呼伦贝尔市");
            put(1013008, "鄂尔多斯市");
            put(1013009, "巴彦淖尔市");
            put(1013010, "阿拉善盟");
            put(1013011, "兴安盟");
            put(1013012, "通辽市");
            put(1010701, "南京市");
            put(1010702, "徐州市");
            put(1010703, "连云港市");
            put(1010704, "淮安市");
            put(1010705, "宿迁市");
            put(1010706, "盐城市");
            put(1010707, "扬州市");
            put(1010708, "泰州市");
            put(1010709, "南通市");
            put(1010710, "镇江市");
            put(1010711, "常州市");
            put(1010712, "无锡市");
            put(1010713, "苏州市");
            put(1011301, "济南市");
            put(1011302, "青岛市");
            put(1011303, "淄博市");
            put(1011304, "枣庄市");
            put(1011305, "东营市");
            put(1011306, "潍坊市");
            put(1011307, "烟台市");
            put(1011308, "威海市");
            put(1011310, "德州市");
            put(1011311, "临沂市");
            put(1011312, "聊城市");
            put(1011313, "滨州市");
            put(1011314, "菏泽市");
            put(1011315, "日照市");
            put(1011316, "泰安市");
            put(1011317, "济宁市");
            put(1012101, "铜陵市");
            put(1012102, "合肥市");
            put(1012103, "淮南市");
            put(1012104, "淮北市");
            put(1012105, "芜湖市");
            put(1012106, "蚌埠市");
            put(1012107, "马鞍山市");
            put(1012108, "安庆市");
            put(1012109, "黄山市");
            put(1012110, "滁州市");
            put(1012111, "阜阳市");
            put(1012112, "亳州市");
            put(1012113, "宿州市");
            put(1012114, "池州市");
            put(1012115, "六安市");
            put(1012116, "宣城市");
            put(1010601, "宁波市");
            put(1010602, "杭州市");
            put(1010603, "温州市");
            put(1010604, "嘉兴市");
            put(1010605, "湖州市");
            put(1010606, "绍兴市");
            put(1010607, "金华市");
            put(1010608, "衢州市");
            put(1010609, "丽水市");
            put(1010610, "台州市");
            put(1010611, "舟山市");
            put(1010801, "福州市");
            put(1010802, "厦门市");
            put(1010803, "三明市");
            put(1010804, "莆田市");
            put(1010805, "泉州市");
            put(1010806, "漳州市");
            put(1010807, "南平市");
            put(1010808, "龙岩市");
            put(1010809, "宁德市");
            put(1010901, "武汉市");
            put(1010902, "黄石市");
            put(1010903, "襄阳市");
            put(1010904, "十堰市");
            put(1010905, "荆州市");
            put(1010906, "宜昌市");
            put(1010907, "孝感市");
            put(1010908, "黄冈市");
            put(1010909, "咸宁市");
            put(1010910, "恩施");
            put(1010911, "鄂州市");
            put(1010912, "荆门市");
            put(1010913, "随州市");
            put(1010914, "潜江市");
            put(1010915, "天门市");
            put(1010916, "仙桃市");
            put(1010917, "神农架");
            put(1011001, "长沙市");
            put(1011002, "株洲市");
            put(1011003, "湘潭市");
            put(1011004, "衡阳市");
            put(1011005, "邵阳市");
            put(1011006, "岳阳市");
            put(1011007, "常德市");
            put(1011008, "张家界市");
            put(1011009, "郴州市");
            put(1011010, "益阳市");
            put(1011011, "永州市");
            put(1011012, "怀化市");
            put(1011013, "娄底市");
            put(1011014, "湘西土家族苗族自治州");
            put(1010101, "广州市");
            put(1010102, "深圳市");
            put(1010103, "珠海市");
            put(1010104, "汕头市");
            put(1010105, "韶关市");
            put(1010106, "河源市");
            put(1010107, "梅州市");
            put(1010108, "惠州市");
            put(1010109, "汕尾市");
            put(1010110, "东莞市");
            put(1010111, "中山市");
            put(1010112, "江门市");
            put(1010113, "佛山市");
            put(1010114, "阳江市");
            put(1010115, "湛江市");
            put(1010116, "茂名市");
            put(1010117, "肇庆市");
            put(1010118, "云浮市");
            put(1010119, "清远市");
            put(1010120, "潮州市");
            put(1010121, "揭阳市");
            // Here several runs in a row hold a single entry ending in 01. Any other last two
            // digits in such a run, such as 1010202, look up as null.
            put(1010201, "上海市");
            put(1010301, "北京市");
            put(1010401, "天津市");
            put(1010501, "重庆市");
            put(1012701, "南宁市");
            put(1012702, "柳州市");
            put(1012703, "桂林市");
            put(1012704, "梧州市");
            put(1012705, "北海市");
            put(1012706, "防城港市");
            put(1012707, "钦州市");
            put(1012708, "贵港市");
            put(1012709, "玉林市");
            put(1012710, "贺州市");
            put(1012711, "百色市");
            put(1012712, "河池市");
            put(1012713, "来宾市");
            put(1012714, "崇左市");
            put(1012201, "南昌市");
            put(1012202, "景德镇市");
            put(1012203, "萍乡市");
            put(1012204, "新余市");
            put(1012205, "九江市");
            put(1012206, "鹰潭市");
            put(1012207, "上饶市");
            put(1012208, "宜春市");
            put(1012209, "抚州市");
            put(1012210, "吉安市");
            put(1012211, "赣州市");
            put(1011101, "成都市");
            put(1011102, "自贡市");
            put(1011103, "攀枝花市");
            put(1011104, "泸州市");
            put(1011105, "绵阳市");
            put(1011106, "德阳市");
            put(1011107, "广元市");
            put(1011108, "遂宁市");
            put(1011109, "内江市");
            put(1011110, "乐山市");
            put(1011111, "宜宾市");
            put(1011112, "广安市");
            put(1011113, "南充市");
            put(1011114, "达州市");
            put(1011115, "巴中市");
            put(1011116, "雅安市");
            put(1011117, "眉山市");
            put(1011118, "资阳市");
            put(1011119, "阿坝藏族羌族自治州");
            put(1011120, "甘孜藏族自治州");
            put(1011121, "凉山彝族自治州");
            put(1011201, "海口市");
            put(1011202, "儋州市");
            put(1011203, "琼海市");
            put(1011204, "万宁市");
            put(1011205, "东方市");
            put(1011206, "三亚市");
            put(1011207, "文昌市");
            put(1011208, "五指山市");
            put(1012401, "贵阳市");
            put(1012402, "六盘水市");
            put(1012403, "遵义市");
            put(1012404, "铜仁市");
            put(1012405, "毕节市");
            put(1012406, "安顺市");
            put(1012407, "黔西南布依族苗族自治州");
            put(1012408, "黔东南苗族侗族自治州");
            put(1012409, "黔南布依族苗族自治州");
            put(1012301, "昆明市");
            put(1012302, "曲靖市");
            put(1012303, "玉溪市");
            put(1012304, "昭通市");
            put(1012305, "普洱市");
            put(1012306, "临沧市");
            put(1012307, "保山市");
            put(1012308, "丽江市");
            put(1012309, "文山壮族苗族自治州");
            put(1012310, "红河哈尼族彝族自治州");
            put(1012311, "西双版纳傣族自治州");
            put(1012312, "楚雄彝族自治州");
            put(1012313, "大理白族自治州");
            put(1012314, "德宏傣族景颇族自治州");
            put(1012315, "怒江傈僳族自治州");
            put(1012316, "迪庆藏族自治州");
            put(1013101, "拉萨市");
            put(1013102, "那曲市");
            put(1013103, "山南市");
            put(1013104, "昌都市");
            put(1013105, "日喀则市");
            put(1013106, "阿里地区");
            put(1013107, "林芝市");
            put(1012001, "西安市");
            put(1012002, "铜川市");
            put(1012003, "宝鸡市");
            put(1012004, "咸阳市");
            put(1012005, "渭南市");
            put(1012006, "延安市");
            put(1012007, "汉中市");
            put(1012008, "榆林市");
            put(1012009, "商洛市");
            put(1012010, "安康市");
            put(1012501, "兰州市");
            put(1012502, "金昌市");
            put(1012503, "白银市");
            put(1012504, "天水市");
            put(1012505, "嘉峪关市");
            put(1012506, "平凉市");
            put(1012507, "庆阳市");
            put(1012508, "陇南市");
            put(1012509, "武威市");
            put(1012510, "张掖市");
            put(1012511, "酒泉市");
            put(1012512, "甘南藏族自治州");
            put(1012513, "临夏回族自治州");
            put(1012514, "定西市");
            put(1012601, "西宁市");
            put(1012602, "海东市");
            put(1012603, "海北藏族自治州");
            put(1012604, "黄南藏族自治州");
            put(1012605, "海南藏族自治州");
            put(1012606, "果洛藏族自治州");
            put(1012607, "玉树藏族自治州");
            put(1012608, "海西蒙古族藏族自治州");
            put(1012801, "银川市");
            put(1012802, "石嘴山市");
            put(1012803, "吴忠市");
            put(1012804, "固原市");
            put(1012805, "中卫市");
            put(1012901, "乌鲁木齐市");
            put(1012902, "克拉玛依市");
            put(1012903, "石河子市");
            put(1012904, "吐鲁番市");
            put(1012905, "哈密市");
            put(1012906, "和田地区");
            put(1012907, "阿克苏地区");
            put(1012908, "喀什地区");
            put(1012909, "克孜勒苏柯尔克孜自治州");
            put(1012910, "巴音郭楞蒙古自治州");
            put(1012911, "昌吉回族自治州");
            put(1012912, "博尔塔拉蒙古自治州");
            put(1012913, "伊犁哈萨克自治州");
            put(1012914, "塔城地区");
            put(1012915, "阿勒泰地区");
            put(1012916, "五家渠市");
            put(1012917, "阿拉尔市");
            put(1012918, "图木舒克市");
            put(1013201, "香港特别行政区");
            put(1013301, "澳门特别行政区");
            put(1013401, "台中市");
            put(1013402, "台北市");
            put(1013403, "台南市");
            put(1013404, "嘉义市");
            put(1013405, "基隆市");
            put(1013406, "新北市");
            put(1013407, "新竹市");
            // This is the last entry. Position inside the initializer has no effect on lookups,
            // but reusing an existing key silently replaces that key's earlier name, because put
            // overwrites without error.
            put(1013408, "高雄市");

        }
    };


    /**
     * Twelve names, with index 0 holding 水瓶座 and index 11 holding 魔羯座; an index outside 0 to 11
     * throws ArrayIndexOutOfBoundsException. The field is not final and readers get the array
     * itself, so any caller can replace the array or overwrite an element, and every other reader
     * sees the change.
     */
    public static String[] zodiacSigns =
            new String[]{"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};


    /**
     * Built the same way as cityNames: an anonymous HashMap subclass filled by its instance
     * initializer at class initialization. The same rules hold for missing keys, Long keys,
     * ordering and mutation.
     */
    public static final HashMap<Integer, String> jobTitles = new HashMap<Integer, String>() {
        {
            // Codes are four digits grouped by hundreds, from 11xx through 28xx, numbered up from
            // 01 within each group. For example, jobTitles.get(1102) gives 程序员, while get(1113)
            // returns null because this group stops at 1112.
            put(1101, "IT工程师");
            put(1102, "程序员");
            put(1103, "测试工程师");
            put(1104, "运维工程师");
            put(1105, "运营");
            put(1106, "IT技术管理");
            put(1107, "项目经理");
            put(1108, "UI设计师");
            put(1109, "产品经理");
            put(1110, "网络推广");
            put(1111, "通信工程师");
            put(1112, "电子工程师");


            // Each new group restarts its last two digits at 01, so the hundreds block alone
            // separates one group from the next.
            put(1201, "销售");
            put(1202, "销售经理");
            put(1203, "业务跟单");
            put(1204, "保险市场拓展");
            put(1205, "销售管理");

            put(1301, "客服");
            put(1302, "前台");
            put(1303, "文员");
            put(1304, "秘书");
            put(1305, "行政经理");
            put(1306, "HR");
            put(1307, "HR经理");

            put(1401, "普工");
            put(1402, "技工");
            put(1403, "质检");
            put(1404, "厂长");
            put(1405, "外贸");
            put(1406, "跨境电商");
            put(1407, "采购专员");
            put(1408, "批发商");

            put(1501, "快递员");
            put(1502, "司机");
            put(1503, "物流专员");
            put(1504, "仓库管理");
            put(1505, "物流管理");
            put(1506, "乘务员");
            put(1507, "空姐");
            put(1508, "飞行员");
            put(1509, "海运");

            put(1601, "服务员");
            put(1602, "收银员");
            put(1603, "大堂经理");
            put(1604, "厨师");
            put(1605, "导购");
            put(1606, "导游");
            put(1607, "美发师");
            put(1608, "健身教练");
            put(1609, "技师");
            put(1610, "服务业");
            put(1611, "婚庆服务");

            put(1701, "个体户");
            put(1702, "经销商");
            put(1703, "电商店主");
            put(1704, "民营企业主");
            put(1705, "中层管理");
            put(1706, "企业高管");
            put(1707, "公司董事");

            put(1801, "投资人");
            put(1802, "股票基金");
            put(1803, "金融证券");
            put(1804, "期货外汇");
            put(1805, "保险推销员");
            put(1806, "银行职员");


            put(1901, "置业顾问");
            put(1902, "装修装潢");
            put(1903, "物业管理");
            put(1904, "物业保安");
            put(1905, "建筑工程师");
            put(1906, "建筑设计师");

            put(2001, "演员艺人");
            put(2002, "模特");
            put(2003, "经纪人");
            put(2004, "主持人");
            put(2005, "导演");
            put(2006, "摄影师");
            put(2007, "制片人");
            put(2008, "影视制作");


            put(2101, "市场营销");
            put(2102, "市场推广");
            put(2103, "公关");
            put(2104, "策划");
            put(2105, "设计师");

            put(2201, "主编");
            put(2202, "作家");
            put(2203, "撰稿人");
            put(2204, "文案");
            put(2205, "记者");
            put(2206, "出版发行");
            put(2207, "音乐人");
            put(2208, "舞蹈家");
            put(2209, "画家");


            put(2301, "医生");
            put(2302, "护士");
            put(2303, "药剂师");
            put(2304, "兽医");
            put(2305, "营养师");
            put(2306, "生物工程");

            put(2401, "财务");
            put(2402, "会计师");
            put(2403, "审计师");
            put(2404, "律师");
            put(2405, "法务");
            put(2406, "翻译");
            put(2407, "咨询顾问");
            put(2408, "心里咨询师");



            put(2501, "教师");
            put(2502, "幼师");
            put(2503, "培训师");
            put(2504, "讲师");
            put(2505, "助教");
            put(2506, "教授");


            put(2601, "公务员");
            put(2602, "军人");
            put(2603, "警察");
            put(2604, "消防员");


            // A group may hold a single code; any other code in this hundreds block, such as 2702,
            // looks up as null.
            put(2701, "在校学生");


            put(2801, "花艺师");
            put(2802, "园艺师");
            put(2803, "种植业");
            put(2804, "养殖业");
            put(2805, "林牧业");
            put(2806, "渔业");
            // This is the last entry of the highest group. A new group needs an unused hundreds
            // block, because a repeated key overwrites the earlier title without any error.
            put(2807, "农场主");
        }
    };
}
