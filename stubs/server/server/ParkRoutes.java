// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.AppServer.Call;
import server.State.Comment;
import server.State.Dynamic;
import server.State.User;

/** The park (users), relations, the chat gate, and the station's dynamics with their aqs "radio" views. */
final class ParkRoutes extends Routes {

    ParkRoutes(AppServer server) {
        super(server);
    }

    @Override
    void register() {
        String radio = AppServer.AQS + "radio/";
        server.route("home/homelist", this::homeList);
        server.route("home/hobby", this::hobby);
        server.route("user/getUserHome", this::userHome);
        server.route("rela/editLike", this::editLike);
        server.route("rela/getLikeList", c -> likeRows(c, c.user.likes));
        server.route("rela/getLikeMeList", c -> {
            List<Long> ids = new ArrayList<>();
            for (User x : state.users.values()) {
                if (x.likes.contains(c.user.id)) {
                    ids.add(x.id);
                }
            }
            return likeRows(c, ids);
        });
        server.route("rela/getGuestList", c -> likeRows(c, c.user.guests));
        server.route("user/editBlack", c -> {
            User o = other(c, "user_id", "userId");
            if (c.num("type") == 1) {
                c.user.blocks.add(o.id);
            } else {
                c.user.blocks.remove(o.id);
            }
            return null;
        });
        server.route("user/blackList", c -> {
            List<User> l = new ArrayList<>();
            for (long id : c.user.blocks) {
                if (state.users.containsKey(id)) {
                    l.add(state.users.get(id));
                }
            }
            return cards(State.page(l, c.num("page"), c.num("countOfPage")), c.user);
        });
        server.route("user/collectAdd", c -> {
            JSONObject entry = State.obj("collectType", c.num("collectType"), "collectId", c.str("collectId"),
                    "toUserId", c.str("toUserId"), "dynamicId", c.str("dynamicId"), "createTime", State.time(System.currentTimeMillis()));
            c.user.collects.removeIf(s -> java.util.Objects.equals(JSONObject.parseObject(s).getString("collectId"), c.str("collectId")));
            c.user.collects.add(entry.toJSONString());
            return null;
        });
        server.route("user/collectDel", c -> {
            c.user.collects.removeIf(s -> java.util.Objects.equals(JSONObject.parseObject(s).getString("collectId"), c.str("collectId")));
            return null;
        });
        server.route("user/collectList", this::collectList);
        server.route("im/userChatInfo", c -> chatInfo(c.user, other(c, "toUserId", "nimAccid")));
        server.route("im/unlockChat", this::unlockChat);
        server.route("im/oneButtonSayHi", c -> {
            List<User> men = new ArrayList<>();
            for (User x : visible(c.user)) {
                if (x.gender == 1 && men.size() < 5) {
                    men.add(x);
                }
            }
            return cards(men, c.user);
        });
        server.route("im/oneButtonSayHiCount", c -> {
            UserRoutes.check(c.user.gender == 2 && c.user.faceAuth == 2, "完成真人认证后才能一键打招呼");
            c.user.sayHiCount++;
            return State.obj("oneButtonSayHiCount", c.user.sayHiCount);
        });
        server.route("im/shakeItToUser", c -> {
            List<User> l = visible(c.user);
            return l.isEmpty() ? new JSONArray() : cards(State.list(l.get(state.random.nextInt(l.size()))), c.user);
        });
        server.route("im/getChatMessageList", c -> {
            JSONArray a = new JSONArray();
            int i = 0;
            for (String g : state.greetings) {
                a.add(State.obj("messageId", String.valueOf(++i), "content", g, "sort", i, "gender", c.user.gender));
            }
            return a;
        });
        server.route("user/getEvalList2", c -> {
            User o = other(c, "user_id", "userId");
            List<String> mine = o.evals.getOrDefault(c.user.id, new ArrayList<>());
            JSONArray a = new JSONArray();
            for (String t : state.evalTags) {
                a.add(State.obj("eval_value", t, "eval_status", mine.contains(t) ? 1 : 0));
            }
            return State.obj("eval_id", o.uid(), "volist", a);
        });
        server.route("user/editEval2", c -> {
            User o = other(c, "user_id", "otherUserId", "eval_id");
            UserRoutes.check(o != c.user, "不能评价自己");
            List<String> tags = c.json().getJSONArray("eval_list") == null ? new ArrayList<>()
                    : c.json().getJSONArray("eval_list").toJavaList(String.class);
            UserRoutes.check(!tags.isEmpty() && tags.size() <= 3, "请选择1到3个标签");
            o.evals.put(c.user.id, tags);
            return null;
        });
        server.route("user/getMeEvalList", c -> evalStats(c.user));
        server.route("user/getEvalUserList", c -> {
            List<User> l = new ArrayList<>();
            for (User x : state.users.values()) {
                if (x != c.user && (c.user.unlockedChats.contains(x.id) || x.unlockedChats.contains(c.user.id))) {
                    l.add(x);
                }
            }
            JSONArray a = new JSONArray();
            for (User x : State.page(l, c.num("page"), c.num("countOfPage"))) {
                JSONObject o = brief(x);
                o.put("eval_id", x.uid());
                o.put("eval_status", x.evals.containsKey(c.user.id) ? 1 : 0);
                a.add(o);
            }
            return a;
        });
        server.routePrefix(AppServer.AQS + "user/appraise/", this::appraise);

        server.route("park/releaseDynamics", this::release);
        server.route("park/getParkInfoList", this::parkInfoList);
        server.route("park/otherDynamicsInfo", c -> {
            User o = other(c, "userId");
            List<Dynamic> l = new ArrayList<>();
            for (Dynamic d : feed(c.user)) {
                if (d.uid == o.id) {
                    l.add(d);
                }
            }
            return items(State.page(l, c.num("page"), c.num("countOfPage")), c.user);
        });
        server.route("park/cityDynamics", c -> {
            List<Dynamic> l = new ArrayList<>();
            for (Dynamic d : feed(c.user)) {
                if (d.cityId == c.num("dynamicsCityId") && !d.sid().equals(c.str("dynamicsId"))) {
                    l.add(d);
                }
            }
            return rows(State.page(l, c.num("page"), c.num("countOfPage")), c.user);
        });
        server.route("park/recommendDynamics", c -> {
            List<Dynamic> l = feed(c.user);
            l.removeIf(d -> d.sid().equals(c.str("dynamicsId")));
            return rows(State.page(l, c.num("page"), c.num("countOfPage")), c.user);
        });
        server.route("park/dynamicsDetail", c -> item(dynamic(c.str("dynamicsId")), c.user));
        server.route("park/praiseDynamics", c -> praise(c, true));
        server.route(radio + "praise/add", c -> {
            praise(c, false);
            return null;
        });
        server.route("park/deleteDynamics", c -> deleteDynamic(c.user, dynamic(c.str("dynamicsId"))));
        server.routePrefix(radio + "radio/del/", c -> deleteDynamic(c.user, dynamic(c.pathId())));
        server.route(radio + "radio/add", this::publishProgram);
        server.route("park/commentDynamics", this::comment);
        server.route(radio + "comment/add", c -> {
            comment(c);
            return null;
        });
        server.route("park/deleteDynamicsComment", this::deleteComment);
        server.route(radio + "comment/del", this::deleteComment);
        server.route(radio + "comment/upd", c -> {
            Dynamic d = dynamic(c.str("id"));
            UserRoutes.check(d.uid == c.user.id, "只能设置自己的动态");
            d.commentStatus = c.num("type");
            return null;
        });
        server.route("park/comment", c -> comments(c, c.num("pn"), c.num("ps")));
        server.route(radio + "comment/search", c -> comments(c, c.num("pn"), c.num("ps")));
        server.route("park/getTopicList", c -> {
            JSONArray a = new JSONArray();
            for (JSONObject t : state.topics) {
                a.add(topic(t));
            }
            return a;
        });
        server.route("park/getTopicInfo", c -> {
            for (JSONObject t : state.topics) {
                if (t.getString("topicId").equals(c.str("topicId"))) {
                    t.put("readCount", t.getIntValue("readCount") + 1);
                    return topic(t);
                }
            }
            throw fail(3, "话题不存在");
        });
        server.route("park/lookDynamicsImg", c -> {
            c.user.burned.add(c.str("dynamicsAlbumId"));
            return null;
        });
        server.route(radio + "dynamic/owner", c -> {
            List<Dynamic> l = new ArrayList<>();
            for (Dynamic d : all()) {
                if (d.uid == c.user.id) {
                    l.add(d);
                }
            }
            JSONArray a = new JSONArray();
            for (Dynamic d : State.page(l, c.num("pn"), c.num("ps"))) {
                a.add(own(d, c.user));
            }
            return a;
        });
        server.routePrefix(radio + "dynamic/", c -> own(dynamic(c.pathId()), c.user));
        server.routePrefix(radio + "user/program/", c -> own(dynamic(c.pathId()), c.user));
        server.routePrefix(radio + "program/", c -> {
            User o = state.user(c.pathId());
            for (Dynamic d : all()) {
                if (o != null && d.uid == o.id) {
                    return program(d, c.user);
                }
            }
            throw fail(4000400, "暂无节目");
        });
        server.route(radio + "enroll/add", c -> {
            Dynamic d = dynamic(c.str("radioId"));
            User owner = state.users.get(d.uid);
            UserRoutes.check(owner != null && owner.gender != c.user.gender, "不能报名同性的节目");
            d.enrolls.put(c.user.id, c.str("imageUrl"));
            state.notify(owner, c.user, 900, 901, d.id, c.user.nickName + " 报名了你的节目").extData.put("content", "${nickName} 报名了你的节目");
            return null;
        });
        server.route(radio + "enroll/search", c -> {
            Dynamic d = dynamic(c.str("radioId"));
            UserRoutes.check(d.uid == c.user.id, "只能查看自己节目的报名");
            JSONArray a = new JSONArray();
            List<Map.Entry<Long, String>> l = State.page(new ArrayList<>(d.enrolls.entrySet()), c.num("pn"), c.num("ps"));
            for (Map.Entry<Long, String> e : l) {
                User x = state.users.get(e.getKey());
                if (x != null) {
                    JSONObject o = brief(x);
                    o.put("oriImageUrl", e.getValue());
                    o.put("thumImageUrl", e.getValue());
                    o.put("radioId", d.id);
                    o.put("vip", x.vip());
                    o.put("goddess", x.goddess == 2);
                    o.put("faceAuth", x.faceAuth == 2);
                    a.add(o);
                }
            }
            return a;
        });
    }

