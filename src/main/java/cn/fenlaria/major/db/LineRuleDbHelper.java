/*
 * Creates and upgrades the SQLite schema for line rule files, cached verification failures and
 * encrypted key-value strings, using table names from VpnLineDbUtils. A fresh database gets all
 * four tables in onCreate, and an existing one at a lower version gets the tables it lacks in
 * onUpgrade.
 */
package cn.fenlaria.major.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.fenlaria.major.common.util.Logger;

public class LineRuleDbHelper extends SQLiteOpenHelper {
    private final static String TAG = "DbHelper";

    LineRuleDbHelper(Context context, String dbName) {
        // Schema version 4; raising it makes SQLiteOpenHelper call onUpgrade with the stored
        // version as oldVersion.
        super(context, dbName, null, 4);
    }

    // --------------------------------------------线路相关表-------------------------------------------------------------
    private void createVpnLineRuleTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // "if not exists" lets onCreate and every upgrade branch call these helpers without
        // failing on a table that is already there.
        db.execSQL("create table if not exists "+VpnLineDbUtils.lineRuleTable+"(id integer primary key autoincrement," +
                "rule_url text,rule_file text,refresh_time INTEGER" +
                ")");
    }

    private void createStringTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL("create table if not exists "+VpnLineDbUtils.stringTable+"(id integer primary key autoincrement,_key char(64) not null,value text)");
    }

    private void createVerifyFailTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL("create table if not exists " + VpnLineDbUtils.verifyFailTable + "(id integer primary key autoincrement," +
                "user_id INTEGER,order_id INTEGER,order_code text,pay_platform text," +
                "verification text,sign text,paypal_id text,category text" +
                ")");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ruleTab is created only here and never in an upgrade branch.
        db.execSQL("create table if not exists ruleTab(id integer primary key autoincrement,address_name text not null)");
        createVpnLineRuleTable(db);
        createVerifyFailTable(db);
        createStringTable(db);
        Logger.debug(TAG, "\u89c4\u5219\u6587\u4ef6\u6570\u636e\u5e93\uff0c\u521b\u5efa\u6210\u529f");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // 数据库升级
            if (oldVersion == 2) {
                // Each branch adds the tables that are newer than that version: from 2 all three,
                // from 3 the verification and string tables.
                createVpnLineRuleTable(db);
                createVerifyFailTable(db);
                createStringTable(db);
            }else if (oldVersion == 3) {
                createVerifyFailTable(db);
                createStringTable(db);
            }else if (oldVersion == 4) {
                createStringTable(db);
            }
        }
    }
}
