/*
 * Keeps one SQLite table of course books in BOOKS.db, keyed by an autoincrement id, with every
 * other column stored as text. Lookups, deletes and updates all match on the kecheng_id column.
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when
 * DATABASE_VERSION rises. Every method opens the database lazily through getReadableDatabase or
 * getWritableDatabase.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "BOOKS.db";
	/**
	 * Raising this number makes onUpgrade drop the table and recreate it empty, losing all stored
	 * rows.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "books_table";
	private static final String TABLE_ID = "table_id";
	private static final String  KECHENGID="kecheng_id";
	private static final String BOOK_NAME = "book_name";
	private static final String EBOOKZIPNAME = "ebookzipname";
	private static final String ENDDATE = "enddate";
	private static final String EBOOKLOADZIP = "ebookloadzip";
	private static final String KECHENGVERSION = "kechengversion";
	
	public MyDBHelper(Context context) {
		
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// kecheng_id has no unique constraint, so the same course can be stored in several rows.
		final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
				+ TABLE_ID + " INTEGER primary key autoincrement, "
				+ KECHENGID+ " text, " + BOOK_NAME + " text," 
				+ EBOOKZIPNAME+ " text,"+ENDDATE
				+ " text,"+EBOOKLOADZIP+" text,"+KECHENGVERSION+" text"
				+ ");";
		Log.i("sql", "数据库创建");
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(DROP_TABLE_SQL);
		onCreate(db);
	}
	/**
	 * Returns every row with all columns; the caller owns the cursor and must close it.
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, null, null, null, null, null,null);
	}

	// kechengId is bound as the value of the kecheng_id selection
	public Cursor select_kechengid(String kechengId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String where = KECHENGID + " = ?";
		String[] whereValue = { kechengId };
		return db.query(TABLE_NAME, null, where, whereValue,
				null, null, null, null);
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails; an existing row with the same
	 * kecheng_id is not replaced.
	 */
	public long insert(String kecheng_id, String book_name,String ebookzipname,String enddate,String ebookloadzip,String kechengversion) {
		Log.i("sql", "数据库插入1");
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i("sql", "数据库插入2");
		ContentValues cv = new ContentValues();
		cv.put(KECHENGID, kecheng_id);
		cv.put(BOOK_NAME, book_name);
		cv.put(EBOOKZIPNAME, ebookzipname);
		cv.put(ENDDATE, enddate);
		cv.put(EBOOKLOADZIP, ebookloadzip);
		cv.put(KECHENGVERSION, kechengversion);
		Log.i("sql", "数据库插入3");
		long row = db.insert(TABLE_NAME, null, cv);
		Log.i("sql", "数据库插入4");
		return row;
	}

	/**
	 * Removes every row whose kecheng_id matches, so duplicate rows all go at once.
	 */
	public void delete(String kecheng_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = KECHENGID+" = ?";
		String[] whereValue = { kecheng_id };
		db.delete(TABLE_NAME, where, whereValue);
	}
	/**
	 * Changes enddate on all rows with that kecheng_id; if none match, nothing is written and no
	 * row is added.
	 */
	public void update_enddate(String kecheng_id, String enddate) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = KECHENGID+" = ?";
		String[] whereValue = { kecheng_id };
		ContentValues cv = new ContentValues();
		cv.put(ENDDATE, enddate);
		db.update(TABLE_NAME, cv, where, whereValue);
	}
	/**
	 * Same matching as update_enddate, but for the kechengversion column.
	 */
	public void update_kechengversion(String kecheng_id, String kechengversion) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = KECHENGID+" = ?";
		String[] whereValue = { kecheng_id };
		ContentValues cv = new ContentValues();
		cv.put(KECHENGVERSION, kechengversion);
		db.update(TABLE_NAME, cv, where, whereValue);
	}
}
