// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import server.AppServer.Call;
import server.AppServer.Fail;
import server.State.User;

/** What every group of handlers shares: the state, lookups and the JSON views of a user. */
abstract class Routes {

    final AppServer server;
    final State state;

    Routes(AppServer server) {
        this.server = server;
        this.state = server.state;
    }

    abstract void register();

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** The user a request names, under the first of the given keys that it carries. */
    User other(Call c, String... keys) {
        for (String k : keys) {
            User u = state.user(c.json().getString(k));
            if (u != null) {
                return u;
            }
        }
        throw fail(3, "用户不存在");
    }

    String img(User u) {
        return u.headImg == null ? null : server.url(u.headImg);
    }

    JSONObject vipInfo(User u) {
        return State.obj("vipStatus", vipStatus(u), "vipTime", u.vipUntil == 0 ? null : State.time(u.vipUntil),
                "vipTimeLong", u.vipUntil, "syVipDays", u.vip() ? (int) ((u.vipUntil - System.currentTimeMillis()) / State.DAY) : 0);
    }

    /** 1 while a VIP plan runs, 2 once it has run out, 0 for a user who never had one. */
    static int vipStatus(User u) {
        return u.vip() ? 1 : u.vipUntil > 0 ? 2 : 0;
    }

    int count(String kind, User u) {
        int n = 0;
        for (State.Album a : state.albums.values()) {
            if (a.uid == u.id && ("video".equals(kind) == (a.fileType == 2))) {
                n++;
            }
        }
        return n;
    }

    int likedBy(User u) {
        int n = 0;
        for (User x : state.users.values()) {
            if (x.likes.contains(u.id)) {
                n++;
            }
        }
        return n;
    }

    /** The signed-in user's own profile (UserInfo). */
    JSONObject userInfo(User u) {
        JSONObject o = brief(u);
        o.put("aqsToken", u.token);
        o.put("tel", u.tel);
        o.put("nimToken", u.imToken);
        o.put("allGold", u.gold);
        o.put("allMoney", u.cash);
        o.put("albumImgNum", count("image", u));
        o.put("albumVideoNum", count("video", u));
        o.put("meLikeCount", u.likes.size());
        o.put("LikeMeCount", likedBy(u));
        o.put("guestCount", u.guests.size());
        o.put("collectCount", u.collects.size());
        o.put("unreadSysMsgCount", state.unread(u));
        o.put("inviteCode", u.inviteCode);
        o.put("setInvite", u.usedInvite);
        o.put("inputInviteCode", u.usedInvite == null);
        o.put("showInPark", u.showInPark);
        o.put("showPersonalData", u.showPersonalData);
        o.put("wechatId", u.wechat);
        o.put("wxNickName", u.wxNickName);
        o.put("auroraId", u.auroraId);
        o.put("headImgStatus", u.headImg == null ? 0 : 1);
        o.put("oneButtonSayHiCount", u.sayHiCount);
        o.put("vipGiveUnlockCount", state.freeUnlocksLeft(u));
        o.put("giftCount", u.received.values().stream().mapToInt(Integer::intValue).sum());
        return o;
    }

    /** Public profile fields, under every name the app's user beans use. */
    JSONObject brief(User u) {
        String img = img(u);
        JSONObject o = State.obj("id", u.id, "userId", u.uid(), "imuserId", u.uid(), "nimAccid", u.uid(),
                "nickName", u.nickName, "gender", u.gender, "birthday", u.birthday, "age", State.age(u.birthday),
                "headImg", img, "headImgThum", img, "headImgOri", img, "thumHeadImg", img, "oriHeadImg", img,
                "cityId", u.cityId, "cityName", u.cityName, "cityValue", u.cityName == null ? "" : u.cityName, // a user not yet located has an empty city
                "height", u.height, "weight", u.weight,
                "profession", u.profession, "school", u.school, "salary", u.salary, "feel", u.feel, "label", u.label,
                "hobby", u.hobby, "expect", u.expect, "education", u.education, "nature", u.nature,
                "autograph", u.autograph, "introduction", u.introduction, "constellation", State.constellation(u.birthday),
                "wechat", u.wechat, "cityIds", u.cityIds, "faceAuth", u.faceAuth, "goddess", u.goddess,
                "vip", u.vip(), "vipStatus", vipStatus(u), "userVip", vipInfo(u), "vipTime", vipInfo(u).get("vipTime"),
                "frozenStatus", u.frozen, "frozenTime", u.frozenTime, "mute", u.mute, "online", 1, "newUser",
                System.currentTimeMillis() - u.createTime < 7 * State.DAY ? 1 : 0);
        o.put("albumThumList", albumThumbs(u));
        o.put("albumCount", count("image", u) + count("video", u));
        return o;
    }

    List<String> albumThumbs(User u) {
        List<String> l = new java.util.ArrayList<>();
        for (State.Album a : state.albums.values()) {
            if (a.uid == u.id && a.fileType == 1 && l.size() < 4) {
                l.add(server.url(a.imageUrl));
            }
        }
        return l;
    }

    /** A user as another user's list row: adds whether the viewer likes them. */
    JSONObject card(User u, User viewer) {
        JSONObject o = brief(u);
        boolean like = viewer != null && viewer.likes.contains(u.id);
        o.put("favorite", like);
        o.put("like", like ? 1 : 0);
        o.put("like_status", like ? 1 : 0);
        o.put("likeUserStatus", like ? 1 : 0);
        o.put("type", 1);
        o.put("distance", 0);
        return o;
    }

    JSONArray cards(List<User> users, User viewer) {
        JSONArray a = new JSONArray();
        for (User u : users) {
            a.add(card(u, viewer));
        }
        return a;
    }
}
