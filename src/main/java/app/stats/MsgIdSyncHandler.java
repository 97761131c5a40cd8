/*
 * Keeps the client's list of pushed message ids in step with the server. A single push is
 * converted, posted, recorded in a JSON array of ids kept in settings, and acknowledged with the
 * block id and message id. An id list compares each item with the recorded ids: known ones are
 * dropped from the set, unknown ones are posted and gathered into one request sent back with
 * subtype 17. The stored sync value is raised to the highest id seen, and only recorded ids above
 * it are kept for the next round.
 */
package app.stats;

import android.text.TextUtils;

import app.stats.PushManager;
import app.stats.Settings2;
import im.chat.sdk.ack.AckPayload;
import app.stats.BytesLongsPayload;
import im.chat.sdk.event.EventBus;
import app.stats.BaseHandler;
import im.chat.sdk.model.msg.entity.MsgInfo;
import im.chat.sdk.protocol.pack.message.ProtoMessage;
import app.stats.Block;
import im.chat.sdk.response.msg.MsgPushBlock;
import app.stats.IdListBlock;
import im.chat.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Handle incoming message
 */
public class MsgIdSyncHandler extends BaseHandler {

    @Override
    public void handle(Block block) {
        if (block instanceof MsgPushBlock) {
            MsgInfo msg = toMsg(((MsgPushBlock) block).getItem());
            // A null item posts and replies nothing, so reply is never reached with a null
            // message.
            if (msg != null) {
                long msgId = msg.getId();
                EventBus.post(msg);

                addId(msgId);
                reply(block, msg);
            }

            return;
        }

        if (block instanceof IdListBlock) {
            List<ProtoMessage> msgList = ((IdListBlock) block).getItems();
            long time = Settings2.getSyncTime();
            // An empty or null list leaves the sync value and the recorded ids untouched.
            if (msgList == null || msgList.isEmpty()) {
                return;
            }

            HashSet<Long> msgIds = getIds();
            List<Long> deleted = new ArrayList<>();
            MsgInfo msg;
            for (ProtoMessage item : msgList) {
                msg = toMsg(item);
                if (msg == null) {
                    continue;
                }

                // The stored sync value is compared with message ids and raised to the largest one
                // in the list.
                if (msg.getId() > time) {
                    time = msg.getId();
                }

                // Ids already recorded from single pushes were handled then; they are taken out of
                // the set and not posted again. Example: recorded {5, 9}, list ids 5 and 7, stored
                // value 6: 5 is removed and skipped, 7 is posted and sent back, the value becomes
                // 7, and 9 stays because 9 > 7.
                if (msgIds.contains(msg.getId())) {
                    msgIds.remove(msg.getId());
                    continue;
                }

                EventBus.post(msg);
                deleted.add(msg.getId());
            }

            Settings2.setSyncTime(time);
            keepNewer(msgIds, time);
            // This request is sent even when every item was already known and the list is empty.
            sendDelete(deleted);
        }
    }

    /**
     * Appends the id to the stored JSON array unless it is already there; an empty or unparseable
     * string starts a new array holding just this id.
     */
    public final void addId(long msgId) {
        String content = Settings2.getSyncIds();
        JSONArray ids = null;

        if (!TextUtils.isEmpty(content)) {
            ids = JsonUtil.parseArray(content);
            if (ids != null) {
                boolean exists = false;
                for (int i = 0; i < ids.length(); i ++) {
                    if (msgId == JsonUtil.getLong(ids, i)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    ids.put(msgId);
                }
            }
        }

        if (ids == null) {
            ids = new JSONArray();
            ids.put(msgId);
        }

        Settings2.setSyncIds(ids.toString());
    }

    public final HashSet<Long> getIds() {
        HashSet<Long> ret = new HashSet<>();
        String content = Settings2.getSyncIds();

        if (!TextUtils.isEmpty(content)) {
            JSONArray arr = JsonUtil.parseArray(content);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i ++) {
                    ret.add(JsonUtil.getLong(arr, i));
                }
            }
        }

        return ret;
    }

    /**
     * Rewrites the stored ids with only those strictly above bound; a null set leaves storage
     * unchanged.
     */
    public final void keepNewer(HashSet<Long> set, long bound) {
        if (set != null) {
            JSONArray arr = new JSONArray();
            for (long id : set) {
                if (id > bound) {
                    arr.put(id);
                }
            }

            Settings2.setSyncIds(arr.toString());
        }
    }

    public final void sendDelete(List<Long> ids) {
        BytesLongsPayload request = new BytesLongsPayload();
        request.setType((byte) 7);
        request.setSubType((byte) 17);
        request.setIds(ids);

        PushManager.getInstance().send(request, PushManager.Priority.NORMAL);
    }

    public final void reply(Block block, MsgInfo msg) {
        AckPayload response = new AckPayload();
        response.setId(block.getId());
        response.setValue(msg.getId());

        PushManager.getInstance().send(response,
                PushManager.Priority.NORMAL);
    }

    /**
     * Fields 1 and 4 must be numeric strings; Long.parseLong throws NumberFormatException
     * otherwise and the exception leaves handle.
     */
    public final MsgInfo toMsg(ProtoMessage item) {
        if (item == null) {
            return null;
        }

        MsgInfo info = new MsgInfo();
        info.setId(Long.parseLong(item.getString(1)));
        info.setSender(item.getString(2));

        info.setTime(Long.parseLong(item.getString(4)));
        info.setContent(item.getString(5));
        return info;
    }

}
