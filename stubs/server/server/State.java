// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Test stand-in for the app's server: its whole memory. Accounts, relations, dynamics, albums,
 * wallets, orders and notices live here, together with the catalogues a server is configured
 * with (gifts, VIP plans, prices, topics, tags). Every list answer is read from these fields.
 */
final class State {

    static final long DAY = 24L * 3600 * 1000;
    /** Gold prices by goldPricingType: 1 unlocks a chat, 2 publishes a dynamic (men without VIP). */
    static final int CHAT_PRICE = 100, PUBLISH_PRICE = 10, ALBUM_PRICE = 50;
    static final int FREE_UNLOCKS_PER_DAY = 3;

    // one sequence per process: the IM stand-in keeps its accounts and chats for the whole process
    static final AtomicLong ids = new AtomicLong(1000);
    final Random random = new Random();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Dynamic> dynamics = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Long, Notice> notices = new LinkedHashMap<>();
    final List<JSONObject> records = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> uploadSlots = new HashMap<>();
    String versionCode = "1.2.2";
    int forceUpgrade;
    int rechargeEntryStatus;

    // ---- catalogues ----
    final List<JSONObject> gifts = list(
            obj("giftId", "1", "giftName", "玫瑰", "imgUrl", "files/gift1", "expendNum", 10),
            obj("giftId", "2", "giftName", "钻戒", "imgUrl", "files/gift2", "expendNum", 520));
    final List<JSONObject> vipPlans = list(
            obj("id", 1, "gold", 0, "price", 3000, "oriPrice", 6000, "activeDays", 30, "tradeType", 10, "t1", "1个月"),
            obj("id", 2, "gold", 0, "price", 6800, "oriPrice", 18000, "activeDays", 90, "tradeType", 10, "t1", "3个月"));
    /** Wallet options by walletTypeList type: 1 buys gold with money (fen), 2 turns gold into cash, 3 withdraws cash. */
    final List<JSONObject> walletItems = list(
            obj("walletGoldId", "g1", "type", 1, "money", 600, "gold", 60),
            obj("walletGoldId", "g2", "type", 1, "money", 3000, "gold", 300),
            obj("walletGoldId", "t1", "type", 2, "money", 1000, "gold", 100),
            obj("walletGoldId", "w1", "type", 3, "money", 10000, "gold", 0));
    final List<JSONObject> payTypes = list(
            obj("title", "微信支付", "payType", 2, "payTypeId", "2"),
            obj("title", "支付宝", "payType", 1, "payTypeId", "1"));
    final List<JSONObject> topics = list(
            obj("topicId", "1", "topic", "日常", "title", "日常"),
            obj("topicId", "2", "topic", "旅行", "title", "旅行"));
    final List<String> evalTags = list("有趣", "靠谱", "颜值高", "守时");
    final List<String> greetings = list("你好，可以认识一下吗？", "在吗？一起聊聊吧");
    final Map<String, List<String>> labels = new LinkedHashMap<>();
    {
        labels.put("labelList", list("阳光", "文艺"));
        labels.put("hobbyList", list("旅行", "电影"));
        labels.put("feelList", list("单身", "恋爱中"));
        labels.put("expectList", list("交友", "恋爱"));
        labels.put("salaryList", list("5千以下", "5千-1万", "1万以上"));
    }

    static final class User {
        long id;
        String tel, token, nickName, birthday, headImg, cityName, openid, wxNickName, auroraId;
        String inviteCode, usedInvite, introduction, profession, school, salary, wechat, label, hobby;
        String expect, education, nature, autograph, feel, constellation, cityIds, password;
        int gender, height, weight, cityId, registerStatus = 3, faceAuth, goddess, gold, cash;
        int showInPark = 1, showPersonalData = 1, sayHiCount, usedFreeUnlocks, freeUnbanNum, frozen, mute;
        String faceUrl, unlockDay;
        String frozenTime; // what the blocking dialog of a frozen account says
        // the IM password: made with the account, it stays the same across logins
        final String imToken = UUID.randomUUID().toString();
        long vipUntil, createTime = System.currentTimeMillis();
        String withdrawName, withdrawCard, withdrawBank, withdrawTel, withdrawIdCard, alipay;
        final Set<Long> likes = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(), guests = new LinkedHashSet<>();
        final Set<Long> unlockedChats = new LinkedHashSet<>(), albumUnbanned = new LinkedHashSet<>();
        final Set<String> collects = new LinkedHashSet<>(), burned = new LinkedHashSet<>();
        final Map<String, Integer> received = new LinkedHashMap<>();
        final Map<String, Integer> settings = new LinkedHashMap<>();
        final Map<Long, List<String>> evals = new LinkedHashMap<>();
        final Map<Long, List<Integer>> appraisals = new LinkedHashMap<>();
        String uid() { return String.valueOf(id); }
        boolean vip() { return vipUntil > System.currentTimeMillis(); }
    }

