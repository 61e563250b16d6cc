/*
 * Defines the SQLite schema for the parking database and hands out the database through
 * SQLiteOpenHelper. Its public constants give the table and column names that every data-source
 * class uses to build queries and ContentValues. onCreate builds five tables: parking history,
 * saved vehicles, and three plate lookup tables for source, type and code. When the stored schema
 * version differs from DATABASE_VERSION, onUpgrade drops all five tables and rebuilds them empty.
 */
package com.dalberio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MParkingSQLiteHelper extends SQLiteOpenHelper {

	/**
	 * These constants name the history table's columns. Their declaration order matches the column
	 * order in PARKING_HISTORY_CREATE, and readers depend on that order when they fetch columns by
	 * index.
	 */
	public static final String TABLE_PARKING_HISTORY = "parkingHistory";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TICKET = "ticketNumber";
	public static final String COLUMN_PLATE_NO = "plateNumber";
	public static final String COLUMN_STIME = "ticketStartTime";
	public static final String COLUMN_ETIME = "ticketEndTime";
	public static final String COLUMN_SOURCE = "ticketSource";
	public static final String COLUMN_TYPE = "plateType";
	public static final String COLUMN_CODE = "plateCode";
	public static final String COLUMN_EMIRATE = "emirates";
	public static final String COLUMN_ZONE = "zone";
	public static final String COLUMN_Duration = "duration";
	public static final String COLUMN_fee = "fee";
	public static final String COLUMN_msg = "msg";
	public static final String COLUMN_payment = "payment";
	public static final String COLUMN_smsFrom = "smsFrom";
	public static final String COLUMN_Status = "status";

	/**
	 * The vehicle table reuses _id, plateNumber, ticketSource, plateType and plateCode from the
	 * history constants, and adds nickname and id columns.
	 */
	public static final String TABLE_PARKING_VEHICLE = "parkingVehicle";
	public static final String COLUMN_DU_NICK = "duNickName";
	public static final String COLUMN_AB_NICK = "abNickName";
	public static final String COLUMN_SOURCE_ID = "ticketSourceID";
	public static final String COLUMN_TYPE_ID = "plateTypeID";
	public static final String COLUMN_CODE_ID = "plateCodeID";

	public static final String TABLE_PLATE_SOURCE = "plateSource";
	public static final String COLUMN_descEng = "descEng";
	public static final String COLUMN_descNat = "descNat";
	public static final String COLUMN_ShortCode = "ShortCode";

	/**
	 * The strings "plateType" and "plateCode" serve both as table names here and as history and
	 * vehicle column names through COLUMN_TYPE and COLUMN_CODE.
	 */
	public static final String TABLE_PLATE_TYPE = "plateType";
	public static final String COLUMN_plateSourceId = "plateSourceId";

	public static final String TABLE_PLATE_CODE = "plateCode";
	public static final String COLUMN_plateTypeId = "plateTypeId";

	/**
	 * Only ticket number, plate number, start time and status are required. Leaving any of them
	 * out makes the insert fail. Status is declared integer, but SQLite type affinity still stores
	 * the "A"/"E" text that the history data source writes.
	 */
	private static final String PARKING_HISTORY_CREATE = "create table "
			+ TABLE_PARKING_HISTORY + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TICKET + " text not null, "
			+ COLUMN_PLATE_NO + " text not null, "
			+ COLUMN_STIME + " text not null, "
			+ COLUMN_SOURCE + " text, "
			+ COLUMN_TYPE + " text, "
			+ COLUMN_CODE + " text, "
			+ COLUMN_EMIRATE + " text , "
			+ COLUMN_ZONE + " text , "
			+ COLUMN_Duration + " text , "
			+ COLUMN_ETIME + " text , "
			+ COLUMN_fee + " text , "
			+ COLUMN_msg + " text , "
			+ COLUMN_payment + " text , "
			+ COLUMN_smsFrom + " text , "
			+ COLUMN_Status
			+ " integer not null);";
	
	private static final String PARKING_VEHICLE_CREATE = "create table "
			+ TABLE_PARKING_VEHICLE + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_PLATE_NO + " text not null, "
			+ COLUMN_SOURCE + " text not null, "
			+ COLUMN_TYPE + " text not null, "
			+ COLUMN_CODE + " text not null, "
			+ COLUMN_DU_NICK + " text, "
			+ COLUMN_AB_NICK + " text, "
			+ COLUMN_SOURCE_ID + " text, "
			+ COLUMN_TYPE_ID + " text, "
			+ COLUMN_CODE_ID + " text);";
	
	/**
	 * The lookup tables have a text _id with no primary key or unique constraint, so inserting the
	 * same id twice leaves two rows.
	 */
	private static final String PLATE_SOURCE_CREATE = "create table "
			+ TABLE_PLATE_SOURCE + "(" 
			+ COLUMN_ID + " text not null, "
			+ COLUMN_descEng + " text not null, "
			+ COLUMN_descNat + " text not null, "
			+ COLUMN_ShortCode + " text not null);";
	
	private static final String PLATE_TYPE_CREATE = "create table "
			+ TABLE_PLATE_TYPE + "(" 
			+ COLUMN_ID + " text not null, "
			+ COLUMN_descEng + " text not null, "
			+ COLUMN_descNat + " text not null, "
			+ COLUMN_plateSourceId + " text not null);";
	
	private static final String PLATE_CODE_CREATE = "create table "
			+ TABLE_PLATE_CODE + "(" 
			+ COLUMN_ID + " text not null, "
			+ COLUMN_descEng + " text not null, "
			+ COLUMN_descNat + " text not null, "
			+ COLUMN_plateSourceId + " text not null, "
			+ COLUMN_plateTypeId + " text not null);";

	private static final String DATABASE_NAME = "mParking.db";
	/**
	 * Any change to this number makes onUpgrade run on existing installs, which wipes every table,
	 * saved vehicles included.
	 */
	private static final int DATABASE_VERSION = 10;

	public MParkingSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// All five tables are created in a single onCreate call, so every data source sharing this
		// helper sees the full schema.
		database.execSQL(PARKING_HISTORY_CREATE);
		database.execSQL(PARKING_VEHICLE_CREATE);
		database.execSQL(PLATE_SOURCE_CREATE);
		database.execSQL(PLATE_TYPE_CREATE);
		database.execSQL(PLATE_CODE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade takes the same destructive path whatever the old and new versions are.
		// Nothing is migrated.
		Log.w(MParkingSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

		// IF EXISTS lets the drops succeed even when an older schema lacked one of these tables.
		// onCreate then recreates all five.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARKING_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARKING_VEHICLE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLATE_SOURCE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLATE_TYPE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLATE_CODE);
		onCreate(db);
	}

}
