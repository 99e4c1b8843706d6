/*
 * Manages the app's SQLite database through Android's open-helper lifecycle. getInstance hands out
 * one shared helper, onCreate builds five tables when the file is new, and onUpgrade drops those
 * tables and rebuilds them whenever the stored schema version is below DB_VERSION, which discards
 * their rows.
 */
package com.ixdavex.bybaselib.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdavex.bybaselib.util.Logger;

/**
 * 创建数据库
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yfzDoctor.db";
    /**
     * Raising this number makes the next open call onUpgrade, which wipes and recreates all five
     * tables.
     */
    private static final int DB_VERSION = 4;

    public static DBHelper instance = null;

    /**
     * Creates the helper on the first call and returns the cached one after that, so context
     * arguments on later calls are ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }

        return instance;
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("test", "dbPath:" + db.getPath() + DB_NAME);

        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("Test", "<<<<<<<<<<<<<<<<<<<<<数据库版本号:" + "旧号——" + oldVersion + "；新号——" + newVersion + ">>>>>>>>>>>>>>>>>>>>>>>>");

        // 删除旧表并重建
        db.beginTransaction();
        db.execSQL("drop table groups");
        db.execSQL("drop table patients");
        db.execSQL("drop table provinces");
        db.execSQL("drop table cities");
        db.execSQL("drop table regions");
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 创建数据表
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("create table if not exists provinces (province_id text primary key,province_name text)");
        db.execSQL("create table if not exists cities(id text primary key,province_id text,status text,name text,version text)");
        db.execSQL("create table if not exists regions(id text primary key,city_id text,status text,name text,version text)");
        db.execSQL("create table if not exists groups (id integer not null primary key autoincrement, patient_group_id text," +
                "define_name TEXT,doctor_id TEXT,version TEXT,messageCount INTEGER)");
        db.execSQL("create table if not exists patients (_id integer not null primary key autoincrement, " +
                "patient_id text,doctor_id text,number text,name text,PatinetName text,mobile text,birthday text,sex text,address text," +
                "created_date text,patient_group_id integer,allergic text,certificate text,medicare_card text,social_card text," +
                "status text,version text,version2 text,head_pic text,msgcount integer,search_code text,is_allergic text,type text,area_code text)");
    }

}
