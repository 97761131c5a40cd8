// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer.Call;
import server.State.Notice;
import server.State.User;

/**
 * Message boxes: the notices that likes, comments, praises, gifts, enrolments, applications, incomes
 * and WeChat exchanges (heard through the IM server's message callback)
 * leave for a user, read through the sysmsg/* and aqs/uapi/sysMsg views; the applications to see
 * a private home page and their answers; reports and feedback.
 */
final class MessageRoutes extends Routes {

    static final int APPLY = 200, INCOME = 300, SYSTEM = 500, COMMENT = 600, SOCIAL = 700, PRAISE = 800;

    MessageRoutes(AppServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route(AppServer.AQS + "sysMsg", c -> {
            JSONArray a = new JSONArray();
            for (Notice n : State.page(box(c.user, c.num("msgType")), c.num("pn"), c.num("ps"))) {
                a.add(message(n));
                n.read = true;
            }
            return a;
        });
        server.routePrefix(AppServer.AQS + "sysMsg/", c -> {
            Notice n = notice(c.user, c.pathId());
            state.notices.remove(n.id);
            return null;
        });
        server.route("sysmsg/summary", c -> {
            JSONArray items = new JSONArray();
            int[] counts = new int[2200];
            for (Notice n : box(c.user, 0)) {
                counts[n.msgType] += n.read ? 0 : 1;
            }
            for (int t = 0; t < counts.length; t++) {
                if (counts[t] > 0) {
                    items.add(State.obj("msgType", t, "count", counts[t]));
                }
            }
            return State.obj("items", items, "totalUnreadCount", state.unread(c.user), "systemNoticeCount", counts[SYSTEM],
                    "interactCount", counts[APPLY], "dynamicsCount", counts[PRAISE] + counts[COMMENT]);
        });
        server.route("sysmsg/dynamicsMsgNotice", c -> {
            JSONArray a = new JSONArray();
            int type = c.num("sysMsgType") == 1 ? COMMENT : PRAISE;
            for (Notice n : State.page(box(c.user, type), c.num("page"), c.num("countOfPage"))) {
                State.Dynamic d = state.dynamics.get(n.detailId);
                String first = d == null || d.media.isEmpty() ? null : d.media.getJSONObject(0).getString("imageUrl");
                JSONObject row = station(n);
                row.put("dynamicsInfo", State.obj("dynamicsId", String.valueOf(n.detailId), "dynamicsContentId", String.valueOf(n.detailId),
                        "dynamicsContent", d == null ? null : d.content, "thumFirstImg", first, "del", d == null || d.deleted ? 1 : 0));
                a.add(row);
                n.read = true;
            }
            return a;
        });
        server.route("sysmsg/interactMsgNotice", c -> {
            JSONArray a = new JSONArray();
            for (Notice n : State.page(box(c.user, APPLY), c.num("page"), c.num("countOfPage"))) {
                JSONObject row = station(n);
                // an application's state: 2201 waiting, 2202 granted, 2203 refused
                row.put("msgType", 2200 + n.dealStatus);
                a.add(row);
                n.read = true;
            }
            return a;
        });
        server.route("sysmsg/systemMsgNotice", c -> {
            JSONArray a = new JSONArray();
            for (Notice n : State.page(box(c.user, SYSTEM), c.num("page"), c.num("countOfPage"))) {
                a.add(State.obj("title", "系统通知", "content", n.remark, "createTime", State.time(n.createTime), "msgType", n.msgType));
                n.read = true;
            }
            return a;
        });
        server.route("user/applyUserHome", c -> {
            User o = other(c, "user_id", "userId");
            UserRoutes.check(o != c.user, "不能申请自己");
            int access = homeAccess(state, c.user, o);
            UserRoutes.check(access != 2, "已申请，请等待对方同意");
            UserRoutes.check(access != 3, "对方已拒绝");
            // a plain application with no photo: sub-type 201 is a photo application, drawn with the
            // burn-after-reading mark, and a photo in the row opens the burn-after-reading viewer
            Notice n = state.notify(o, c.user, APPLY, APPLY, 0, c.user.nickName + " 申请查看你的主页");
            n.detailId = n.id;
            n.dealStatus = 1; // waiting: the owner's list offers agree and refuse
            n.extData.put("content", "${nickName} 申请查看你的主页");
            return null;
        });
        server.route("user/editApplyUserHome", c -> {
            User applicant = other(c, "user_id", "userId");
            for (Notice n : box(c.user, APPLY)) {
                if (n.fromUid == applicant.id && n.dealStatus == 1) {
                    answer(n, c.num("status") == 2);
                    return null;
                }
            }
            throw fail(3, "申请不存在");
        });
        server.route(AppServer.AQS + "album/confirmApply", c -> {
            Notice n = notice(c.user, c.str("applyId"));
            UserRoutes.check(n.msgType == APPLY && n.dealStatus == 1, "申请已处理");
            answer(n, c.json().getBooleanValue("pass"));
            return null;
        });
        server.route(AppServer.AQS + "album/firedApplyImg", c -> {
            notice(c.user, c.str("applyId")).fired = true;
            return null;
        });
        server.route("other/report", c -> {
            UserRoutes.check(c.str("content") != null || c.str("reportType") != null, "请选择举报原因");
            state.reports.add(State.obj("uid", c.user.id, "report", c.json()));
            return null;
        });
        server.route("other/feedBack", c -> {
            UserRoutes.check(c.str("content") != null, "请填写反馈内容");
            state.reports.add(State.obj("uid", c.user.id, "feedback", c.json()));
            return null;
        });
    }