    static final class Dynamic {
        long id;
        long uid, createTime = System.currentTimeMillis();
        String content, address, cityName;
        int cityId, commentStatus, remarked, programmeId;
        boolean published, deleted;
        JSONArray media = new JSONArray(), topics = new JSONArray();
        final Set<Long> praises = new LinkedHashSet<>();
        final Map<Long, String> enrolls = new LinkedHashMap<>();
        String sid() { return String.valueOf(id); }
    }

    static final class Comment {
        long id, dynamicId, uid, answerUid, createTime = System.currentTimeMillis();
        String content, answeredId;
        int type;
    }

    static final class Album {
        String albumId;
        long uid;
        int fileType, type = 1, redAmount, videoTime;
        String imageUrl, videoUrl;
        long createTime = System.currentTimeMillis();
    }

    static final class Order {
        String recordNo;
        long uid;
        int pricingType;
        JSONObject item;
        boolean paid;
    }

    /** A notice in a user's message box: msgType / subMsgType as the message screens read them. */
    static final class Notice {
        long id, toUid, fromUid, detailId, createTime = System.currentTimeMillis();
        int msgType, subMsgType, dealStatus;
        String remark;
        JSONObject extData = new JSONObject();
        boolean read, fired;
    }

    // ---- helpers ----

    long nextId() {
        return ids.incrementAndGet();
    }

    User user(Object key) {
        if (key == null) {
            return null;
        }
        try {
            return users.get(Long.parseLong(String.valueOf(key).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User byPhone(String tel) {
        for (User u : users.values()) {
            if (tel != null && tel.equals(u.tel)) {
                return u;
            }
        }
        return null;
    }

    boolean blocked(User a, User b) {
        return a.blocks.contains(b.id) || b.blocks.contains(a.id);
    }

    /** Free chat unlocks left today: VIP men and verified women get FREE_UNLOCKS_PER_DAY a day. */
    int freeUnlocksLeft(User u) {
        boolean entitled = u.gender == 1 ? u.vip() : u.faceAuth == 2;
        if (!entitled) {
            return 0;
        }
        String today = day(System.currentTimeMillis());
        if (!today.equals(u.unlockDay)) {
            u.unlockDay = today;
            u.usedFreeUnlocks = 0;
        }
        return Math.max(0, FREE_UNLOCKS_PER_DAY - u.usedFreeUnlocks);
    }

    void record(User u, int tradeType, int gold, int cash, String content, User relation) {
        JSONObject r = obj("uid", u.id, "tradeType", tradeType, "num", String.valueOf(gold != 0 ? gold : cash),
                "changeAmount", gold != 0 ? gold : cash, "content", content, "createTime", time(System.currentTimeMillis()),
                "cTime", time(System.currentTimeMillis()), "payInfoId", String.valueOf(nextId()));
        if (relation != null) {
            r.put("relationUserId", relation.id);
            r.put("relationNickName", relation.nickName);
            r.put("relationThumHeadImg", relation.headImg);
        }
        records.add(0, r);
    }

    Notice notify(User to, User from, int msgType, int subMsgType, long detailId, String remark) {
        Notice n = new Notice();
        n.id = nextId();
        n.toUid = to.id;
        n.fromUid = from == null ? 0 : from.id;
        n.msgType = msgType;
        n.subMsgType = subMsgType;
        n.detailId = detailId;
        n.remark = remark;
        notices.put(n.id, n);
        return n;
    }

    int unread(User u) {
        int n = 0;
        for (Notice x : notices.values()) {
            if (x.toUid == u.id && !x.read) {
                n++;
            }
        }
        return n;
    }

    static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        try {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sign of a "yyyy-MM-dd" birthday: each starts on its day of the month, Capricorn from 22 December. */
    static String constellation(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return null;
        }
        try {
            int month = Integer.parseInt(birthday.substring(5, 7));
            int day = Integer.parseInt(birthday.substring(8, 10));
            int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
            return signs[day < starts[month - 1] ? month - 1 : month % 12];
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** One page of a list: page counts from 1, countOfPage defaults to 20. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            size = 20;
        }
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        List<T> l = new ArrayList<>();
        for (T t : items) {
            l.add(t);
        }
        return l;
    }

    JSONObject walletItem(String id) {
        for (JSONObject o : walletItems) {
            if (o.getString("walletGoldId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    JSONObject vipPlan(Object id) {
        for (JSONObject o : vipPlans) {
            if (String.valueOf(o.get("id")).equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }
}
