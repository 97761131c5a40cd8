/*
 * Creates and upgrades the app's SQLite schema, deriving each table's columns by reflection from a
 * model class's declared fields. TYPE_MAP turns a Java field type into the column type text that
 * buildCreateSql writes. onCreate builds two tables with the same ChatMessage column set, and
 * onUpgrade drops both and rebuilds them. The public table check opens and closes its own readable
 * handle, while the private overload runs on a handle that is already open.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.net.model.ChatMessage;
import app.util.CodeTables.ClassKeys;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 数据库帮助类
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Keyed by primitive Class objects such as Integer.TYPE rather than the wrappers, because
     * field.getType() on a primitive field returns the primitive class.
     */
    public static final HashMap<Class<?>, String> TYPE_MAP = new HashMap<>();

    static {
        TYPE_MAP.put(Byte.TYPE, "byte");
        TYPE_MAP.put(Integer.TYPE, "integer");
        TYPE_MAP.put(Short.TYPE, "short");
        TYPE_MAP.put(Long.TYPE, "long");
        TYPE_MAP.put(Float.TYPE, "float");
        TYPE_MAP.put(Double.TYPE, "double");
        TYPE_MAP.put(Boolean.TYPE, "integer");//sqlite无boolean类型，转换成integer
        TYPE_MAP.put(Character.TYPE, "char(1)");
        TYPE_MAP.put(String.class, "text");
        TYPE_MAP.put(byte[].class, "blob");
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The database name and schema version are fixed here and the name and version arguments
        // are not passed on, so raising the 2 is what makes SQLiteOpenHelper call onUpgrade.
        super(context, "acme_db", factory, 2);
    }

    public boolean isTableExists(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getReadableDatabase();
            result = isTableExists(db, tableName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, ChatMessage.class, ClassKeys.chatMessageRecordTable);
        createTable(db, ChatMessage.class, ClassKeys.chatMessageTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Uses the handle passed in, because the public check would call getReadableDatabase from
        // inside the upgrade, which SQLiteOpenHelper rejects as a recursive open. Dropping both
        // tables discards every stored message before onCreate rebuilds them empty.
        if (isTableExists(db, ClassKeys.chatMessageRecordTable)) {
            db.execSQL("drop table " + ClassKeys.chatMessageRecordTable);
        }
        if (isTableExists(db, ClassKeys.chatMessageTable)) {
            db.execSQL("drop table " + ClassKeys.chatMessageTable);
        }
        this.onCreate(db);
    }

    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select count(1) from sqlite_master  where type ='table' and name =?", new String[]{tableName.trim()});
        try {
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public final void createTable(SQLiteDatabase db, Class mClass, String table) {
        String createSql = buildCreateSql(mClass, table);
        db.execSQL(createSql);
    }

    public final String buildCreateSql(Class<?> mClass, String table) {
        // Example: fields long userId and String nickname give "create table if not exists T(_id
        // integer primary key autoincrement,userId long,nickname text)"; a comma goes only between
        // fields.
        StringBuffer sb = new StringBuffer("create table if not exists " + table + "(_id integer primary key autoincrement,");

        Field[] declaredFields = mClass.getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            Field field = declaredFields[i];
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            String type = TYPE_MAP.get(field.getType());
            sb.append(field.getName()).append(" ").append(type);
            if (i < declaredFields.length - 1) {
                sb.append(",");
            }
        }
        return sb.append(")").toString();
    }
}
