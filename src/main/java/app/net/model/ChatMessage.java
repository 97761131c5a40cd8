/*
 * Models one chat message and maps it to and from SQLite rows by reflection over the fields its
 * runtime class declares, so each public field name is also a column name. translate2ContentValues
 * reads every field into ContentValues for an insert. cursor2Bean copies a cursor row back into
 * this object, choosing the cursor getter by field type. DbHelper builds its chat tables from the
 * same field list, which keeps columns and keys in step.
 */
package app.net.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;
import java.lang.reflect.Field;

@NetData
public class ChatMessage implements Serializable {

    public long userId;                        // 用户ID
    public String nickname;                    // 用户昵称
    public String head;                        // 用户头像

    public String tnickname;                // 接收方名字
    public String thead;                    // 接收方头像
    public String netid;                    // 用户网络ID
    public String tnetid;                    // 接收方网络ID

    public int type;                        // 聊天类型
    public int subtype;                        // 聊天子类型

    public int msgType;
    public String msg;
    public String imgPath;
    public String audioUrl;
    public String videoPath;

    public long time;
    public int readStatus;
    public int unReadCount;

    public long audioDuration;
    public long videoDuration;

    public double latitude;
    public double longitude;
    public String address;

    public String msgAttachment;

    public boolean goddess;                    // 女神认证
    public boolean faceAuth;

    /**
     * 将数据库中取出游标转换成对象
     */
    public ChatMessage cursor2Bean(Cursor cursor) throws IllegalAccessException {

        // A fresh cursor is moved onto its first row so a single-row query result can be passed
        // straight in; a cursor already on a row is read where it is, and the result of
        // moveToFirst is not checked.
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }

        // getClass() means a subclass instance reflects over the subclass's own declared fields
        // rather than these, which is why ChatMessageRecord overrides both mappings.
        Class<? extends ChatMessage> clazz = this.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {//遍历域，获取以域名字为索引，在cursor中取出值，并赋值给对象
            String orign = field.getName();
            // A field with no matching column gets index -1 and keeps its current value, so a
            // query that selects only some columns fills only those fields.
            int index = cursor.getColumnIndex(orign);
            if (index != -1) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Class<?> type = field.getType();
                if (type == Byte.TYPE) {
                    // Byte fields are read as a short and narrowed; a stored 300, for example,
                    // becomes 44.
                    field.set(this, (byte) cursor.getShort(index));
                } else if (type == Short.TYPE) {
                    field.set(this, cursor.getShort(index));
                } else if (type == Integer.TYPE) {
                    field.set(this, cursor.getInt(index));
                } else if (type == Long.TYPE) {
                    field.set(this, cursor.getLong(index));
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == byte[].class) {
                    field.set(this, cursor.getBlob(index));
                } else if (type == Boolean.TYPE) {
                    // Booleans are stored as integers, so only a column holding 1 gives true and 0
                    // or 2 give false.
                    field.set(this, cursor.getInt(index) == 1);
                } else if (type == Character.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == Float.TYPE) {
                    field.set(this, cursor.getFloat(index));
                } else if (type == Double.TYPE) {
                    field.set(this, cursor.getDouble(index));
                }
            }
        }
        // Returns this same instance, filled in place.
        return this;
    }

    /**
     * 将对象的字段按字段名转换成ContentValues
     */
    public ContentValues translate2ContentValues() {
        ContentValues mValues = new ContentValues();

        Class<? extends ChatMessage> mClass = this.getClass();
        Field[] files = mClass.getDeclaredFields();

        for (Field field : files) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            String name = field.getName();
            Object object = null;
            try {
                // field.get boxes primitives, so an int field arrives as Integer and matches the
                // wrapper tests below; a null String matches none of them and gets no key, leaving
                // that column to its default on insert.
                object = field.get(this);
                if (object instanceof Byte) {
                    mValues.put(name, (Byte) object);
                } else if (object instanceof Short) {
                    mValues.put(name, (Short) object);
                } else if (object instanceof Integer) {
                    mValues.put(name, (Integer) object);
                } else if (object instanceof Long) {
                    mValues.put(name, (Long) object);
                } else if (object instanceof String) {
                    mValues.put(name, (String) object);
                } else if (object instanceof byte[]) {
                    mValues.put(name, (byte[]) object);
                } else if (object instanceof Boolean) {
                    mValues.put(name, (Boolean) object);
                } else if (object instanceof Character) {
                    mValues.put(name, (String) object);
                } else if (object instanceof Float) {
                    mValues.put(name, (Float) object);
                } else if (object instanceof Double) {
                    mValues.put(name, (Double) object);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }

        return mValues;
    }
}
