package com.telvolin.soundessentials.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database that ships in the assets. Every query opens the connection again when it was
 * closed, so a call works whether or not an earlier one left it open.
 */
public class DBHelper {

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;

    public DBHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    // Copies the database from the assets into the app's database path when it is not there yet.
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(dbName);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(dbName);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
        in.close();
    }

    public SQLiteDatabase openDataBase() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    public void close() {
        closeDatabase();
    }

    public Cursor executeQuery(String sql) {
        return openDataBase().rawQuery(sql, null);
    }

    public long insert(String table, ContentValues values) {
        return openDataBase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return openDataBase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return openDataBase().delete(table, whereClause, whereArgs);
    }
}
