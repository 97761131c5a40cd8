// Test stand-in for the app's server, kept out of the app: see AppServer.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer.Call;
import server.State.Album;
import server.State.User;

/** Albums (photos and videos, burn-after-reading and red-envelope marks, unlocks) and uploads. */
final class AlbumRoutes extends Routes {

    AlbumRoutes(AppServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("file/getUploadFileInfo", c -> {
            String name = state.token() + (c.num("fileType") == 2 ? ".mp4" : ".jpg");
            String slot = "up-" + state.token();
            state.uploadSlots.put(slot, name);
            return State.obj("finalUrl", server.url("files/" + name), "uploadUrl", server.url("files/" + slot),
                    "headers", new JSONObject(), "fileName", name, "mode", 1, "fire", 0);
        });
        server.route("album/add", c -> {
            UserRoutes.check(!c.array().isEmpty(), "请选择照片或视频");
            for (Object o : c.array()) {
                JSONObject m = (JSONObject) o;
                Album a = new Album();
                a.albumId = String.valueOf(state.nextId());
                a.uid = c.user.id;
                a.imageUrl = m.getString("imageUrl");
                a.videoUrl = m.getString("videoUrl");
                a.fileType = m.getIntValue("fileType") == 2 || a.videoUrl != null ? 2 : 1;
                a.type = m.getIntValue("type") == 2 ? 2 : 1;
                a.videoTime = m.getIntValue("videoTime");
                state.albums.put(a.albumId, a);
            }
            return null;
        });
        server.route("album/list", c -> albumItems(server, owner(c, "user_id"), c.user, 1, c.num("page"), c.num("countOfPage")));
        server.route("album/videoList", c -> albumItems(server, owner(c, "user_id"), c.user, 2, c.num("page"), c.num("countOfPage")));
        server.route("album/del", c -> {
            for (Object o : c.array()) {
                own(c.user, ((JSONObject) o).getString("albumId"));
            }
            for (Object o : c.array()) {
                state.albums.remove(((JSONObject) o).getString("albumId"));
            }
            return null;
        });
        server.route("album/setType", c -> {
            Album a = own(c.user, c.str("albumId"));
            a.type = c.num("type") == 2 ? 2 : 1;
            a.redAmount = c.num("red_amount");
            return null;
        });
        server.route(AppServer.AQS + "album/search", c -> {
            Integer fileType = c.json().getInteger("fileType");
            return imageItems(server, owner(c, "userId"), c.user, fileType == null || fileType == 0 ? null : fileType);
        });
        server.route(AppServer.AQS + "album/modify", c -> {
            Album a = own(c.user, c.str("id"));
            JSONObject b = c.json();
            if (b.getBooleanValue("delete")) {
                state.albums.remove(a.albumId);
                return null;
            }
            if (b.getBoolean("fire") != null) {
                a.type = b.getBoolean("fire") ? 2 : 1;
            }
            if (b.getBoolean("red") != null) {
                for (Album x : state.albums.values()) {
                    if (x.uid == a.uid && x.fileType == a.fileType) {
                        x.redAmount = 0;
                    }
                }
                a.redAmount = b.getBoolean("red") ? State.ALBUM_PRICE : 0;
            }
            return null;
        });
        server.route(AppServer.AQS + "album/unban", c -> {
            User o = owner(c, "userId");
            User me = c.user;
            if (!me.albumUnbanned.contains(o.id)) {
                boolean goddess = me.gender == 2 && me.goddess == 2;
                if (!goddess) {
                    UserRoutes.check(me.gender != 2 || me.faceAuth == 2, "请先完成真人认证");
                    UserRoutes.check(state.freeUnlocksLeft(me) > 0, "今日免费解锁次数已用完");
                    me.usedFreeUnlocks++;
                }
                me.albumUnbanned.add(o.id);
            }
            return null;
        });
    }