    /**
     * The IM server's message callback: an accepted WeChat exchange (a ChangeWechat message of
     * status 2) leaves each side a social-account notice carrying the other's WeChat id.
     */
    void imMessage(EMMessage m) {
        if (m.getType() != EMMessage.Type.CUSTOM || !"ChangeWechat".equals(((EMCustomMessageBody) m.getBody()).event())
                || !"2".equals(((EMCustomMessageBody) m.getBody()).getParams().get("status"))) {
            return;
        }
        synchronized (state) {
            User accepter = state.user(m.getFrom());
            User asker = state.user(m.getTo());
            if (accepter != null && asker != null) {
                social(asker, accepter);
                social(accepter, asker);
            }
        }
    }

    private void social(User to, User from) {
        Notice n = state.notify(to, from, SOCIAL, SOCIAL + 1, from.id, from.nickName + " 与你交换了微信");
        n.extData.put("content", "${nickName} 与你交换了微信");
        n.extData.put("wechatId", from.wechat);
    }

    /**
     * The viewer's access to owner's private home page, as the user detail's showPersonal: 0 once an
     * application is granted, else 1 may apply, 2 the latest application waits, 3 it was refused.
     */
    static int homeAccess(State state, User viewer, User owner) {
        int access = 1;
        for (Notice n : state.notices.values()) {
            if (n.msgType == APPLY && n.toUid == owner.id && n.fromUid == viewer.id) {
                if (n.dealStatus == 2) {
                    return 0;
                }
                access = n.dealStatus == 1 ? 2 : 3;
            }
        }
        return access;
    }

    private void answer(Notice n, boolean pass) {
        n.dealStatus = pass ? 2 : 3;
        User applicant = state.users.get(n.fromUid);
        User owner = state.users.get(n.toUid);
        if (applicant != null) {
            Notice answer = state.notify(applicant, owner, SYSTEM, SYSTEM + 1, owner.id, owner.nickName + (pass ? " 同意了你的申请" : " 拒绝了你的申请"));
            answer.extData.put("content", "${nickName}" + (pass ? " 同意了你的申请" : " 拒绝了你的申请"));
        }
    }

    /** The user's notices of one msgType (0 for all), newest first. */
    List<Notice> box(User u, int msgType) {
        List<Notice> l = new ArrayList<>();
        for (Notice n : state.notices.values()) {
            if (n.toUid == u.id && (msgType == 0 || n.msgType == msgType)) {
                l.add(n);
            }
        }
        Collections.reverse(l);
        return l;
    }

    private Notice notice(User u, String id) {
        try {
            Notice n = state.notices.get(Long.parseLong(id));
            if (n != null && n.toUid == u.id) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // not a message id
        }
        throw fail(4000400, "消息不存在");
    }

    /** The aqs ChatMessage row. */
    private JSONObject message(Notice n) {
        User from = state.users.get(n.fromUid);
        return State.obj("id", n.id, "markRead", n.read, "detailId", n.detailId, "msgType", n.msgType, "subMsgType", n.subMsgType,
                "remark", n.remark, "htmlContent", n.remark, "nickName", from == null ? null : from.nickName,
                "headImg", from == null ? null : img(from), "thumHeadImg", from == null ? null : img(from),
                "relationUserId", from == null ? null : from.uid(), "fired", n.fired, "createTime", State.time(n.createTime),
                "dealStatus", n.dealStatus, "extData", n.extData.toJSONString());
    }

    /** The StationMessage row of the old sysmsg views. */
    private JSONObject station(Notice n) {
        User from = state.users.get(n.fromUid);
        JSONObject user = from == null ? new JSONObject() : State.obj("userId", from.uid(), "nickName", from.nickName,
                "headImg", img(from), "thumHeadImg", img(from), "gender", from.gender);
        return State.obj("createTime", State.time(n.createTime), "msgType", n.subMsgType, "userInfo", user, "content", n.remark);
    }
}
