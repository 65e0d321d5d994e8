/*
 * Stores downloaded line rule files, keyed by their URL together with a refresh time, and a table
 * of string values encrypted through CommonUtils, in the database that LineRuleDbHelper opens.
 * findExpiredRules reconciles the stored rules with the current line map and reports which ones
 * need downloading. updateRuleFile then records each new file and resets its refresh time.
 * putString chooses between updateString and a delete followed by insertString.
 */
package cn.fenlaria.major.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.fenlaria.major.common.util.AppConstants;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.entity.LineRuleFileState;
import cn.fenlaria.major.entity.VpnLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VpnLineDbUtils {
    private static final String TAG = "KfjsqDbUtils";
    private LineRuleDbHelper dbHelper;
    static final String lineRuleTable = "vpn_line_rule";//规则文件表
    static final String verifyFailTable = "verify_fail";//验证失败缓存表
    static final String stringTable = "string_table";//字符串键值表

    public VpnLineDbUtils(Context context) {
        this(context, AppConstants.VPN_DB_PATH_FORMAT);
    }

    public VpnLineDbUtils(Context context, String dbPath) {
        // With a null context dbHelper stays unset, and methods that open a database then throw
        // NullPointerException; a non-null context is a precondition.
        if (context == null) {
            Logger.debug(TAG, "====DBUtils======context null==");
            return ;
        }

        dbHelper = new LineRuleDbHelper(context, dbPath);
    }

    /**
     * 查找规则表中已经过期或尚未保存的记录，并删除过期和不在列表中的记录*
     *
     * @return 需要更新规则文件的线路
     */
    public Map<String, VpnLine> findExpiredRules(Map<String, VpnLine> filterLines) {
        // Keeps a row only if its URL is in filterLines and was refreshed within one day. All
        // other rows are deleted, and expired ones are also marked for update. Every key of
        // filterLines left without a row is added as well. With keys A and B and stored rows for a
        // fresh A and for C, C is deleted and only B is returned.
        List<String> delRuleUrls = new ArrayList<>();
        Map<String, VpnLine> linesToUpdate = new HashMap<>();

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The deletes run in one transaction. An SQLException skips setTransactionSuccessful,
            // so endTransaction rolls them back and the partly filled map is returned.
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM " + lineRuleTable, new String[]{});
            while (cursor.moveToNext()) {
                long currentTime = System.currentTimeMillis();
                long lastRefreshTime = cursor.getLong(cursor.getColumnIndex("refresh_time"));
                String ruleUrl = cursor.getString(cursor.getColumnIndex("rule_url"));

                // 删除数据条件
                // 1:已经不在服务器规则线路文件uri列表中, 及已经从服务器中删除
                // 2:线路文件已经超过24小时
                if (filterLines.containsKey(ruleUrl)) {
                    // 满足条件2
                    if (currentTime > lastRefreshTime + AppConstants.ONE_DAY_MILLIS) {
                        linesToUpdate.put(ruleUrl, filterLines.get(ruleUrl));
                    } else {
                        continue;
                    }
                }
                delRuleUrls.add(ruleUrl);
            }

            // 删除数据
            if (delRuleUrls.size() > 0) {
                for (String ruleUrl : delRuleUrls) {
                    if (ruleUrl != null && ruleUrl.length() > 0) {
                        Logger.debug(TAG, "\u5220\u9664" + ruleUrl);
                        db.execSQL("DELETE FROM " + lineRuleTable + " WHERE rule_url=?", new Object[]{ruleUrl});
                    }
                }
            }

            if (filterLines.size() > 0) {
                for (String key : filterLines.keySet()) {
                    if (key != null && key.length() > 0) {
                        // Closes the previous cursor before each new query so only one stays open.
                        // An expired key deleted above finds no row here and is put again under
                        // the same key.
                        cursor.close();
                        cursor = db.rawQuery("SELECT * FROM " + lineRuleTable + " WHERE rule_url=?", new String[]{key});
                        if (cursor == null || !cursor.moveToNext()) {
                            linesToUpdate.put(key, filterLines.get(key));
                        }
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                try {
                    if (db.inTransaction())
                        db.endTransaction();

                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return linesToUpdate;
    }

    public LineRuleFileState getLineRuleFile(String lineRuleUrl) {
        Logger.debug(TAG, "--getLineRuleFile--" + lineRuleUrl);
        // Returns an empty LineRuleFileState, with no URL set, when the URL is empty or no row
        // matches. Only a matching row fills in the URL, file and refresh time.
        LineRuleFileState ruleFileState = new LineRuleFileState();
        if (lineRuleUrl == null || lineRuleUrl.length() <= 0) {
            Logger.debug(TAG, "line without lineRule");
            return ruleFileState;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM " + lineRuleTable + " WHERE rule_url=?", new String[]{lineRuleUrl});
            if (cursor.moveToNext()) {
                ruleFileState.setRuleUrl(lineRuleUrl);
                ruleFileState.setRuleFile(cursor.getString(cursor.getColumnIndex("rule_file")));
                ruleFileState.setLastTime(cursor.getLong(cursor.getColumnIndex("refresh_time")));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                try {
                    if (db.inTransaction())
                        db.endTransaction();

                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return ruleFileState;
    }




    public void updateString(String key, String value){
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // Changes only an existing row, so with no row for the key nothing is written.
            // putString therefore inserts instead when no value is found.
            db.execSQL("UPDATE "+stringTable+" SET value = ? WHERE _key = ?", new Object[]{CommonUtils.encrypt(value, false), key});
            db.close();
        } catch (Exception e) {
            Logger.debug(TAG, "update \u5f02\u5e38\u4e86");
        }
    }

    /**
     * 更新(或插入)线路文件信息*
     *
     * @param lineRuleUrl
     * @param ruleFile
     */
    public synchronized void updateRuleFile(String lineRuleUrl, String ruleFile) {
        Logger.debug(TAG, "updateRuleFile ");
        try {
            // Looks up the URL first, then updates the row or inserts one, setting refresh_time to
            // now. This restarts the one-day window that findExpiredRules checks. synchronized
            // keeps two callers on this instance from both inserting the same URL.
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + lineRuleTable + " WHERE rule_url=?", new String[]{lineRuleUrl});
            if (cursor.moveToNext()) {
                Logger.debug(TAG, "\u66f4\u65b0\u6570\u636e\u5e93");
                // 更新数据
                db.execSQL("UPDATE " + lineRuleTable + " SET rule_file = ?, refresh_time = ? WHERE rule_url = ?",
                        new Object[]{ruleFile, System.currentTimeMillis(), lineRuleUrl});
            } else {
                Logger.debug(TAG, "\u63d2\u5165\u6570\u636e\u5e93");
                // 插入数据
                db.execSQL("INSERT INTO " + lineRuleTable + "(rule_url , rule_file, refresh_time) VALUES(?, ?, ?)",
                        new Object[]{lineRuleUrl, ruleFile, System.currentTimeMillis()});
            }
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        String value = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            Cursor cursor =  db.rawQuery("SELECT value FROM "+stringTable+" WHERE _key=?", new String[]{key});
            if (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Logger.debug(TAG, "query \u5f02\u5e38\u4e86");
            Logger.debug(TAG, "sql err:" + e.getMessage());
            return value;
        }
        // The stored text is decrypted here; a missing key passes null to decrypt.
        return CommonUtils.decrypt(value, false);
    }

    public void putString(String key, String value){
        // Compares on the decrypted value. A non-empty value is overwritten in place, while a
        // missing or empty one leads to deleting any row for the key and inserting a fresh one,
        // which leaves one row when the insert succeeds.
        String oldValue = getString(key);
        if (oldValue != null && oldValue.length()>0){
            updateString(key, value);
        }else{
            deleteString(key);
            insertString(key, value);
        }
    }

    public void deleteVerifyFail(long userId, long orderId) {
        // Non-positive ids are ignored, and no delete runs for them.
        if (userId <= 0 || orderId <= 0){
            return;
        }
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        try {
            db.execSQL("DELETE FROM "+ verifyFailTable +" WHERE user_id=? AND order_id=?", new Object[]{userId, orderId});
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
        }
    }

    public void insertString(String key, String value){
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // _key has no unique constraint, so inserting beside an existing row adds a second
            // one, and getString then reads only one of them; putString deletes first for that
            // reason.
            db.execSQL("INSERT INTO "+stringTable+"(_key, value) VALUES(?, ?)",
                    new Object[]{key, CommonUtils.encrypt(value, false)});
            db.close();
        } catch (Exception e) {
            Logger.debug(TAG, "insert \u5f02\u5e38\u4e86");
            Logger.debug(TAG, "sql err:" + e.getMessage());
        }
    }

    public void deleteString(String key){
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM "+stringTable+" WHERE _key=?", new Object[]{key});
            db.close();
        } catch (Exception e) {
            Logger.debug(TAG, " \u5220\u9664\u6570\u636e\u5e93\u4fe1\u606f\u5f02\u5e38\u4e86\uff01\uff01" + e.toString());
        }
    }
}
