/*
 * Writes, deletes and reads rows of the BrokenHistoryDB table, each row holding a content text and
 * a date text. Every method asks the DBHelper for a database, does one statement or query, and
 * closes that database before returning, so no connection is held between calls and no setup call
 * is needed first. Rows are picked for deletion only by their date text.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BrokenHistory;

/**
 * 所有对数据库的操作类
 */

public class BrokenHistoryDao {
    private DBHelper dbHelper;

    public BrokenHistoryDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void addData(String content, String date){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Values are bound as parameters; both columns are declared not null in DBHelper, so a
        // null content or date makes this statement fail.
        db.execSQL("insert into BrokenHistoryDB (content,date) values(?,?)", new Object[]{content, date});
        db.close();
    }

    /**
     * 删除
     * @param date
     */
    public void deleteData(String date){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from BrokenHistoryDB where date = ?";
        // Deletes every row whose date equals the argument, so two entries with the same date are
        // removed together; no match deletes nothing.
        db.execSQL(sql, new String[]{date});
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from BrokenHistoryDB;";
        db.execSQL(sql);
        db.close();
    }

    /**
     * 查询全部
     * @return
     */
    public List<BrokenHistory> queryAllData(){
        List<BrokenHistory> brokenHistories = new ArrayList<BrokenHistory>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // No ORDER BY, so rows arrive in SQLite's default order.
            cursor = db.rawQuery("select * from BrokenHistoryDB", null);
            while (cursor.moveToNext()){
                BrokenHistory brokenHistory = new BrokenHistory();
                brokenHistory.setmContent(cursor.getString(cursor.getColumnIndex("content")));
                brokenHistory.setmDate(cursor.getString(cursor.getColumnIndex("date")));
                brokenHistories.add(brokenHistory);
            }
        } catch (Exception e) {
            // A failure is only printed; the caller still gets the list, holding the rows read
            // before the error, or empty, never null.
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
