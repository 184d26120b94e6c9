/*
 * Keeps usernames and passwords in a one-table SQLite database, one row per username, through a
 * helper bound to the application context. saveUser replaces any row with the same name, while
 * hasUser and deleteUser match the name exactly. getLastUser returns the row with the highest
 * rowid.
 */
package com.game.sdk.db.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The usernames and passwords that the server hands back at login, so that the SDK's own login
 * screen can offer the last one.
 */
public class AccountStore extends SQLiteOpenHelper {
    private static final String TABLE = "account";
    private static AccountStore instance;
    private final Context context;

    private AccountStore(Context context) {
        super(context, "huosdk_account.db", null, 1);
        this.context = context;
    }

    public static synchronized AccountStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new helper is built when the application context differs from the one the cached
        // instance holds; otherwise the same helper is reused.
        if (instance == null || instance.context != appContext) {
            instance = new AccountStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, which is what lets CONFLICT_REPLACE in saveUser overwrite a
        // name instead of duplicating it.
        db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasUser(String username) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "username = ?",
                new String[]{username}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void saveUser(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // SQLite's REPLACE deletes the old row and inserts a new one, so a re-saved user gets a
        // new rowid and becomes the last user.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteUser(String username) {
        getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    /** The last saved account as {username, password}, or null when there is none. */
    public String[] getLastUser() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"username", "password"},
                null, null, null, null, "rowid DESC", "1")) {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        }
    }
}