    // ---- users ----

    /** Users of the other gender that the viewer may see: not hidden, not blocked either way. */
    List<User> visible(User viewer) {
        return visible(viewer, 0);
    }

    /** The same with the given gender instead of the other one (0 keeps the other gender). */
    List<User> visible(User viewer, int gender) {
        List<User> l = new ArrayList<>();
        for (User x : state.users.values()) {
            if (x != viewer && x.registerStatus == 5 && x.gender != 0 && (gender == 0 ? x.gender != viewer.gender : x.gender == gender)
                    && x.showInPark == 1 && !state.blocked(viewer, x)) {
                l.add(x);
            }
        }
        Collections.reverse(l);
        return l;
    }

    private Object homeList(Call c) {
        List<User> l = new ArrayList<>();
        String name = c.str("searchName");
        String city = c.str("cityId");
        int favor = c.num("favorType");
        // nearbyType 1, asked once a listing has run out, lists the users it didn't give: those of other cities
        boolean elsewhere = c.num("nearbyType") == 1;
        // onlineType carries the park filter's gender: 1 (女) lists women; 0 (男) is also what an unfiltered list sends, so it keeps the other gender
        for (User x : visible(c.user, c.num("onlineType") == 1 ? 2 : 0)) {
            boolean keep = (name == null || (x.nickName != null && x.nickName.contains(name)))
                    && (city == null || "0".equals(city) || city.equals(String.valueOf(x.cityId))) != elsewhere
                    && (c.str("nature") == null || c.str("nature").equals(x.nature))
                    && (favor != 1 || x.faceAuth == 2) && (favor != 2 || x.goddess == 2) && (favor != 3 || x.vip())
                    && (favor != 4 || System.currentTimeMillis() - x.createTime < 7 * State.DAY);
            if (keep) {
                l.add(x);
            }
        }
        JSONArray rows = cards(l, c.user);
        if (city == null) {
            // the recommended list opens with the home banners and shows men the VIP card at row 41
            rows.add(0, State.obj("id", -1, "bannerList", state.banners));
            if (c.user.gender == 1 && rows.size() >= 41) {
                rows.add(41, State.obj("id", -2, "type", 3));
            }
        }
        return State.page(rows, c.num("page"), c.num("countOfPage"));
    }

