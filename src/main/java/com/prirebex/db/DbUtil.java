/*
 * Stores, reads and wipes saved addresses in the address table that HistoryAdrDbHelper creates.
 * Each method opens its own helper, does one operation and closes the helper, so no connection is
 * held between calls and the methods can be called in any order.
 */
package com.prirebex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirebex.model.DBbean;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
    public static void writeHistoryAddress(Context context, DBbean historyAddress) {
        HistoryAdrDbHelper dbHelper = new HistoryAdrDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(HistoryAdrDbHelper.VALUE_ADDRESS, historyAddress.getAddress());
        values.put(HistoryAdrDbHelper.VALUE_BUILDING, historyAddress.getBuilding());
        values.put(HistoryAdrDbHelper.VALUE_LATITUDE, historyAddress.getLatitude());
        values.put(HistoryAdrDbHelper.VALUE_LONGITUDE, historyAddress.getLongtitude());
        values.put(HistoryAdrDbHelper.VALUE_NAME, historyAddress.getName());
        values.put(HistoryAdrDbHelper.VALUE_TEL, historyAddress.getTel());
        // Each call adds a new row with a fresh autoincrement _id, even when the same address is
        // already stored; duplicates are filtered out only on read.
        db.insert(HistoryAdrDbHelper.TABLE_ADDRESS, null, values);
        dbHelper.close();
    }

    public static List<DBbean> readHistoryAddress(Context context) {
        HistoryAdrDbHelper dbHelper = new HistoryAdrDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorting by _id descending returns the most recently inserted rows first, which the
        // duplicate check below relies on.
        Cursor cursor = db.query(HistoryAdrDbHelper.TABLE_ADDRESS, null, null, null, null, null, "_id desc");
        List<DBbean> historyAddresses = new ArrayList<>();
        while (cursor.moveToNext()) {
            DBbean historyAddressModel = new DBbean();
            historyAddressModel.setAddress(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_ADDRESS)));
            historyAddressModel.setBuilding(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_BUILDING)));
            historyAddressModel.setLatitude(cursor.getDouble(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_LATITUDE)));
            historyAddressModel.setLongtitude(cursor.getDouble(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_LONGITUDE)));
            historyAddressModel.setName(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_NAME)));
            historyAddressModel.setTel(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_TEL)));
            // An address already in the list drops this row, so only the newest row per address
            // text survives; e.g. rows 1 A, 2 B, 3 A are read as 3, 2, 1 and give [A from row 3,
            // B]. Matching is by address string only, ignoring name, tel and coordinates.
            for (DBbean storedAddress : historyAddresses) {
                if (historyAddressModel.getAddress().equals(storedAddress.getAddress())) {
                    historyAddressModel = null;
                    break;
                }
            }
            if (historyAddressModel != null) {
                historyAddresses.add(historyAddressModel);
            }
        }
        cursor.close();
        dbHelper.close();
        return historyAddresses;
    }

    public static void clearHistoryAddress(Context context) {
        HistoryAdrDbHelper dbHelper = new HistoryAdrDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null where-clause deletes every row; the table itself stays.
        db.delete(HistoryAdrDbHelper.TABLE_ADDRESS, null, null);
        dbHelper.close();
    }


}
