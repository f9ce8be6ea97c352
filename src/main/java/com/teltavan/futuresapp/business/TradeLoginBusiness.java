/*
 * Keeps saved trade-login records (broker ID, broker name, user ID, password) in a one-table
 * SQLite database keyed by broker ID. All the static methods share one lazily opened helper. Every
 * read and write first calls getDatabase, which builds the helper on first use and rebuilds it if
 * the context returned by Utils changes.
 */
package com.teltavan.futuresapp.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.model.entity.TradeLoginRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易登录记录的存取（SQLite，期货公司代码为主键）
 */
public class TradeLoginBusiness {
    private static final String TABLE = "trade_login_record";
    private static DBHelper dbHelper;
    private static Context dbContext;

    /**
     * Synchronized so two threads can't each build a helper, and the old helper is closed before
     * it is replaced. getWritableDatabase opens the file and runs onCreate on the first call, and
     * after that returns the database that is already open.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        Context context = Utils.getApp();
        if (dbHelper == null || dbContext != context) {
            if (dbHelper != null) {
                dbHelper.close();
            }
            dbHelper = new DBHelper(context);
            dbContext = context;
        }
        return dbHelper.getWritableDatabase();
    }

    public static List<TradeLoginRecordEntity> getAllEntity() {
        List<TradeLoginRecordEntity> list = new ArrayList<>();
        // Column indexes 0 to 3 below follow this projection order. Ordering by rowid gives
        // insertion order, and a record rewritten by addEntity's replace gets a new row and so
        // sorts last. An empty table yields an empty list.
        try (Cursor cursor = getDatabase().query(TABLE, new String[]{"brokerID", "brokerName", "userID", "password"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                TradeLoginRecordEntity entity = new TradeLoginRecordEntity();
                entity.setBrokerID(cursor.getString(0));
                entity.setBrokerName(cursor.getString(1));
                entity.setUserID(cursor.getString(2));
                entity.setPassword(cursor.getString(3));
                list.add(entity);
            }
        }
        return list;
    }

    public static void addEntity(TradeLoginRecordEntity entity) {
        // A second add with the same brokerID replaces the whole stored row instead of failing.
        getDatabase().insertWithOnConflict(TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateEntity(TradeLoginRecordEntity entity) {
        // Matches on brokerID only; when no row has that ID nothing is written, unlike addEntity.
        getDatabase().update(TABLE, toValues(entity), "brokerID = ?", new String[]{entity.getBrokerID()});
    }

    public static void deleteEntity(TradeLoginRecordEntity entity) {
        getDatabase().delete(TABLE, "brokerID = ?", new String[]{entity.getBrokerID()});
    }

    private static ContentValues toValues(TradeLoginRecordEntity entity) {
        ContentValues values = new ContentValues();
        values.put("brokerID", entity.getBrokerID());
        values.put("brokerName", entity.getBrokerName());
        values.put("userID", entity.getUserID());
        values.put("password", entity.getPassword());
        return values;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, "trade_login.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (brokerID TEXT PRIMARY KEY, brokerName TEXT, userID TEXT, password TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
