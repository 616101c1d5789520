package com.prirebex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirebex.model.DBbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the history-address table; each call opens its own helper instance.
 */
public class DbUtil {
    /**
     * Appends one row per call with no duplicate check, so the same address can be stored many
     * times.
     */
    public static void writeHistoryAddress(Context context, DBbean addressChooseModel) {
        HistoryAdrDbHelper dpHistoryAddress = new HistoryAdrDbHelper(context);
        SQLiteDatabase db = dpHistoryAddress.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(HistoryAdrDbHelper.VALUE_ADDRESS, addressChooseModel.getAddress());
        values.put(HistoryAdrDbHelper.VALUE_BUILDING, addressChooseModel.getBuilding());
        values.put(HistoryAdrDbHelper.VALUE_LATITUDE, addressChooseModel.getLatitude());
        values.put(HistoryAdrDbHelper.VALUE_LONGITUDE, addressChooseModel.getLongtitude());
        values.put(HistoryAdrDbHelper.VALUE_NAME, addressChooseModel.getName());
        values.put(HistoryAdrDbHelper.VALUE_TEL, addressChooseModel.getTel());
        // Insert failures are not reported; the return value is ignored.
        db.insert(HistoryAdrDbHelper.TABLE_ADDRESS, null, values);
        dpHistoryAddress.close();
    }

    /**
     * Returns history newest first, keeping only the first row seen for each address text.
     */
    public static List<DBbean> readHistoryAddress(Context context) {
        HistoryAdrDbHelper dpHistoryAddress = new HistoryAdrDbHelper(context);
        SQLiteDatabase db = dpHistoryAddress.getReadableDatabase();
        // Ordering by _id descending puts the latest insert first, so dedup below keeps the newest
        // copy.
        Cursor cursor = db.query(HistoryAdrDbHelper.TABLE_ADDRESS, null, null, null, null, null, "_id desc");
        List<DBbean> addressChooseModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            DBbean historyAddressModel = new DBbean();
            historyAddressModel.setAddress(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_ADDRESS)));
            historyAddressModel.setBuilding(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_BUILDING)));
            historyAddressModel.setLatitude(cursor.getDouble(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_LATITUDE)));
            historyAddressModel.setLongtitude(cursor.getDouble(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_LONGITUDE)));
            historyAddressModel.setName(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_NAME)));
            historyAddressModel.setTel(cursor.getString(cursor.getColumnIndex(HistoryAdrDbHelper.VALUE_TEL)));
            // Linear scan per row, so n rows cost up to n*n/2 comparisons.
            for (DBbean addChoose : addressChooseModels) {
                // A row whose address column is null throws here, since equals is called on it.
                if (historyAddressModel.getAddress().equals(addChoose.getAddress())) {
                    historyAddressModel = null;
                    break;
                }
            }
            if (historyAddressModel != null) {
                addressChooseModels.add(historyAddressModel);
            }
        }
        cursor.close();
        dpHistoryAddress.close();
        // An empty table yields an empty list, never null.
        return addressChooseModels;
    }

    /**
     * Deletes every row in the table; there is no per-entry removal.
     */
    public static void clearHistoryAddress(Context context) {
        HistoryAdrDbHelper dpHistoryAddress = new HistoryAdrDbHelper(context);
        SQLiteDatabase db = dpHistoryAddress.getReadableDatabase();
        db.delete(HistoryAdrDbHelper.TABLE_ADDRESS, null, null);
        dpHistoryAddress.close();
    }


}
