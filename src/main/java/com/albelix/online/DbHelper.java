/*
 * Opens an app-local SQLite database and creates table tb_biao the first time the database file is
 * made. The table has an autoincrement _id and thirty text columns named a1 to a30. The
 * one-argument constructor uses TestDB.db at version 3, while the other two take the name and
 * version from the caller. TABLE_NAME is not used by onCreate.
 */
package com.albelix.online;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "TestDB.db";
    public static final String TABLE_NAME = "PersonTable";

    /**
     * The errorHandler argument is accepted but not passed to super.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clause makes a repeated run on a database that already holds tb_biao
        // a no-op.
        db.execSQL("create table if not exists tb_biao(_id integer primary key autoincrement,a1 varchar(20)," +
                "a2 varchar(20),a3 varchar(12),a4 varchar(12),a5 varchar(20),a6 varchar(20),a7 varchar(20)," +
                "a8 varchar(12),a9 varchar(12),a10 varchar(20),a11 varchar(20),a12 varchar(20),a13 varchar(12)," +
                "a14 varchar(12),a15 varchar(20),a16 varchar(20),a17 varchar(20),a18 varchar(12),a19 varchar(12)," +
                "a20 varchar(20),a21 varchar(20),a22 varchar(20),a23 varchar(12),a24 varchar(12),a25 varchar(20)," +
                "a26 varchar(20),a27 varchar(20),a28 varchar(12),a29 varchar(12),a30 varchar(20))");
    }

    /**
     * With no body, an older database is simply marked with the new version and its schema stays
     * as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
