// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AppServer.Call;
import server.State.User;

/** Accounts, sign-in, profile, verification, settings and the app-level endpoints. */
final class UserRoutes extends Routes {

    /** Face-check sessions opened by auth/authFace: auth_id to user id. */
    private final Map<String, Long> faceChecks = new HashMap<>();
    /** The token of the last code sent to each phone, which aqs/uapi/user/bindPhone checks. */
    private final Map<String, String> smsTokens = new HashMap<>();
    private User service;

    UserRoutes(AppServer server) {
        super(server);
    }

    @Override
    void register() {
        service = new User();
        service.id = state.nextId();
        service.nickName = "客服";
        state.users.put(service.id, service);

        server.route("app/appVersion", c -> State.obj("platform", "and", "versionCode", state.versionCode,
                "remark", "新版本 " + state.versionCode, "forceUpgrade", state.forceUpgrade, "upgradeUrl", server.url("files/app.apk")));
        server.route("banner/getStartPage", c -> state.banners);
        server.route("banner/getHomePopList", c -> State.page(state.banners, c.num("page"), c.num("countOfPage")));
        server.route("banner/bannerContentById", c -> {
            for (JSONObject b : state.banners) {
                if (b.getString("id").equals(c.str("id"))) {
                    return State.obj("id", b.get("id"), "title", b.get("title"), "content", b.get("content"), "createTime", b.get("createTime"));
                }
            }
            throw fail(3, "内容不存在");
        });
        server.route("other/rechargeEntryStatus", c -> State.obj("rechargeEntryStatus", state.rechargeEntryStatus));
        server.route("other/xiaomiyh", c -> null);
        server.route("other/oppoyh", c -> null);
        server.route("user/dealPop", c -> State.obj("title", "用户协议与隐私政策", "content", "使用前请阅读并同意《用户协议》和《隐私政策》", "sort", 1));
        server.route("user/sendsms", this::sendSms);
        server.route("user/loginReg", this::login);
        server.route("user/activate", c -> null);
        server.route("user/userRegMgs", this::register);
        server.route("user/getUserMsg", c -> userInfo(c.user));
        server.route("user/editUserMsg", this::edit);
        server.route("user/updateAuroraInfo", c -> {
            c.user.auroraId = c.str("auroraId");
            return null;
        });
        server.route("user/bindWechat", c -> {
            c.user.openid = c.str("openid");
            c.user.wxNickName = c.str("wxNickName");
            return null;
        });
        server.route("user/loginOut", c -> logout(c.user));
        server.route(AppServer.AQS + "auth/logout", c -> logout(c.user));
        server.route("user/userCancel", this::cancel);
        server.route("user/getUserLabel", this::labels);
        server.route("user/getInviteUrl", c -> State.obj("url", inviteUrl(c.user)));
        server.route("user/getInvite", c -> {
            JSONObject o = share(c.user, 1);
            JSONArray invited = new JSONArray();
            for (User x : state.users.values()) {
                if (c.user.inviteCode.equalsIgnoreCase(x.usedInvite)) {
                    invited.add(State.obj("nickName", x.nickName, "createTime", State.time(x.createTime)));
                }
            }
            o.put("inviteList", invited);
            return o;
        });
        server.route(AppServer.AQS + "auth/share", c -> share(c.user, c.num("operationType")));
        server.route("other/sharePush", c -> State.obj("shareContent", c.user.nickName + " 邀请你一起来玩", "shareUrl", inviteUrl(c.user)));
        server.route("user/settInviteCode", this::inviteCode);
        server.route("setting/userSettingInfo", c -> State.obj("showInPark", c.user.showInPark, "showPersonalData", c.user.showPersonalData));
        server.route("setting/updateUserSetting", c -> {
            if (c.json().containsKey("showInPark")) {
                c.user.showInPark = c.num("showInPark");
            }
            if (c.json().containsKey("showPersonalData")) {
                c.user.showPersonalData = c.num("showPersonalData");
            }
            return State.obj("showInPark", c.user.showInPark, "showPersonalData", c.user.showPersonalData);
        });
        server.route(AppServer.AQS + "auth/msg/select", this::notifySettings);
        server.route(AppServer.AQS + "auth/msg/setting", c -> {
            for (String k : c.json().keySet()) {
                if (c.json().get(k) != null) {
                    c.user.settings.put(k, c.json().getBoolean(k) ? 1 : 0);
                }
            }
            return null;
        });
        server.route(AppServer.AQS + "auth/updatePw", c -> {
            if (c.user.password != null && !c.user.password.equals(c.str("oldPassword"))) {
                throw fail(4000310, "原密码错误");
            }
            if (c.str("newPassword") == null || c.str("newPassword").length() < 6) {
                throw fail(4000311, "新密码至少6位");
            }
            c.user.password = c.str("newPassword");
            return null;
        });
        server.route(AppServer.AQS + "user/bindPhone", this::bindPhone);
        server.route(AppServer.AQS + "sys/customerService", c -> State.obj("nimAccid", service.uid()));
        server.route("authface/getSampleFace", c -> State.obj("face", c.user.faceUrl == null ? 0 : 1));
        server.route("authface/addSampleFace", c -> {
            if (c.str("face_url") == null) {
                throw fail(3, "请上传照片");
            }
            c.user.faceUrl = c.str("face_url");
            return null;
        });
        server.route("auth/authFace", this::authFace);
        server.route("auth/afterAuthFace", this::afterAuthFace);
        server.route("auth/faceImageUrl", c -> {
            if (c.str("faceImageUrl") != null) {
                c.user.faceUrl = c.str("faceImageUrl");
            }
            return null;
        });
        server.route("auth/authHeadImg", c -> check(c.user.headImg != null, "请先上传本人头像"));
        server.route("auth/authUserMsg", c -> check(profileComplete(c.user), "请完善昵称、生日、身高和体重"));
        server.route("auth/authAlbum", c -> {
            int need = c.num("auth_type") == 2 ? 3 : 1;
            return check(count("image", c.user) >= need, "相册至少需要" + need + "张照片");
        });
        server.route("auth/authFaceRecall", c -> {
            User u = c.user;
            check(u.headImg != null && profileComplete(u) && count("image", u) >= 1, "请先完成头像、资料和相册认证");
            check(u.faceUrl != null, "请先录入人脸样板照片");
            u.faceAuth = 2;
            return userInfo(u);
        });
        server.route("auth/goddess", c -> {
            check(c.user.gender == 2 && c.user.faceAuth == 2, "请先完成真人认证");
            c.user.goddess = 1;
            return null;
        });
        server.route("auth/goddessStatus", c -> State.obj("auth_status", c.user.goddess));
        server.route("auth/getGoddessWords", c -> State.obj("goddessWord", "我是" + c.user.nickName + "，验证码" + (1000 + state.random.nextInt(9000))));
    }

