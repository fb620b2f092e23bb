/*
 * Stores push messages in table_push and reads them back as PushInfo objects. The constructor
 * opens one writable database and every method reuses it, unlike the other DAO classes that open
 * and close per call. close() shuts that shared handle and then the helper, so it belongs after
 * the last other call.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.PushInfo;

public class PushDB{
    private DBHelper helper = null;
    private SQLiteDatabase db = null;

    public PushDB(Context context) {
        helper = new DBHelper(context);
        // Opened once here and kept for the object's life; every later method depends on it.
        db = helper.getWritableDatabase();
    }

    public void insterPush(PushInfo pi){
        String sql = "insert into table_push (title, content, imagepath, date) " +
                "values (?,?,?,?)";
        // Arguments bind by position to title, content, imagepath and date; date sits in an
        // integer column and is read back with getLong.
        db.execSQL(sql, new Object[]{pi.getTitle(),
                pi.getContent(),
                pi.getImagePath(),
                pi.getDate()});
    }

    public List<PushInfo> queryPush(){
        List<PushInfo> pushInfos = new ArrayList<>();

        // Sorted by date ascending, so the oldest message is first in the list and the newest is
        // last.
        String sql = "select * from table_push ORDER BY date asc";
        Cursor cursor = db.rawQuery(sql,null);

        while(cursor.moveToNext()){
            PushInfo pi = new PushInfo();
            pi.setId(cursor.getInt(cursor.getColumnIndex("id")));
            pi.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            pi.setContent(cursor.getString(cursor.getColumnIndex("content")));
            pi.setImagePath(cursor.getString(cursor.getColumnIndex("imagepath")));
            pi.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            pushInfos.add(pi);
        }
        cursor.close();
        return pushInfos;
    }

    public PushInfo queryLastPush(){
        PushInfo pi = null;

        // Sorting by id ascending and then moving to the last row picks the highest id, which with
        // autoincrement is the latest insert; an empty table leaves the result null.
        String sql = "select * from table_push order by id asc";
        Cursor cursor = db.rawQuery(sql,null);

        if(cursor.moveToLast()){
            pi = new PushInfo();
            pi.setId(cursor.getInt(cursor.getColumnIndex("id")));
            pi.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            pi.setContent(cursor.getString(cursor.getColumnIndex("content")));
            pi.setImagePath(cursor.getString(cursor.getColumnIndex("imagepath")));
            pi.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        }
        cursor.close();
        return pi;
    }

    public void delete(int id) {
        // id is an int, so the concatenation always yields a plain number in the SQL text.
        db.execSQL("delete from table_push where id = " +id);
    }

    public void delete(){
        // Removes every message; because the ids are declared autoincrement, ids used before are
        // not given out again after this.
        db.execSQL("DELETE FROM table_push;");
    }

    public void close(){
        db.close();
        helper.close();
    }
}
