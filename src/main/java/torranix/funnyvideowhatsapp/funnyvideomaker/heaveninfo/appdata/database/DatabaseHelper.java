/*
 * Stores favourite videos in a one-table SQLite database. insertVideo adds a row, deleteVideo
 * removes rows by videoId, getAllFavourite reads every row back newest first, and isFavouriteOrNot
 * tests whether a videoId is present.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "FUNNY_STATUS";
    private static final String TABLE_NAME = "TABLE_FUNNY_STATUS";

    public DatabaseHelper(Context context) {
        // The schema version is 1. Raising it runs onUpgrade on devices that already have the
        // database.
        super(context, DBNAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an integer primary key, so SQLite assigns it rising values on insert. The column
        // names here must match the keys used in insertVideo and getAllFavourite.
        db.execSQL("create table " + TABLE_NAME + " (id integer primary key,videoId text,thumbnail text,video text,title text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all saved favourites and then creates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * The insert does not check videoId first, and the table does not make videoId unique.
     * Inserting the same video twice therefore stores two rows.
     */
    public void insertVideo(VideoModel videoModel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("videoId", videoModel.getVideoId());
        values.put("video", videoModel.getVideoUrl());
        values.put("title", videoModel.getVideoTitle());
        values.put("thumbnail", videoModel.getVideoThumbnail());
        db.insert(TABLE_NAME, null, values);
    }

    public void deleteVideo(String videoModelId) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from " + TABLE_NAME + " where videoId=?";
        // Removes every row with this videoId, including any duplicates.
        db.execSQL(query, new Object[]{String.valueOf(videoModelId)});
    }

    public ArrayList<VideoModel> getAllFavourite() {
        ArrayList<VideoModel> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Sorting by id descending lists the most recently inserted favourites first.
        String query = "select * from " + TABLE_NAME + " order by id desc";
        Cursor cursor = db.rawQuery(query, null);
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VideoModel obj = new VideoModel();
            obj.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
            obj.setVideoUrl(cursor.getString(cursor.getColumnIndex("video")));
            obj.setVideoTitle(cursor.getString(cursor.getColumnIndex("title")));
            obj.setVideoThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    public boolean isFavouriteOrNot(String videoId) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "select * from " + TABLE_NAME + " where videoId=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(videoId)});
        // Any matching row, one or more, counts as a favourite.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }
}