    private Object sendSms(Call c) {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail(3, "手机号码格式错误");
        }
        state.smsCodes.put(phone, String.valueOf(100000 + state.random.nextInt(900000)));
        smsTokens.put(phone, state.token());
        return State.obj("smsToken", smsTokens.get(phone));
    }

    /** The account moves to a new phone with the code sent to it, the token of that send and its password. */
    private Object bindPhone(Call c) {
        String tel = c.str("tel");
        if (tel == null || c.str("smsToken") == null || !c.str("smsToken").equals(smsTokens.get(tel))) {
            throw fail(3, "请先获取验证码");
        }
        if (c.user.password != null && !c.user.password.equals(c.str("password"))) {
            throw fail(4000310, "密码错误");
        }
        User owner = state.byPhone(tel);
        if (owner != null && owner != c.user) {
            throw fail(3, "该手机号已绑定其他账号");
        }
        checkCode(tel, c.str("code"));
        smsTokens.remove(tel);
        c.user.tel = tel;
        return null;
    }

    private void checkCode(String tel, String code) {
        if (tel == null || code == null || !code.equals(state.smsCodes.get(tel))) {
            throw fail(3, "验证码错误");
        }
        state.smsCodes.remove(tel);
    }

    private Object login(Call c) {
        String tel = c.str("tel");
        checkCode(tel, c.str("code"));
        User u = state.byPhone(tel);
        if (u == null) {
            u = new User();
            u.id = state.nextId();
            u.tel = tel;
            u.inviteCode = Long.toString(u.id, 36).toUpperCase();
            state.users.put(u.id, u);
        }
        if (c.num("type") == 4) {
            u.openid = c.str("openid");
            u.wxNickName = c.str("wxNickName");
        }
        u.token = state.token();
        return extra(u);
    }

    private JSONObject extra(User u) {
        return State.obj("registerStatus", u.registerStatus, "token", u.token, "uid", u.uid(),
                "authFace", u.faceAuth == 2 ? 1 : 0, "thirdNickName", u.wxNickName, "userInfoVo", userInfo(u));
    }

    /** Registration steps: nickname, gender and birthday (3 to 4), then an avatar (4 to 5). */
    private Object register(Call c) {
        User u = c.user;
        if (c.str("nickName") != null || c.str("gender") != null || c.str("birthday") != null) {
            if (c.str("nickName") == null || c.str("birthday") == null || !("1".equals(c.str("gender")) || "2".equals(c.str("gender")))) {
                throw fail(3, "请填写昵称、性别和生日");
            }
            if (u.registerStatus == 3) {
                u.nickName = c.str("nickName");
                u.birthday = c.str("birthday");
                u.gender = Integer.parseInt(c.str("gender"));
                u.cityName = c.str("cityName");
                u.registerStatus = 4;
            }
        }
        if (c.str("headImg") != null) {
            u.headImg = c.str("headImg");
            if (u.registerStatus == 4) {
                u.registerStatus = 5;
            }
        }
        return extra(u);
    }

    private Object edit(Call c) {
        User u = c.user;
        JSONObject b = c.json();
        if (b.getString("nickName") != null) {
            u.nickName = b.getString("nickName");
        }
        if (b.getString("headImg") != null) {
            u.headImg = b.getString("headImg");
        }
        if (b.getString("birthday") != null) {
            u.birthday = b.getString("birthday");
        }
        if (b.getInteger("height") != null) {
            u.height = b.getInteger("height");
        }
        if (b.getInteger("weight") != null) {
            u.weight = b.getInteger("weight");
        }
        u.introduction = pick(b, "introduction", u.introduction);
        u.feel = pick(b, "feel", u.feel);
        u.constellation = pick(b, "constellation", u.constellation);
        u.profession = pick(b, "profession", u.profession);
        u.school = pick(b, "school", u.school);
        u.wechat = pick(b, "wechat", u.wechat);
        u.salary = pick(b, "salary", u.salary);
        u.cityIds = pick(b, "cityIds", u.cityIds);
        u.label = pick(b, "label", u.label);
        u.hobby = pick(b, "hobby", u.hobby);
        u.expect = pick(b, "expect", u.expect);
        u.education = pick(b, "education", u.education);
        u.nature = pick(b, "nature", u.nature);
        u.autograph = pick(b, "autograph", u.autograph);
        return userInfo(u);
    }

    private static String pick(JSONObject b, String key, String old) {
        return b.getString(key) != null ? b.getString(key) : old;
    }

    private Object logout(User u) {
        u.token = null;
        return null;
    }

    /** Deleting the account needs a fresh SMS code for its phone; its content goes with it. */
    private Object cancel(Call c) {
        User u = c.user;
        checkCode(u.tel, c.str("code"));
        state.users.remove(u.id);
        state.dynamics.values().removeIf(d -> d.uid == u.id);
        state.albums.values().removeIf(a -> a.uid == u.id);
        for (User x : state.users.values()) {
            x.likes.remove(u.id);
            x.blocks.remove(u.id);
        }
        return null;
    }

    private Object labels(Call c) {
        JSONObject o = new JSONObject();
        Map<String, String> chosen = new HashMap<>();
        chosen.put("labelList", c.user.label);
        chosen.put("hobbyList", c.user.hobby);
        chosen.put("feelList", c.user.feel);
        chosen.put("expectList", c.user.expect);
        chosen.put("salaryList", c.user.salary);
        for (Map.Entry<String, List<String>> e : state.labels.entrySet()) {
            JSONArray a = new JSONArray();
            int key = 1;
            for (String v : e.getValue()) {
                String mine = chosen.get(e.getKey());
                a.add(State.obj("itemKey", String.valueOf(key++), "itemValue", v, "status", mine != null && mine.contains(v) ? 1 : 0));
            }
            o.put(e.getKey(), a);
        }
        return o;
    }

    private String inviteUrl(User u) {
        return server.url("invite?code=" + u.inviteCode);
    }

    private JSONObject share(User u, int operationType) {
        return State.obj("title", "邀请你加入", "content", u.nickName + " 邀请你一起来玩，邀请码 " + u.inviteCode,
                "linkUrl", inviteUrl(u), "thumImageurl", img(u), "shareType", 1, "operationType", operationType, "status", 1,
                "createTime", State.time(System.currentTimeMillis()));
    }

    /** The house's own code, which the app's invite dialog offers a user who has no friend's code. */
    private static final String HOUSE_INVITE_CODE = "XMI2RVJ";

    private Object inviteCode(Call c) {
        String code = c.str("code");
        if (c.user.usedInvite != null) {
            throw fail(3, "已填写过邀请码");
        }
        if (HOUSE_INVITE_CODE.equalsIgnoreCase(code)) {
            c.user.usedInvite = HOUSE_INVITE_CODE;
            return State.obj("url", inviteUrl(c.user), "inviteCode", HOUSE_INVITE_CODE);
        }
        for (User x : state.users.values()) {
            if (x != c.user && code != null && code.equalsIgnoreCase(x.inviteCode)) {
                c.user.usedInvite = x.inviteCode;
                return State.obj("url", inviteUrl(c.user), "inviteCode", x.inviteCode);
            }
        }
        throw fail(3, "邀请码不存在");
    }

    private Object notifySettings(Call c) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"newRadio", "newPraise", "shock", "newComment", "passedOwnRequest", "lookOwnPage",
                "lookOwnRedPhoto", "radioEnroll", "lookOwnWechat", "chat", "voice", "toOwnWechat"}) {
            o.put(k, c.user.settings.getOrDefault(k, 1) == 1);
        }
        return o;
    }

    private Object authFace(Call c) {
        check(c.user.faceUrl != null, "请先录入人脸样板照片");
        String id = state.token();
        faceChecks.put(id, c.user.id);
        return State.obj("verify_token", state.token(), "verifyToken", id, "bizId", id, "auth_id", id, "faceAuthId", c.num("face_type"));
    }

    /** The face check passed on the device: the user is verified, and a registration step 4 completes. */
    private Object afterAuthFace(Call c) {
        Long owner = faceChecks.remove(c.str("auth_id"));
        check(owner != null && owner == c.user.id, "认证信息无效");
        c.user.faceAuth = 2;
        if (c.user.registerStatus == 4) {
            c.user.registerStatus = 5;
            if (c.user.headImg == null) {
                c.user.headImg = c.user.faceUrl;
            }
        }
        return State.obj("auth_id", c.str("auth_id"), "faceImageUrl", server.url(c.user.faceUrl));
    }

    static Object check(boolean ok, String message) {
        if (!ok) {
            throw fail(3, message);
        }
        return null;
    }

    static boolean profileComplete(User u) {
        return u.nickName != null && u.birthday != null && u.height > 0 && u.weight > 0;
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    l.add(p.trim());
                }
            }
        }
        return l;
    }
}