    private User owner(Call c, String key) {
        User u = state.user(c.str(key));
        return u == null ? c.user : u;
    }

    private Album own(User u, String albumId) {
        Album a = albumId == null ? null : state.albums.get(albumId);
        UserRoutes.check(a != null && a.uid == u.id, "相册内容不存在");
        return a;
    }

    static List<Album> of(State state, User owner, Integer fileType) {
        List<Album> l = new ArrayList<>();
        for (Album a : state.albums.values()) {
            if (a.uid == owner.id && (fileType == null || a.fileType == fileType)) {
                l.add(a);
            }
        }
        Collections.reverse(l);
        return l;
    }

    /** AlbumItem / StationMediaBean rows of one user's album, as the viewer sees them. */
    static JSONArray albumItems(AppServer server, User owner, User viewer, Integer fileType, int page, int size) {
        JSONArray arr = new JSONArray();
        for (Album a : State.page(of(server.state, owner, fileType), page, size)) {
            arr.add(albumItem(server, a, viewer));
        }
        return arr;
    }

    static JSONObject albumItem(AppServer server, Album a, User viewer) {
        String img = server.url(a.imageUrl);
        // type 2 is burn-after-reading; fire says whether this viewer has burned it, and watch tells the profile header
        // the same: 2 not yet viewed (阅后即焚), 1 burned
        return State.obj("albumId", a.albumId, "fileType", a.fileType, "imageType", a.fileType, "userId", String.valueOf(a.uid), "type", a.type,
                "fire", viewer.burned.contains(a.albumId) ? 1 : 0, "redAmount", a.redAmount, "markOwner", a.uid == viewer.id ? 1 : 0,
                "imageUrl", img, "imageUrlOri", img, "imageUrlThum", img, "imageUrlBlur", img, "imageUrlThumBlur", img,
                "videoUrl", server.url(a.videoUrl), "videoTime", String.valueOf(a.videoTime), "videoCover", img,
                "watch", viewer.burned.contains(a.albumId) ? 1 : 2, "auditStatus", 1, "collectStatus", collected(viewer, a.albumId) ? 1 : 0);
    }

    /** ImageItem rows: the same album in the shape of the profile and aqs views. */
    static JSONArray imageItems(AppServer server, User owner, User viewer, Integer fileType) {
        JSONArray arr = new JSONArray();
        for (Album a : of(server.state, owner, fileType)) {
            String img = server.url(a.imageUrl);
            arr.add(State.obj("id", Long.parseLong(a.albumId), "albumId", a.albumId, "userId", String.valueOf(a.uid),
                    "fileType", a.fileType, "fire", a.type == 2 ? 1 : 0, "fired", viewer.burned.contains(a.albumId) ? 1 : 0,
                    "markOwner", a.uid == viewer.id, "red", a.redAmount > 0, "payRed", false,
                    "oriImageUrl", img, "thumImageUrl", img, "blurImageUrl", img, "videoUrl", server.url(a.videoUrl),
                    "auditStatus", 1, "collectStatus", collected(viewer, a.albumId) ? 1 : 0,
                    "redPricing", a.redAmount > 0 ? State.obj("id", 50, "gold", a.redAmount, "tradeType", a.fileType == 2 ? 60 : 50) : null));
        }
        return arr;
    }

    /** The media a collect entry of type 2 points at, or null once deleted. */
    static JSONObject albumMedia(AppServer server, String albumId) {
        Album a = albumId == null ? null : server.state.albums.get(albumId);
        return a == null ? null : State.obj("userId", String.valueOf(a.uid), "imageUrl", server.url(a.imageUrl),
                "videoUrl", server.url(a.videoUrl), "fileType", a.fileType);
    }

    private static boolean collected(User viewer, String id) {
        for (String s : viewer.collects) {
            if (id.equals(JSONObject.parseObject(s).getString("collectId"))) {
                return true;
            }
        }
        return false;
    }
}
