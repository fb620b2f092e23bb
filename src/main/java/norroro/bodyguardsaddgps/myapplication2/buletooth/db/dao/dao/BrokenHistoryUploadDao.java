/*
 * Writes, deletes and reads rows of the BrokenHistoryUploadDB table, where each row holds a cause,
 * an address and a date, all as text. Each method gets a database from its own DBHelper, runs one
 * statement or query and closes it again, so calls share no open connection. Deletion selects rows
 * only by the date text, and a full read turns each row into a BrokenHistoryUpload.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BrokenHistoryUpload;

/**
 * 所有对数据库的操作类
 */

public class BrokenHistoryUploadDao {
    private DBHelper dbHelper;

    public BrokenHistoryUploadDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void addData(String cause, String address, String date){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Parameters bind by position to cause, address and date; all three columns are not null
        // in DBHelper, so passing null for any of them makes the insert fail.
        db.execSQL("insert into BrokenHistoryUploadDB (cause,address,date) values(?,?,?)", new Object[]{cause, address, date});
        db.close();
    }

    /**
     * 删除
     * @param date
     */
    public void deleteData(String date){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from BrokenHistoryUploadDB where date = ?";
        // Every row carrying this exact date is removed, so uploads stored with the same date are
        // deleted together.
        db.execSQL(sql, new String[]{date});
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clears the table but leaves it in place, so later addData calls still work.
        String sql = "delete from BrokenHistoryUploadDB;";
        db.execSQL(sql);
        db.close();
    }

    /**
     * 查询全部
     * @return
     */
    public List<BrokenHistoryUpload> queryAllData(){
        List<BrokenHistoryUpload> brokenHistories = new ArrayList<BrokenHistoryUpload>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows come back without ORDER BY, in SQLite's default order.
            cursor = db.rawQuery("select * from BrokenHistoryUploadDB", null);
            while (cursor.moveToNext()){
                BrokenHistoryUpload brokenHistoryUpload = new BrokenHistoryUpload();
                brokenHistoryUpload.setCause(cursor.getString(cursor.getColumnIndex("cause")));
                brokenHistoryUpload.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                brokenHistoryUpload.setDate(cursor.getString(cursor.getColumnIndex("date")));
                brokenHistories.add(brokenHistoryUpload);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; the list returned then holds only the rows read so
            // far, possibly none, but is never null.
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
            if (db != null){
                db.close();
            }
        }
        return brokenHistories;
    }
}