    private Object hobby(Call c) {
        List<String> mine = UserRoutes.split(c.user.hobby);
        List<User> l = new ArrayList<>();
        for (User x : visible(c.user)) {
            boolean shared = mine.isEmpty();
            for (String h : UserRoutes.split(x.hobby)) {
                shared |= mine.contains(h);
            }
            if (shared && (c.num("cityId") == 0 || c.num("cityId") == x.cityId)) {
                l.add(x);
            }
        }
        return cards(State.page(l, c.num("page"), c.num("countOfPage")), c.user);
    }

    private Object userHome(Call c) {
        User o = other(c, "user_id", "userId");
        User me = c.user;
        if (o != me && state.blocked(me, o)) {
            throw fail(3, "对方已不可见");
        }
        if (o != me) {
            o.guests.add(me.id);
        }
        JSONObject d = card(o, me);
        d.put("blacklist", me.blocks.contains(o.id));
        d.put("black", me.blocks.contains(o.id) ? 1 : 0);
        d.put("markOwner", o == me ? 1 : 0);
        d.put("showWechat", o.wechat != null);
        d.put("wechatId", o.wechat);
        d.put("hobbyList", o.hobby == null ? "" : o.hobby);
        d.put("labelList", o.label == null ? "" : o.label);
        d.put("expectList", o.expect);
        d.put("showPersonal", o != me && o.showPersonalData == 0 ? MessageRoutes.homeAccess(state, me, o) : 0);
        d.put("albumStatus", o == me || me.albumUnbanned.contains(o.id) ? 1 : 0);
        d.put("remainUnbanNum", state.freeUnlocksLeft(me));
        d.put("unbanChat", me.unlockedChats.contains(o.id));
        d.put("userChatVo", chatInfo(me, o));
        d.put("program", hasDynamic(o));
        d.put("albums", AlbumRoutes.imageItems(server, o, me, null));
        d.put("albumList", AlbumRoutes.albumItems(server, o, me, null, 1, 1000));
        d.put("evalList", evalStats(o));
        d.put("unbanAlbumPricing", State.obj("id", 40, "gold", State.ALBUM_PRICE, "tradeType", 40));
        d.put("unbanChatPricing", State.obj("id", 30, "gold", State.CHAT_PRICE, "tradeType", 30));
        List<String> images = new ArrayList<>();
        for (Dynamic x : all()) {
            for (Object m : x.uid == o.id ? x.media : new JSONArray()) {
                if (images.size() < 4) {
                    images.add(((JSONObject) m).getString("imageUrl"));
                }
            }
        }
        d.put("dynamicImageVos", images);
        return d;
    }

