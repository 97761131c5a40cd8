/*
 * Gives a subclass that declares no fields of its own the same row mapping as ChatMessage, so its
 * instances convert to and from the column set that DbHelper uses for both chat tables.
 */
package app.net.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.milavia.yehou.annotation.NetData;

import java.lang.reflect.Field;

/**
 * Overrides both mappings so they use only the fields declared in ChatMessage, which this class
 * inherits; these versions write and read those inherited fields.
 */
@NetData
public class ChatMessageRecord extends ChatMessage {

    /**
     * Yields one key per readable field of a supported type, named exactly as the field; userId 42
     * and msg "hi", for example, become userId=42 and msg=hi, ready for SQLiteDatabase.insert.
     */
    @Override
    public ContentValues translate2ContentValues() {
        ContentValues mValues = new ContentValues();

        // 只取父类 ChatMessage 声明的字段
        Class<? super ChatMessageRecord> mClass = ChatMessage.class;
        // Fixed to ChatMessage.class rather than getClass(), so a further subclass still
        // maps only the fields declared there.
        Field[] files = mClass.getDeclaredFields();

        for (Field field : files) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            String name = field.getName();

            Object object = null;
            try {

                // Reading the parent's Field objects on this instance works because every
                // ChatMessageRecord is a ChatMessage; primitives come back boxed so the wrapper
                // checks below match.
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
                    // Boolean values go in as Boolean, the column is typed integer, and
                    // cursor2Bean reads true back only from 1.
                    mValues.put(name, (Boolean) object);
                } else if (object instanceof Character) {
                    mValues.put(name, (String) object);
                } else if (object instanceof Float) {
                    mValues.put(name, (Float) object);
                } else if (object instanceof Double) {
                    mValues.put(name, (Double) object);
                }

            } catch (IllegalArgumentException e) {
                // A field that fails here is printed and its key left out, and conversion goes on
                // with the next field.
                e.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }

        }
        return mValues;
    }

    /**
     * 将数据库中取出游标转换成对象
     */
    @Override
    public ChatMessageRecord cursor2Bean(Cursor cursor) throws IllegalAccessException {

        // The covariant return type lets callers get a ChatMessageRecord without a cast. A cursor
        // still before its first row is moved onto it; one already on a row is read at that row.
        if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }

        // 只取父类 ChatMessage 声明的字段
        Class<? super ChatMessageRecord> mClass = ChatMessage.class;
        Field[] fields = mClass.getDeclaredFields();

        for (Field field : fields) {//遍历域，获取以域名字为索引，在cursor中取出值，并赋值给对象
            String orign = field.getName();
            // Columns are looked up by field name, and a field without a column keeps its previous
            // value, so reusing one instance for queries with different column sets can carry
            // values over.
            int index = cursor.getColumnIndex(orign);
            if (index != -1) {//存在列名
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Class<?> type = field.getType();
                if (type == Byte.TYPE) {
                    // Byte columns come back through getShort and are narrowed, so a stored 200
                    // reads as -56.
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
        // Returns this instance filled in place rather than a new object.
        return this;
    }
}
