/*
 * Names the SQLite file shared by the DAO classes and defines its tables. SQLiteOpenHelper calls
 * onCreate when the file does not exist yet, and onUpgrade when the stored version is lower than
 * DATABASE_VERSION, passing both numbers. Each DAO builds its own DBHelper instance, but all of
 * them open the same file.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 *
 * sqlite数据库辅助类
 *
 */
public class DBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "bodyguards.db";
    //数据库版本
    private static final int DATABASE_VERSION = 3;

    private final String TAG = DBHelper.class.getSimpleName();

    public DBHelper(Context context) {
        // Passes no cursor factory, so default cursors are used; raising DATABASE_VERSION makes
        // the next open call onUpgrade with the old and new numbers.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new install gets all four tables in one step, so none of the upgrade branches run for
        // it.
        db.execSQL("create table BrokenHistoryDB (id integer primary key autoincrement,content text not null,date text not null)");
        db.execSQL("create table BrokenHistoryUploadDB (id integer primary key autoincrement,cause text not null,address text not null, date text not null)");
        db.execSQL("create table table_push (id integer primary key autoincrement,title text,content text,imagepath text,date integer)");
        db.execSQL("create table battery_info (id integer primary key autoincrement,voltage integer,electricity integer,trip integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade() - \ufffd\ufffd\ufffd\u077f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + oldVersion + "->" + newVersion);
        // Each branch matches one exact old/new pair and creates only the tables that version
        // lacked; from 1 to 2 that is BrokenHistoryUploadDB alone.
        if(oldVersion == 1 && newVersion == 2){
            db.execSQL("create table BrokenHistoryUploadDB (id integer primary key autoincrement,cause text not null,address text not null, date text not null)");
        }
        else if(oldVersion == 1 && newVersion == 3){
            // Going from 1 straight to 3 creates both tables added after version 1 in one pass.
            db.execSQL("create table BrokenHistoryUploadDB (id integer primary key autoincrement,cause text not null,address text not null, date text not null)");
            db.execSQL("create table table_push (id integer primary key autoincrement,title text,content text,imagepath text,date integer)");
        }
        else if(oldVersion == 2 && newVersion == 3){
            // A version 2 database already has BrokenHistoryUploadDB, so only table_push is added.
            db.execSQL("create table table_push (id integer primary key autoincrement,title text,content text,imagepath text,date integer)");
        }
    }
}
