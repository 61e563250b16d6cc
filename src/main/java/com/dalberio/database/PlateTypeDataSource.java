/*
 * Manages the plate-type lookup table, where each type is linked to a plate source by
 * plateSourceId. After open sets the shared database field, callers can insert types, delete them,
 * or list the types belonging to one source sorted by English description. createPlateType opens
 * the database itself. Rows become PlateType objects by column position.
 */
package com.dalberio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalberio.oman.app.phase4.model.PlateType;

import java.util.ArrayList;
import java.util.List;

public class PlateTypeDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MParkingSQLiteHelper dbHelper;
	private String[] allColumns = { MParkingSQLiteHelper.COLUMN_ID,
			MParkingSQLiteHelper.COLUMN_descEng,
			MParkingSQLiteHelper.COLUMN_descNat,
			MParkingSQLiteHelper.COLUMN_plateSourceId
			};

	public PlateTypeDataSource(Context context) {
		dbHelper = new MParkingSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Opens the database itself, so it works even before the caller has called open.
	 */
	public void createPlateType(PlateType plateType) {
		open();
		ContentValues values = new ContentValues();
		values.put(MParkingSQLiteHelper.COLUMN_ID, plateType.getId());
		values.put(MParkingSQLiteHelper.COLUMN_descEng,
				plateType.getDescEng());
		values.put(MParkingSQLiteHelper.COLUMN_descNat,
				plateType.getDescNat());
		values.put(MParkingSQLiteHelper.COLUMN_plateSourceId,
				plateType.getPlateSourceId());

		database.insert(MParkingSQLiteHelper.TABLE_PLATE_TYPE, null, values);
	}

	/**
	 * True only means delete did not throw. The affected-row count appears only in the debug log,
	 * under the tag "Plate Source".
	 */
	public boolean deletePlateType(int id) {
		try {
			int RES = database.delete(MParkingSQLiteHelper.TABLE_PLATE_TYPE,
					MParkingSQLiteHelper.COLUMN_ID + " = " + id, null);
			Log.d("Plate Source", "" + RES);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * No selection is applied, so this returns the first row of the whole table, or null when the
	 * table is empty.
	 */
	public PlateType getPlateTypeById() {
		Cursor cursor = database.query(MParkingSQLiteHelper.TABLE_PLATE_TYPE,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		PlateType plateType = null;

		if (!cursor.isAfterLast()) {
			plateType = cursorToPlateType(cursor);
			cursor.close();
		} else {
			cursor.close();
			plateType = null;
		}
		return plateType;
	}

	/**
	 * Returns only the types whose plateSourceId equals the argument, sorted by English
	 * description. A null argument is bound as the text "null".
	 */
	public List<PlateType> getAllPlateType(String plate_source_id) {
		List<PlateType> plateTypes = new ArrayList<PlateType>();

		Cursor cursor = database
				.rawQuery(
						"select * from plateType where "
								+ MParkingSQLiteHelper.COLUMN_plateSourceId
								+ "=? Order By "
								+ MParkingSQLiteHelper.COLUMN_descEng
								+ " asc",
						new String[] { String.valueOf(plate_source_id) });

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PlateType plateType = cursorToPlateType(cursor);
			plateTypes.add(plateType);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return plateTypes;
	}

	/**
	 * Positions 0 to 3 follow the plateType table's column order.
	 */
	private PlateType cursorToPlateType(Cursor cursor) {
		PlateType plateType = new PlateType();
		plateType.setId(cursor.getString(0));
		plateType.setDescEng(cursor.getString(1));
		plateType.setDescNat(cursor.getString(2));
		plateType.setPlateSourceId(cursor.getString(3));
		return plateType;
	}

	/**
	 * Removes all plate types. It returns false only if delete throws.
	 */
	public boolean deleteAllData() {
		try {
			database.delete(MParkingSQLiteHelper.TABLE_PLATE_TYPE, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
	}

}
