/*
 * Manages the plate-source lookup table, which holds an id, English and native descriptions, and a
 * short code. Callers call open to set the shared database field. createPlateSource also opens the
 * database itself before inserting. Reads return PlateSource objects built by column position,
 * either a single row matched on English description or all rows sorted by that description.
 */
package com.dalberio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalberio.oman.app.phase4.model.PlateSource;

import java.util.ArrayList;
import java.util.List;

public class PlateSourceDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MParkingSQLiteHelper dbHelper;
	private String[] allColumns = { MParkingSQLiteHelper.COLUMN_ID,
			MParkingSQLiteHelper.COLUMN_descEng,
			MParkingSQLiteHelper.COLUMN_descNat,
			MParkingSQLiteHelper.COLUMN_ShortCode };

	public PlateSourceDataSource(Context context) {
		dbHelper = new MParkingSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Opens the database itself before inserting, so it does not depend on a prior open call.
	 */
	public void createPlateSource(PlateSource plateSource) {
		open();
		ContentValues values = new ContentValues();
		values.put(MParkingSQLiteHelper.COLUMN_ID, plateSource.getId());
		values.put(MParkingSQLiteHelper.COLUMN_descEng,
				plateSource.getDescEng());
		values.put(MParkingSQLiteHelper.COLUMN_descNat,
				plateSource.getDescNat());
		values.put(MParkingSQLiteHelper.COLUMN_ShortCode,
				plateSource.getShortCode());

		database.insert(MParkingSQLiteHelper.TABLE_PLATE_SOURCE, null, values);
	}

	/**
	 * The deleted-row count is only logged, so true is returned even when no row matched.
	 */
	public boolean deletePlateSource(int id) {
		try {
			int RES = database.delete(MParkingSQLiteHelper.TABLE_PLATE_SOURCE,
					MParkingSQLiteHelper.COLUMN_ID + " = " + id, null);
			Log.d("Plate Source", "" + RES);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Despite its name, this matches on the English description, not _id. It returns the first
	 * matching row, or null when none match.
	 */
	public PlateSource getPlateSourceById(String src) {
		Cursor cursor = database.rawQuery("select * from "
				+ MParkingSQLiteHelper.TABLE_PLATE_SOURCE + " where "
				+ MParkingSQLiteHelper.COLUMN_descEng + "=?",
				new String[] { String.valueOf(src) });
		cursor.moveToFirst();
		PlateSource plateSource = null;

		if (!cursor.isAfterLast()) {
			plateSource = cursorToPlateSource(cursor);
			cursor.close();
		} else {
			cursor.close();
		}
		return plateSource;
	}
	/**
	 * Sorting on descEng ascending yields the sources alphabetically by English name.
	 */
	public List<PlateSource> getAllPlateSource() {
		List<PlateSource> plateSources = new ArrayList<PlateSource>();

		Cursor cursor = database.rawQuery("select * from plateSource Order  By "+MParkingSQLiteHelper.COLUMN_descEng+" asc",null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PlateSource plateSource = cursorToPlateSource(cursor);
			plateSources.add(plateSource);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return plateSources;
	}
	/**
	 * Positions 0 to 3 follow the table's column order: _id, descEng, descNat, ShortCode.
	 */
	private PlateSource cursorToPlateSource(Cursor cursor) {
		PlateSource plateSource = new PlateSource();
		plateSource.setId(cursor.getString(0));
		plateSource.setDescEng(cursor.getString(1));
		plateSource.setDescNat(cursor.getString(2));
		plateSource.setShortCode(cursor.getString(3));
		return plateSource;
	}
	/**
	 * Empties the table but keeps its schema. It returns false only on an exception.
	 */
	public boolean deleteAllData() {
		try {
			database.delete(MParkingSQLiteHelper.TABLE_PLATE_SOURCE, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
	}
}
