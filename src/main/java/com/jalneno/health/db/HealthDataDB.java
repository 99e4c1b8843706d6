/*
 * Keeps health readings in one SQLite table through Android's SQLiteOpenHelper. The table is
 * created on first open and dropped and rebuilt when the version changes. Writes go through
 * insertHealthData, which stores only the non-null fields. The read methods turn each matching row
 * into a HealthDataBean with every column copied: all rows for one name, all rows passing a name
 * filter, or the first row for one time. Every method first puts a fresh handle from the helper
 * into the shared db field and then uses it; deleteData removes all rows for a time and reports
 * whether any went.
 */
package com.jalneno.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalneno.health.model.HealthDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类
 */
public class HealthDataDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "rshealthsdk.db";
    /**
     * Passed to the helper on construction; raising it makes the next open run onUpgrade, which
     * throws away all stored rows.
     */
    private static int DB_VERSION = 3;
    /**
     * Used by the create, drop, insert, delete and selectHealthList statements, but the other two
     * queries spell the table name out in their SQL, so a rename must touch those strings too.
     */
    public static final String GROUP_TABLE = "healthdata";
    /**
     * Filled in by SQLite as an autoincrement primary key; insertHealthData never puts it into the
     * ContentValues.
     */
    public static final String HEALTH_ID = "h_id";
    public static final String HEALTH_NAME = "health_name";
    public static final String HEALTH_VALUE = "health_value";
    /**
     * Stored as plain text and matched by exact equality in selectNoUpload and deleteData, so
     * lookups must pass the very same string that was written.
     */
    public static final String HEALTH_TIME = "health_time";
    public static final String HEALTH_RESULT = "health_result";
    public static final String HEALTH_DEVICE_NAME = "health_device_name";
    public static final String HEALTH_DEVICE_BT_NAME = "health_device_bt_name";
    public static final String HEALTH_DEVICE_BT_MAC_ADD = "health_device_bt_mac_add";
    public static final String HEALTH_DEVICE_VERSION = "health_device_version";
    /**
     * Overwritten with a new handle by each method before use and not closed by this class.
     */
    private SQLiteDatabase db = null;
    private Context context;

    /**
     * Opening is lazy: the database file is created or upgraded on the first getWritableDatabase
     * or getReadableDatabase call, not here.
     */
    public HealthDataDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder healthList = new StringBuilder();
        // Every column except the id is text, so numeric readings are kept in their string form.
        healthList.append("create table if not exists ").append(GROUP_TABLE).append("(")
                .append(HEALTH_ID).append(" integer primary key autoincrement,")
                .append(HEALTH_NAME).append(" text,")
                .append(HEALTH_VALUE).append(" text,")
                .append(HEALTH_TIME).append(" text,")
                .append(HEALTH_RESULT).append(" text,")
                .append(HEALTH_DEVICE_NAME).append(" text,")
                .append(HEALTH_DEVICE_BT_NAME).append(" text,")
                .append(HEALTH_DEVICE_BT_MAC_ADD).append(" text,")
                .append(HEALTH_DEVICE_VERSION).append(" text)");

        db.execSQL(healthList.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever oldVersion and newVersion are, then onCreate rebuilds it empty,
        // so any version change loses all readings.
        db.execSQL("drop table if exists " + GROUP_TABLE);
        onCreate(db);
    }


    /**
     * Runs any statement on a writable handle, binding args to the ? placeholders in order.
     */
    public void execSQL(String sql, Object[] args) {
        db = getWritableDatabase();
        db.execSQL(sql, args);
    }

    /**
     * 插入一条健康数据，为 null 的字段不写入
     */
    public void insertHealthData(String health_name, String health_value, String health_time, String health_result, String health_device_name, String health_device_bt_name, String health_device_bt_mac_add, String health_device_version) {
        // Columns left out of the ContentValues get SQL NULL, since the schema gives no defaults;
        // reads later return them as null strings.
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (health_name != null) {
            cv.put(HEALTH_NAME, health_name);
        }
        if (health_value != null) {
            cv.put(HEALTH_VALUE, health_value);
        }
        if (health_time != null) {
            cv.put(HEALTH_TIME, health_time);
        }
        if (health_result != null) {
            cv.put(HEALTH_RESULT, health_result);
        }
        if (health_device_name != null) {
            cv.put(HEALTH_DEVICE_NAME, health_device_name);
        }
        if (health_device_bt_name != null) {
            cv.put(HEALTH_DEVICE_BT_NAME, health_device_bt_name);
        }
        if (health_device_bt_mac_add != null) {
            cv.put(HEALTH_DEVICE_BT_MAC_ADD, health_device_bt_mac_add);
        }
        if (health_device_version != null) {
            cv.put(HEALTH_DEVICE_VERSION, health_device_version);
        }

        // The row id that insert returns is not passed back to the caller.
        db.insert(GROUP_TABLE, null, cv);// 执行插入操作
    }

    /**
     * 查询
     */
    public List<HealthDataBean> selectHealthList(String health_name) {
        // The name is bound as a parameter rather than joined into the SQL text, and it is matched
        // by exact equality.
        String sql = "select * from " + GROUP_TABLE + " where " + HEALTH_NAME + " = ?";
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{health_name});
        List<HealthDataBean> data = new ArrayList<>();
        if (cursor != null) {

            // moveToNext starts before the first row, so each row is visited once; when no row
            // matches, the loop is skipped and an empty list is returned.
            while (cursor.moveToNext()) {
                HealthDataBean cl = new HealthDataBean();

                // 根据查询结果数据默认返回集合 cursor 中提取所关注字段的数据
                int h_id = cursor.getInt(cursor.getColumnIndex(HEALTH_ID));
                // Columns are looked up by name, so the mapping does not depend on the column
                // order that select * returns.
                String h_health_name = cursor.getString(cursor.getColumnIndex(HEALTH_NAME));
                String h_health_value = cursor.getString(cursor.getColumnIndex(HEALTH_VALUE));
                String h_health_time = cursor.getString(cursor.getColumnIndex(HEALTH_TIME));
                String h_health_result = cursor.getString(cursor.getColumnIndex(HEALTH_RESULT));
                String h_health_device_name = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_NAME));
                String h_health_device_bt_name = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_BT_NAME));
                String h_health_device_bt_mac_add = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_BT_MAC_ADD));
                String h_health_device_version = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_VERSION));

                // Values are copied unchanged; a column that was NULL gives a null field on the
                // bean.
                cl.setHealthID(h_id);
                cl.setHealthName(h_health_name);
                cl.setHealthValue(h_health_value);
                cl.setHealthTime(h_health_time);
                cl.setHealthResult(h_health_result);
                cl.setHealthDeviceName(h_health_device_name);
                cl.setHealthDeviceBtName(h_health_device_bt_name);
                cl.setHealthDeviceMacAdd(h_health_device_bt_mac_add);
                cl.setHealthDeviceVersion(h_health_device_version);

                data.add(cl);
            }
        }
        // The cursor is closed only after every row has been copied into beans, because the beans
        // hold plain values and not cursor references.
        cursor.close();
        return data;
    }

    /**
     * 查询未上传的健康数据
     */
    public List<HealthDataBean> selectNoUploadList() {
        db = getReadableDatabase();
        // Rows whose health_name is NULL never match, because in SQL a != comparison against NULL
        // is not true.
        Cursor cursor = db.rawQuery("select * from healthdata where health_name != ?", new String[]{""});
        List<HealthDataBean> data = new ArrayList<>();
        if (cursor != null) {

            // Each row is turned into a bean the same way as in selectHealthList.
            while (cursor.moveToNext()) {
                HealthDataBean cl = new HealthDataBean();

                // 根据查询结果数据默认返回集合 cursor 中提取所关注字段的数据
                int h_id = cursor.getInt(cursor.getColumnIndex(HEALTH_ID));
                String h_health_name = cursor.getString(cursor.getColumnIndex(HEALTH_NAME));
                String h_health_value = cursor.getString(cursor.getColumnIndex(HEALTH_VALUE));
                String h_health_time = cursor.getString(cursor.getColumnIndex(HEALTH_TIME));
                String h_health_result = cursor.getString(cursor.getColumnIndex(HEALTH_RESULT));
                String h_health_device_name = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_NAME));
                String h_health_device_bt_name = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_BT_NAME));
                String h_health_device_bt_mac_add = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_BT_MAC_ADD));
                String h_health_device_version = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_VERSION));

                cl.setHealthID(h_id);
                cl.setHealthName(h_health_name);
                cl.setHealthValue(h_health_value);
                cl.setHealthTime(h_health_time);
                cl.setHealthResult(h_health_result);
                cl.setHealthDeviceName(h_health_device_name);
                cl.setHealthDeviceBtName(h_health_device_bt_name);
                cl.setHealthDeviceMacAdd(h_health_device_bt_mac_add);
                cl.setHealthDeviceVersion(h_health_device_version);

                data.add(cl);
            }
        }
        cursor.close();
        return data;
    }

    /**
     * 查询未上传该时间的健康数据
     */
    public HealthDataBean selectNoUpload(String health_time) {
        db = getReadableDatabase();
        // Matches health_time by exact string equality.
        Cursor cursor = db.rawQuery("select * from healthdata where health_time = ?", new String[]{health_time});
        List<HealthDataBean> data = new ArrayList<>();
        HealthDataBean cl = null;
        if (cursor != null) {
            // An if, not a while: only the first matching row is read. With no ORDER BY, which
            // duplicate comes first is up to SQLite.
            if (cursor.moveToNext()) {

                cl = new HealthDataBean();
                // 根据查询结果数据默认返回集合 cursor 中提取所关注字段的数据
                int h_id = cursor.getInt(cursor.getColumnIndex(HEALTH_ID));
                String h_health_name = cursor.getString(cursor.getColumnIndex(HEALTH_NAME));
                String h_health_value = cursor.getString(cursor.getColumnIndex(HEALTH_VALUE));
                String h_health_time = cursor.getString(cursor.getColumnIndex(HEALTH_TIME));
                String h_health_result = cursor.getString(cursor.getColumnIndex(HEALTH_RESULT));
                String h_health_device_name = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_NAME));
                String h_health_device_bt_name = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_BT_NAME));
                String h_health_device_bt_mac_add = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_BT_MAC_ADD));
                String h_health_device_version = cursor.getString(cursor.getColumnIndex(HEALTH_DEVICE_VERSION));

                cl.setHealthID(h_id);
                cl.setHealthName(h_health_name);
                cl.setHealthValue(h_health_value);
                cl.setHealthTime(h_health_time);
                cl.setHealthResult(h_health_result);
                cl.setHealthDeviceName(h_health_device_name);
                cl.setHealthDeviceBtName(h_health_device_bt_name);
                cl.setHealthDeviceMacAdd(h_health_device_bt_mac_add);
                cl.setHealthDeviceVersion(h_health_device_version);

                data.add(cl);
            }
        }
        cursor.close();
        // Null when no row has this time, so callers must check for it.
        return cl;
    }

    /**
     * 删除该时间的健康数据
     */
    public boolean deleteData(String health_time) {
        // delete returns the number of rows removed and every row with this time goes, not just
        // the first one selectNoUpload returns; for example, two rows at one time give 2, so the
        // result is true.
        db = getWritableDatabase();
        //通过delete删除表数据
        return db.delete(GROUP_TABLE, "health_time=?", new String[]{health_time}) > 0;
    }

}
