/*
 * Manages the plate-code lookup table, where each row belongs to both a plate source and a plate
 * type. Callers create the object and call open to obtain the shared database field.
 * createPlateColor opens the database itself before inserting. Queries return PlateColor objects
 * built from column positions. Lists are filtered by the source and type ids and sorted by English
 * description.
 */
package com.dalberio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalberio.oman.app.phase4.model.PlateColor;

import java.util.ArrayList;
import java.util.List;

public class PlateCodeDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MParkingSQLiteHelper dbHelper;
	/**
	 * The column order here determines the positions that cursorToPlateColor reads when this array
	 * drives a query.
	 */
	private String[] allColumns = {
			MParkingSQLiteHelper.COLUMN_ID,
			MParkingSQLiteHelper.COLUMN_descEng,
			MParkingSQLiteHelper.COLUMN_descNat,
			MParkingSQLiteHelper.COLUMN_plateSourceId,
			MParkingSQLiteHelper.COLUMN_plateTypeId};

	
	public PlateCodeDataSource(Context context) {
		dbHelper = new MParkingSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Calls open itself, so an insert works even if the caller never opened the database. Each
	 * call fetches the writable database again.
	 */
	public void createPlateColor(PlateColor plateColor){
		open();
		ContentValues values = new ContentValues();
		values.put(MParkingSQLiteHelper.COLUMN_ID, plateColor.getId());
		values.put(MParkingSQLiteHelper.COLUMN_descEng, plateColor.getDescEng());
		values.put(MParkingSQLiteHelper.COLUMN_descNat, plateColor.getDescNat());
		values.put(MParkingSQLiteHelper.COLUMN_plateSourceId,
				plateColor.getPlateSourceId());
		values.put(MParkingSQLiteHelper.COLUMN_plateTypeId,
				plateColor.getPlateTypeId());

		database.insert(MParkingSQLiteHelper.TABLE_PLATE_CODE, null, values);
	}

	/**
	 * Returns true whenever delete does not throw, even when no row matched. The matched-row count
	 * is only logged.
	 */
	public boolean deletePlateColor(int id){
		try {
			int RES = database.delete(MParkingSQLiteHelper.TABLE_PLATE_CODE,
					MParkingSQLiteHelper.COLUMN_ID + " = " + id, null);
			Log.d("Plate Source", "" + RES);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * The query has no selection, so this returns the first row of the table in whatever order
	 * SQLite yields, or null when the table is empty.
	 */
	public PlateColor getPlateColorById() {
		Cursor cursor = database.query(MParkingSQLiteHelper.TABLE_PLATE_CODE,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		PlateColor plateColor = null;

		if (!cursor.isAfterLast()) {
			plateColor = cursorToPlateColor(cursor);
			cursor.close();
		} else {
			cursor.close();
			plateColor = null;
		}
		return plateColor;
	}

	/**
	 * Both ids are bound as arguments. A null id passes through String.valueOf(Object) and becomes
	 * the text "null", which matches only rows that store that literal.
	 */
	public List<PlateColor> getAllPlateColor(String plateSourceId, String plateTypeId) {
		List<PlateColor> plateColors = new ArrayList<PlateColor>();

		Cursor cursor = database
				.rawQuery(
						"select * from plateCode where "
								+ MParkingSQLiteHelper.COLUMN_plateSourceId
								+ "=? and "
								+ MParkingSQLiteHelper.COLUMN_plateTypeId
								+ "=? Order By "
								+ MParkingSQLiteHelper.COLUMN_descEng + " asc",
						new String[] { String.valueOf(plateSourceId),
								String.valueOf(plateTypeId) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PlateColor plateColor = cursorToPlateColor(cursor);
			plateColors.add(plateColor);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return plateColors;

	}

	/**
	 * Indices 0 to 4 follow the plateCode table's creation order, which getAllPlateColor's select
	 * * also returns.
	 */
	private PlateColor cursorToPlateColor(Cursor cursor) {
		PlateColor plateColor = new PlateColor();
		plateColor.setId(cursor.getString(0));
		plateColor.setDescEng(cursor.getString(1));
		plateColor.setDescNat(cursor.getString(2));
		plateColor.setPlateSourceId(cursor.getString(3));
		plateColor.setPlateTypeId(cursor.getString(4));
		return plateColor;
	}
	
	/**
	 * Clears the whole plate-code table, for example before it is reloaded with createPlateColor.
	 */
	public boolean deleteAllData() {
		try {
			database.delete(MParkingSQLiteHelper.TABLE_PLATE_CODE, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
	}
}
