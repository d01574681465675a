package com.torrarel.appbase.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite database built from a DBConfig. The last one created is the instance that getInstance
 * returns, and the static config calls use it; string settings live in a table of their own.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    private static LocalDatabase instance;

    private DBConfig config;

    public LocalDatabase(Context ctx, DBConfig config) {
        super(ctx, config.dbname, null, config.dbversion);
        this.config = config;
        // Every new instance replaces the shared one. Static calls made before any instance exists
        // fail on the null instance.
        instance = this;
    }

    public static LocalDatabase getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String query : config.queries) {
            db.execSQL(query);
        }
        // Added after the caller's statements, so every database built this way has the settings
        // table.
        db.execSQL("CREATE TABLE config (name TEXT, value TEXT, PRIMARY KEY(name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getquery(String query) {
        return getWritableDatabase().rawQuery(query, null);
    }

    public void query(String query) {
        getWritableDatabase().execSQL(query);
    }

    /**
     * A key that was never set gives "".
     */
    public static String getConfig(String key) {
        // name is the primary key, so at most one row matches; the key is bound, not pasted into
        // the SQL.
        Cursor c = instance.getWritableDatabase().rawQuery("SELECT value FROM config WHERE name = ?", new String[]{key});
        String value = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return value;
    }

    public static void updateConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("value", value);
        // On an existing name, the old row is replaced rather than the insert failing, so this
        // both adds and overwrites.
        instance.getWritableDatabase().insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
