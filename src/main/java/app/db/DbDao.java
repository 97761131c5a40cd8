/*
 * Writes chat messages into the local SQLite store through one lazily created, process-wide
 * instance that owns a DbHelper built from the application context. Each insert first asks the
 * helper whether the target table exists, which opens and closes its own handle. It then opens a
 * writable handle, converts the message to column values by reflection, inserts the row and closes
 * the handle.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milavia.yehou.MainApplication;

import app.net.model.ChatMessage;
import app.util.CodeTables.ClassKeys;

public class DbDao {

    public static DbDao instance;

    public String TAG = "DbDao";

    public Context context;
    public DbHelper helper;

    public DbDao() {
        context = MainApplication.getAppContext();
        helper = new DbHelper(context, null, null, 0);
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each building a helper.
     */
    public static DbDao getInstance() {
        if (instance == null) {
            synchronized (DbDao.class) {
                if (instance == null) {
                    instance = new DbDao();
                }
            }
        }
        return instance;
    }

    /**
     * 单条增加ChatMessage
     */
    public void insertChatMessage(ChatMessage msg) {
        String tbname = ClassKeys.chatMessageTable;
        boolean isExist = helper.isTableExists(tbname);
        if (!isExist) {
            Log.e(TAG, "insertChatMessage()......tb not exist");
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = msg.translate2ContentValues();
            // The row id returned by insert is not checked, and exceptions are only printed, so a
            // caller cannot tell whether the row was written.
            db.insert(tbname, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
