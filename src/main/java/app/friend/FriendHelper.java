/*
 * Keeps the friend store and its listeners in step. Each method that changes FriendStore posts a
 * FriendChangedEvent after the change: it carries the record after a save, or carries null and the
 * friend ID after a removal. applyFriendUpdate merges a partial protocol message into a stored
 * record by tag number, and getMapFromJsonString turns a flat JSON string into a map.
 */
package app.friend;

import android.text.TextUtils;

import app.util.JsonUtil;
import app.data.friend.model.FriendChangedEvent;
import app.event.EventBus;
import app.log.core.output.AppLogger;
import app.protocol.pack.message.ProtoMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FriendHelper {


    /**
     * 修改好友的备注
     * @param targetId 好友ID
     * @param note 备注
     */
    public static void updateFriendField(String targetId, String note) {
        // A missing friend gets a new record whose nickname is the ID. An existing one has its
        // type and status forced to 1 before the note is set.
        FriendRecord rec = FriendStore.get(targetId);
        if (rec == null) {
            rec = FriendRecord.create(targetId);
        } else {
            rec.setFriendType(1);
            rec.setStatus(1);
        }
        rec.setNote(note);
        FriendStore.save(rec);
        EventBus.post(new FriendChangedEvent(rec, null));
    }

    /**
     * 删除好友
     * @param targetId 目标好友ID
     */
    public static void removeFriend(String targetId) {
        // Removes without the block-list option.
        removeFriendRecord(targetId, false);
    }

    /**
     * 解析仅包含一级属性的(非嵌套)JSON字符串
     * @param jsonString 待解析字符串
     * @return 以map形式返回
     */
    public static Map<String, Object> getMapFromJsonString(String jsonString) {
        // Null is returned both for empty input and for a parse error, so callers can't tell the
        // two apart. Values keep their JSON types, so a nested object stays a JSONObject.
        if (TextUtils.isEmpty(jsonString)) return null;
        try {
            JSONObject jsonObject = JsonUtil.parseObject(jsonString);
            /** 定义Map，等待接收jsonObject的内容 **/
            Map<String, Object> maps = new HashMap<>();
            /** 获取jsonObject所有的keys **/
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                maps.put(key, value);
            }
            return maps;
        } catch (Exception e) {
            AppLogger.e("FriendHelper", "FriendHelper getMapFromJsonString exception, e=" + e.getMessage());
            return null;
        }
    }

    /**
     * 从好友列表中删除好友
     * @param friendId 目标好友ID
     */
    public static void unfriend(String friendId) {
        // Uses the one-argument store removal, which takes no block-list flag.
        FriendStore.remove(friendId);
        EventBus.post(new FriendChangedEvent(null, friendId));
    }

    public static void removeFriendRecord(String targetId, boolean toBlockList) {
        FriendStore.remove(targetId, toBlockList);
        EventBus.post(new FriendChangedEvent(null, targetId));
    }

    /**
     * Field 4 must hold the friend ID. If no stored record matches it, the message is ignored.
     */
    public static void applyFriendUpdate(ProtoMessage msg) {
        if (msg == null || msg.getFieldCount() == 0) {
            return ;
        }
        String friendId = msg.getString(4);
        FriendRecord record = FriendStore.get(friendId);
        if (record == null) {
            return;
        }
        // fieldNum is a position in the message and getFieldTag maps it to a tag, so only the
        // fields actually sent are applied. Tags outside 4 to 13 are skipped. Because field 4 is
        // also the lookup key, the nickname becomes the friend ID.
        for (int fieldNum = 0; fieldNum < msg.getFieldCount(); fieldNum++) {
            int index = msg.getFieldTag(fieldNum);
            switch (index) {
                case 4:
                    record.setNickname(msg.getString(index));
                    break;

                case 5:
                    record.setFriendType(msg.getInt(index));
                    break;

                case 6:
                    record.setStatus(msg.getInt(index));
                    break;

                case 7:
                    // The cast keeps the low 8 bits, so 300 becomes 44.
                    record.setFlags((byte)msg.getInt(index));
                    break;

                case 8:
                    record.setAvatarUrl(msg.getString(index));
                    break;

                case 9:
                    record.setLastActiveTime(msg.getLong(index));
                    break;

                case 10:
                    record.setSignature(msg.getString(index));
                    break;

                case 11:
                    record.setAddTime(msg.getLong(index));
                    break;

                case 12:
                    record.setUpdateTime(msg.getLong(index));
                    break;

                case 13:
                    record.setNote(msg.getString(index));
                    break;

                default:
                    break;
            }
        }
        FriendStore.save(record);
        EventBus.post(new FriendChangedEvent(record, null));
    }
}