    private boolean hasDynamic(User u) {
        for (Dynamic d : all()) {
            if (d.uid == u.id) {
                return true;
            }
        }
        return false;
    }

    private Object editLike(Call c) {
        User o = other(c, "user_id", "otherUserId");
        UserRoutes.check(o != c.user, "不能喜欢自己");
        if (c.num("type") == 2) {
            c.user.likes.remove(o.id);
        } else if (c.user.likes.add(o.id)) {
            state.notify(o, c.user, 1000, 1001, c.user.id, c.user.nickName + " 喜欢了你").extData.put("content", "${nickName} 喜欢了你");
        }
        return null;
    }

    private Object likeRows(Call c, Iterable<Long> ids) {
        List<User> l = new ArrayList<>();
        for (long id : ids) {
            User x = state.users.get(id);
            if (x != null && !state.blocked(c.user, x)) {
                l.add(x);
            }
        }
        Collections.reverse(l);
        JSONArray rows = new JSONArray();
        for (User x : State.page(l, c.num("page"), c.num("countOfPage"))) {
            JSONObject o = card(x, c.user);
            o.put("faceAuth", x.faceAuth == 2); // these lists' rows read verified and goddess as 1
            o.put("goddess", x.goddess == 2);
            rows.add(o);
        }
        return rows;
    }

    private Object collectList(Call c) {
        JSONArray a = new JSONArray();
        List<String> l = new ArrayList<>(c.user.collects);
        Collections.reverse(l);
        for (String s : l) {
            JSONObject e = JSONObject.parseObject(s);
            if (c.num("collectType") != 0 && e.getIntValue("collectType") != c.num("collectType")) {
                continue;
            }
            JSONObject media = e.getIntValue("collectType") == 2 ? AlbumRoutes.albumMedia(server, e.getString("collectId"))
                    : dynamicMedia(e.getString("collectId"));
            if (media == null) {
                continue;
            }
            User owner = state.user(media.getString("userId"));
            JSONObject o = owner == null ? new JSONObject() : brief(owner);
            o.putAll(e);
            o.put("imgUrl", media.getString("imageUrl"));
            o.put("videoUrl", media.getString("videoUrl"));
            o.put("fileType", media.getIntValue("fileType"));
            o.put("fileStatus", 1);
            a.add(o);
        }
        return State.page(a, c.num("page"), c.num("countOfPage"));
    }

    private JSONObject dynamicMedia(String id) {
        for (Dynamic d : all()) {
            for (Object m : d.media) {
                if (((JSONObject) m).getString("dynamicsAlbumId").equals(id)) {
                    return (JSONObject) m;
                }
            }
        }
        return null;
    }

