/*
 * Defines the address table's names and creates it in a database file that DbUtil opens and closes
 * around each operation.
 */
package com.prirebex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryAdrDbHelper extends SQLiteOpenHelper {

    //表名
    public static final String TABLE_ADDRESS = "address";

    //列名
    public static final String VALUE_NAME        = "name";
    public static final String VALUE_TEL         = "phone"; //电话
    public static final String VALUE_ADDRESS     = "address"; //地址
    public static final String VALUE_LATITUDE    = "latitude"; //纬度
    public static final String VALUE_LONGITUDE   = "longitude"; //经度
    public static final String VALUE_BUILDING    = "building"; //楼层


    public HistoryAdrDbHelper(Context context) {
        // Version 1 with a null cursor factory; onCreate runs only when the database file does not
        // exist yet.
        super(context, "superSend.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All columns are declared varchar(128), so latitude and longitude get TEXT affinity and
        // are stored as text; DbUtil reads them back with getDouble. The autoincrement _id gives
        // DbUtil its newest-first order.
        sqLiteDatabase.execSQL("create table " + TABLE_ADDRESS + "(" +
                "_id integer primary key autoincrement," +
                VALUE_NAME + " varchar(128)," +
                VALUE_TEL + " varchar(128)," +
                VALUE_ADDRESS + " varchar(128)," +
                VALUE_LATITUDE + " varchar(128)," +
                VALUE_LONGITUDE + " varchar(128)," +
                VALUE_BUILDING + " varchar(128)" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