    JSONArray evalStats(User u) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (List<String> tags : u.evals.values()) {
            for (String t : tags) {
                counts.merge(t, 1, Integer::sum);
            }
        }
        JSONArray a = new JSONArray();
        counts.forEach((k, v) -> a.add(State.obj("eval_value", k, "num", v)));
        return a;
    }

    /** aqs/uapi/user/appraise/{userId} reads, .../add records, .../appeal contests an appraisal. */
    private Object appraise(Call c) {
        String what = c.pathId();
        if (what.equals("add")) {
            User o = other(c, "otherUserId", "user_id");
            UserRoutes.check(o != c.user, "不能评价自己");
            o.appraisals.put(c.user.id, c.json().getJSONArray("appraiseaTypes").toJavaList(Integer.class));
            State.Notice n = state.notify(o, c.user, 400, 401, c.user.id, c.user.nickName + " 评价了你");
            // the appraised user may appeal (dealStatus 1) against the appraisals given
            JSONArray appealable = new JSONArray();
            for (int t : o.appraisals.get(c.user.id)) {
                appealable.add(State.obj("id", t, "type", app.util.SystemInfo.getTagName(t))); // the names the appraise dialog shows
            }
            n.dealStatus = 1;
            n.extData.put("content", "${nickName} 评价了你");
            n.extData.put("appraiseAppealVos", appealable);
            return null;
        }
        if (what.equals("appeal")) {
            State.Notice n = state.notices.get(c.json().getLongValue("sysMsgId"));
            UserRoutes.check(n != null && n.toUid == c.user.id && n.dealStatus == 1, "无法申诉");
            n.dealStatus = 4;
            state.reports.add(State.obj("uid", c.user.id, "appeal", c.json()));
            return null;
        }
        User o = state.user(what);
        UserRoutes.check(o != null, "用户不存在");
        Map<Integer, Integer> counts = new java.util.TreeMap<>();
        for (int t = 1; t <= 10; t++) { // every appraise type the app names, counted from 0
            counts.put(t, 0);
        }
        for (List<Integer> l : o.appraisals.values()) {
            for (int t : l) {
                counts.merge(t, 1, Integer::sum);
            }
        }
        JSONArray vos = new JSONArray();
        counts.forEach((k, v) -> vos.add(State.obj("typeId", k, "typeCount", v)));
        boolean done = o.appraisals.containsKey(c.user.id);
        return State.obj("appraiseVos", vos, "unbanAppraise", c.user.unlockedChats.contains(o.id), "eval_status", done ? 1 : 0);
    }

    // ---- chat gate ----

    JSONObject chatInfo(User me, User o) {
        JSONObject r = brief(o);
        r.put("toUserId", o.uid());
        r.put("thunHeadImg", img(o));
        r.put("blacklist", state.blocked(me, o) ? 1 : 0);
        r.put("unbanChat", me.unlockedChats.contains(o.id) || o.unlockedChats.contains(me.id) ? 1 : 0);
        r.put("surplusUnbanNum", state.freeUnlocksLeft(me));
        r.put("freeUnbanNum", me.freeUnbanNum);
        r.put("chatNotice", 0);
        r.put("customer", o.gender == 0 ? 1 : 0);
        return r;
    }

    /** Type 1 spends a daily free unlock, 2 needs a paid gold order, 3 a free unlock while payments are off. */
    private Object unlockChat(Call c) {
        User o = other(c, "toUserId");
        User me = c.user;
        UserRoutes.check(!state.blocked(me, o), "对方不接受你的消息");
        if (!me.unlockedChats.contains(o.id)) {
            int type = c.num("type");
            if (type == 1) {
                UserRoutes.check(state.freeUnlocksLeft(me) > 0, "今日免费解锁次数已用完");
                me.usedFreeUnlocks++;
            } else if (type == 2) {
                State.Order order = state.orders.get(c.str("recordNo"));
                UserRoutes.check(order != null && order.paid && order.uid == me.id && order.pricingType == 1
                        && o.uid().equals(order.item.getString("toUserId")) && !order.item.getBooleanValue("used"), "请先支付");
                order.item.put("used", true);
            } else if (type == 3) {
                UserRoutes.check(state.rechargeEntryStatus != 0 || me.freeUnbanNum > 0, "请先解锁");
                if (state.rechargeEntryStatus == 0) {
                    me.freeUnbanNum--;
                }
            } else {
                throw fail(3, "解锁方式无效");
            }
            me.unlockedChats.add(o.id);
        }
        return State.obj("nimAccid", o.uid());
    }

    // ---- dynamics ----

    List<Dynamic> all() {
        List<Dynamic> l = new ArrayList<>();
        for (Dynamic d : state.dynamics.values()) {
            if (d.published && !d.deleted && state.users.containsKey(d.uid)) {
                l.add(d);
            }
        }
        Collections.reverse(l);
        return l;
    }

    List<Dynamic> feed(User viewer) {
        List<Dynamic> l = all();
        l.removeIf(d -> state.blocked(viewer, state.users.get(d.uid)));
        return l;
    }

    Dynamic dynamic(String id) {
        Dynamic d = id == null ? null : state.dynamics.get(parse(id));
        if (d == null || d.deleted) {
            throw fail(3, "动态不存在");
        }
        return d;
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Object release(Call c) {
        User u = c.user;
        JSONObject b = c.json();
        UserRoutes.check(u.gender != 2 || u.faceAuth == 2, "请先完成真人认证");
        JSONArray media = b.getJSONArray("dynamicImageAddDtos");
        UserRoutes.check(c.str("content") != null || (media != null && !media.isEmpty()), "请输入动态内容");
        Dynamic d = new Dynamic();
        d.id = state.nextId();
        d.uid = u.id;
        d.content = c.str("content");
        d.address = c.str("address");
        d.cityName = c.str("cityName");
        d.cityId = c.num("cityId");
        d.commentStatus = c.num("commentStatus");
        d.remarked = c.num("remarked");
        d.topics = b.getJSONArray("topicList") == null ? new JSONArray() : b.getJSONArray("topicList");
        d.media = media(media, u);
        // a woman's dynamic goes out at once; a man's after pay/goldSendOrder (type 2), free with VIP
        d.published = u.gender == 2;
        state.dynamics.put(d.id, d);
        for (Object t : d.topics) {
            for (JSONObject topic : state.topics) {
                if (topic.getString("topicId").equals(((JSONObject) t).getString("topicId"))) {
                    topic.put("topicDynamicsCount", topic.getIntValue("topicDynamicsCount") + 1);
                }
            }
        }
        return State.obj("dynamicsId", d.sid(), "id", d.id,
                "publishRadioPricing", State.obj("id", 2, "gold", u.vip() ? 0 : State.PUBLISH_PRICE, "tradeType", 100));
    }

    /** The media a dynamic or program is sent with, as the station's views read them. */
    private JSONArray media(JSONArray media, User u) {
        JSONArray a = new JSONArray();
        for (Object o : media == null ? new JSONArray() : media) {
            JSONObject m = (JSONObject) o;
            JSONObject x = new JSONObject(true);
            boolean video = m.getString("videoUrl") != null;
            x.put("dynamicsAlbumId", String.valueOf(state.nextId()));
            x.put("albumId", x.get("dynamicsAlbumId"));
            x.put("userId", u.uid());
            x.put("imageUrl", m.getString("imageUrl"));
            x.put("imageUrlOri", m.getString("imageUrl"));
            x.put("imageUrlThum", m.getString("imageUrl"));
            x.put("thumImageUrl", m.getString("imageUrl"));
            x.put("videoUrl", m.getString("videoUrl"));
            x.put("videoCover", m.getString("imageUrl"));
            x.put("thumVideoCover", m.getString("imageUrl"));
            x.put("videoTime", String.valueOf(m.getIntValue("videoTime")));
            x.put("imageType", video ? 2 : 1);
            x.put("fileType", video ? 2 : 1);
            x.put("type", m.getIntValue("type"));
            x.put("fire", m.getIntValue("type") == 2 ? 1 : 0);
            x.put("redAmount", m.getIntValue("imgPrice"));
            x.put("auditStatus", 1);
            a.add(x);
        }
        return a;
    }

    /** radio/radio/add: a date program, listed at once for a VIP man or a verified woman, else kept until paid. */
    private Object publishProgram(Call c) {
        User u = c.user;
        UserRoutes.check(c.str("content") != null && c.num("programmeId") > 0, "请填写节目");
        Dynamic d = new Dynamic();
        d.id = state.nextId();
        d.uid = u.id;
        d.content = c.str("content");
        d.cityId = u.cityId;
        d.programmeId = c.num("programmeId");
        d.remarked = c.num("remarked");
        d.commentStatus = d.remarked == 1 ? 0 : 1;
        d.media = media(c.json().getJSONArray("programImageAddDtos"), u);
        d.published = u.gender == 1 ? u.vip() : u.faceAuth == 2;
        state.dynamics.put(d.id, d);
        return State.obj("id", d.id, "dynamicsId", d.sid(),
                "publishRadioPricing", State.obj("id", 2, "price", State.PUBLISH_PRICE, "tradeType", 100));
    }

    private Object parkInfoList(Call c) {
        List<Dynamic> l = new ArrayList<>();
        for (Dynamic d : feed(c.user)) {
            int q = c.num("queryType");
            boolean keep = (q != 2 || d.cityId == c.num("cityId")) && (q != 3 || c.user.likes.contains(d.uid));
            if (c.str("topicId") != null) {
                boolean has = false;
                for (Object t : d.topics) {
                    has |= c.str("topicId").equals(((JSONObject) t).getString("topicId"));
                }
                keep &= has;
            }
            if (keep) {
                l.add(d);
            }
        }
        JSONArray rows = rows(State.page(l, c.num("page"), c.num("countOfPage")), c.user);
        // the square's first page carries a row (type 2) of the topics its dynamics are in, after the first dynamic
        java.util.Set<String> used = new java.util.HashSet<>();
        for (Dynamic d : l) {
            for (Object t : d.topics) {
                used.add(((JSONObject) t).getString("topicId"));
            }
        }
        JSONArray topics = new JSONArray();
        for (JSONObject t : state.topics) {
            if (used.contains(t.getString("topicId"))) {
                topics.add(topic(t));
            }
        }
        if (c.num("queryType") == 1 && c.str("topicId") == null && c.num("page") <= 1 && !topics.isEmpty()) {
            rows.add(1, State.obj("type", 2, "topics", topics));
        }
        return rows;
    }

    JSONArray rows(List<Dynamic> l, User viewer) {
        JSONArray a = new JSONArray();
        for (Dynamic d : l) {
            JSONObject item = item(d, viewer);
            boolean video = false;
            for (Object m : d.media) {
                video |= ((JSONObject) m).getString("videoUrl") != null;
            }
            a.add(State.obj("type", video ? 4 : 1, video ? "dynamicVideo" : "dynamic", item));
        }
        return a;
    }

    JSONArray items(List<Dynamic> l, User viewer) {
        JSONArray a = new JSONArray();
        for (Dynamic d : l) {
            a.add(item(d, viewer));
        }
        return a;
    }

    /** DynamicItem: the dynamic, its author and its latest comments, as the viewer sees them. */
    JSONObject item(Dynamic d, User viewer) {
        User u = state.users.get(d.uid);
        JSONArray images = new JSONArray(), videos = new JSONArray();
        for (Object o : d.media) {
            JSONObject m = ((JSONObject) o).clone();
            m.put("markOwner", d.uid == viewer.id ? 1 : 0);
            m.put("watch", viewer.burned.contains(m.getString("dynamicsAlbumId")) ? 1 : 0);
            m.put("fire", m.get("watch")); // the app reads fire 1 as "burned for this viewer"
            m.put("collectStatus", collected(viewer, m.getString("dynamicsAlbumId")) ? 1 : 0);
            (m.getString("videoUrl") != null ? videos : images).add(m);
        }
        List<Comment> cs = commentsOf(d);
        JSONObject info = State.obj("dynamicsId", d.sid(), "content", d.content, "auditStatus", 1,
                "dynamicImageInfoList", images, "dynamicImageVos", images, "dynamicVideoInfoList", videos.isEmpty() ? null : videos,
                "commentStatus", d.commentStatus, "createTime", State.time(d.createTime),
                "ownPraiseCount", d.praises.contains(viewer.id) ? 1 : 0, "praiseCount", d.praises.size(),
                "commentCount", cs.size(), "topicList", d.topics, "markOwner", d.uid == viewer.id ? 1 : 0);
        JSONObject user = card(u, viewer);
        user.put("nimAccId", u.uid());
        user.put("address", d.address);
        user.put("sameCity", u.cityId == viewer.cityId ? 1 : 0);
        user.put("vip", u.vip() ? 1 : 0);
        user.remove("vipTime");
        JSONArray latest = new JSONArray();
        for (Comment x : cs.subList(0, Math.min(3, cs.size()))) {
            latest.add(comment(x));
        }
        return State.obj("dynamicInfo", info, "userInfo", user, "comments", latest,
                "createMinutes", (int) ((System.currentTimeMillis() - d.createTime) / 60000));
    }

    private boolean collected(User viewer, String id) {
        for (String s : viewer.collects) {
            if (id.equals(JSONObject.parseObject(s).getString("collectId"))) {
                return true;
            }
        }
        return false;
    }

    /** MyDynamicInfo / MyProgramInfo: a dynamic as its aqs views show it. */
    JSONObject own(Dynamic d, User viewer) {
        JSONArray vos = new JSONArray();
        for (Object o : d.media) {
            JSONObject m = (JSONObject) o;
            vos.add(State.obj("fire", m.getIntValue("fire") == 1, "imageType", m.get("imageType"), "oriImageUrl", m.get("imageUrl"),
                    "thumImageUrl", m.get("imageUrl"), "videoUrl", m.get("videoUrl"), "imageStatus", 1));
        }
        return State.obj("id", d.id, "dynamicsId", d.sid(), "userId", String.valueOf(d.uid), "cityId", d.cityId,
                "content", d.content, "createTime", State.time(d.createTime), "ownPraiseCount", d.praises.contains(viewer.id) ? 1 : 0,
                "praiseCount", d.praises.size(), "remarked", d.commentStatus == 0, "enrollCount", d.enrolls.size(),
                "programmeId", d.programmeId, "remainderMinutes", 24 * 60 - (int) ((System.currentTimeMillis() - d.createTime) / 60000),
                "dynamicOwnImageVos", vos, "programImageVos", JSONArray.parseArray(vos.toJSONString())); // a shared array would go out as a $ref
    }

    /** ProgramItem: the user's latest dynamic with its author, for the station program screen. */
    JSONObject program(Dynamic d, User viewer) {
        User u = state.users.get(d.uid);
        JSONObject o = own(d, viewer);
        o.putAll(State.obj("nickName", u.nickName, "birthday", u.birthday, "gender", u.gender, "thumHeadImg", img(u),
                "vip", u.vip(), "goddess", u.goddess == 2, "faceAuth", u.faceAuth == 2,
                "ownEnrollCount", d.enrolls.containsKey(viewer.id), "ownPraiseCount", d.praises.contains(viewer.id)));
        return o;
    }

    /** park/praiseDynamics toggles a praise and answers the counts; radio/praise/add only adds. */
    private Object praise(Call c, boolean toggle) {
        Dynamic d = dynamic(c.str("dynamicsId") != null ? c.str("dynamicsId") : c.str("radioId"));
        if (toggle && d.praises.contains(c.user.id)) {
            d.praises.remove(c.user.id);
        } else if (d.praises.add(c.user.id) && d.uid != c.user.id) {
            State.Notice n = state.notify(state.users.get(d.uid), c.user, MessageRoutes.PRAISE, toggle ? 801 : 802, d.id, c.user.nickName + " 赞了你的动态");
            n.extData.put("content", "${nickName} 赞了你的动态");
        }
        return State.obj("dynamicsId", d.sid(), "ownPraiseCount", d.praises.contains(c.user.id) ? 1 : 0, "praiseCount", d.praises.size());
    }

    private Object deleteDynamic(User u, Dynamic d) {
        UserRoutes.check(d.uid == u.id, "只能删除自己的动态");
        d.deleted = true;
        return null;
    }

    private Object comment(Call c) {
        Dynamic d = dynamic(c.str("dynamicsId") != null ? c.str("dynamicsId") : c.str("radioId"));
        UserRoutes.check(c.str("content") != null, "请输入评论内容");
        UserRoutes.check(d.commentStatus == 0 || d.uid == c.user.id, "该动态已关闭评论");
        Comment x = new Comment();
        x.id = state.nextId();
        x.dynamicId = d.id;
        x.uid = c.user.id;
        x.content = c.str("content");
        x.type = c.num("isAnswer");
        User answered = state.user(c.str("answerUserId"));
        x.answerUid = x.type == 1 && answered != null ? answered.id : 0;
        x.answeredId = c.str("answeredDynamicsContentId");
        state.comments.put(x.id, x);
        // the subtypes the notice list opens them by: 602 the owner's program, 101 the replier's program, 601 and 603 the dynamic
        boolean program = d.programmeId > 0;
        if (d.uid != c.user.id) {
            String text = program ? " 评论了你的节目" : " 评论了你的动态";
            State.Notice n = state.notify(state.users.get(d.uid), c.user, MessageRoutes.COMMENT, program ? 602 : 601, d.id, c.user.nickName + text);
            n.extData.put("content", "${nickName}" + text);
        }
        if (x.answerUid != 0 && x.answerUid != c.user.id) {
            State.Notice n = state.notify(answered, c.user, MessageRoutes.COMMENT, program ? 101 : 603, d.id, c.user.nickName + " 回复了你的评论");
            n.extData.put("content", "${nickName} 回复了你的评论");
        }
        return comment(x);
    }

    private Object deleteComment(Call c) {
        String id = c.str("dynamicsContentId") != null ? c.str("dynamicsContentId") : c.str("id");
        Comment x = state.comments.get(parse(id));
        UserRoutes.check(x != null, "评论不存在");
        Dynamic d = state.dynamics.get(x.dynamicId);
        UserRoutes.check(x.uid == c.user.id || (d != null && d.uid == c.user.id), "只能删除自己的评论");
        state.comments.remove(x.id);
        return null;
    }

    List<Comment> commentsOf(Dynamic d) {
        List<Comment> l = new ArrayList<>();
        for (Comment x : state.comments.values()) {
            if (x.dynamicId == d.id && state.users.containsKey(x.uid)) {
                l.add(x);
            }
        }
        Collections.reverse(l);
        return l;
    }

    private Object comments(Call c, int page, int size) {
        Dynamic d = dynamic(c.str("dynamicsId") != null ? c.str("dynamicsId") : c.str("radioId"));
        JSONArray a = new JSONArray();
        for (Comment x : State.page(commentsOf(d), page, size)) {
            a.add(comment(x));
        }
        return a;
    }

    JSONObject comment(Comment x) {
        User u = state.users.get(x.uid);
        User a = state.users.get(x.answerUid);
        JSONObject o = State.obj("id", x.id, "dynamicsContentId", String.valueOf(x.id), "dynamicsId", String.valueOf(x.dynamicId),
                "radioId", x.dynamicId, "content", x.content, "createTime", State.time(x.createTime), "isAnswer", x.type,
                "answeredDynamicsContentId", x.answeredId, "userId", u.uid(), "nickName", u.nickName, "gender", u.gender,
                "thumHeadImg", img(u), "commentUserId", u.uid(), "commentUserNickName", u.nickName,
                "commentUserGender", u.gender, "commentUserHeadImg", img(u), "commentUserThumHeadImg", img(u));
        if (a != null) {
            o.putAll(State.obj("answerUserId", a.uid(), "answerUserNickName", a.nickName, "answerUserGender", a.gender,
                    "answerUserHeadImg", img(a), "answerUserThumHeadImg", img(a)));
        }
        return o;
    }

    private JSONObject topic(JSONObject t) {
        int comments = 0;
        for (Dynamic d : all()) {
            for (Object x : d.topics) {
                if (t.getString("topicId").equals(((JSONObject) x).getString("topicId"))) {
                    comments += commentsOf(d).size();
                }
            }
        }
        JSONObject o = t.clone();
        o.put("dynamicsCommentCount", comments);
        return o;
    }
}
