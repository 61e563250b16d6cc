/*
 * Stores the user's saved vehicles in the parkingVehicle table and lists them newest first. open
 * sets the shared database field that the delete and list methods need, and createParkingVehicle
 * opens the database itself before inserting. Only the plate number, source, type and code are
 * written or read. The nickname and id columns stay null.
 */
package com.dalberio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalberio.oman.app.phase4.model.ParkingVehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MParkingSQLiteHelper dbHelper;
	private String[] allColumns = { MParkingSQLiteHelper.COLUMN_ID,
			MParkingSQLiteHelper.COLUMN_PLATE_NO,
			MParkingSQLiteHelper.COLUMN_SOURCE,
			MParkingSQLiteHelper.COLUMN_TYPE,
			MParkingSQLiteHelper.COLUMN_CODE,
			MParkingSQLiteHelper.COLUMN_DU_NICK,
			MParkingSQLiteHelper.COLUMN_AB_NICK,
			MParkingSQLiteHelper.COLUMN_SOURCE_ID,
			MParkingSQLiteHelper.COLUMN_TYPE_ID,
			MParkingSQLiteHelper.COLUMN_CODE_ID};

	public VehicleDataSource(Context context) {
		dbHelper = new MParkingSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * This closes the database handle obtained by open, not the helper, so open must have run
	 * first or database is null.
	 */
	public void close() {
		database.close();
	}

	/**
	 * Only the four required columns are filled. _id is assigned by autoincrement, and the
	 * nickname and id columns are left null.
	 */
	public void createParkingVehicle(ParkingVehicle parkingVehicle) {
		open();
		ContentValues values = new ContentValues();
		values.put(MParkingSQLiteHelper.COLUMN_PLATE_NO,
				parkingVehicle.getPlateNumber());
		values.put(MParkingSQLiteHelper.COLUMN_SOURCE,
				parkingVehicle.getSource());
		values.put(MParkingSQLiteHelper.COLUMN_TYPE, parkingVehicle.getType());
		values.put(MParkingSQLiteHelper.COLUMN_CODE, parkingVehicle.getCode());
		database.insert(MParkingSQLiteHelper.TABLE_PARKING_VEHICLE, null,
				values);

	}

	/**
	 * True is returned whenever delete does not throw. The matched-row count is only logged.
	 */
	public boolean deleteParkingVehicle(int id) {
		try {
			int RES = database.delete(
					MParkingSQLiteHelper.TABLE_PARKING_VEHICLE,
					MParkingSQLiteHelper.COLUMN_ID + " = " + id, null);
			Log.d("VEHICLE", "" + RES);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Ordering by _id descending lists the most recently saved vehicle first.
	 */
	public List<ParkingVehicle> getAllParkingVehicle() {
		List<ParkingVehicle> parkingVehicles = new ArrayList<ParkingVehicle>();

		Cursor cursor = database.rawQuery("select * from parkingVehicle Order  By _id desc",null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ParkingVehicle parkingVehicle = cursorToParkingVehicle(cursor);
			parkingVehicles.add(parkingVehicle);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return parkingVehicles;
	}

	/**
	 * Reads positions 1 to 4 from select *: plate number, source, type and code. _id at 0 is not
	 * copied, so returned vehicles do not carry their row id.
	 */
	private ParkingVehicle cursorToParkingVehicle(Cursor cursor) {
		ParkingVehicle parkingVehicle = new ParkingVehicle();
		parkingVehicle.setPlateNumber(cursor.getString(1));
		parkingVehicle.setSource(cursor.getString(2));
		parkingVehicle.setType(cursor.getString(3));
		parkingVehicle.setCode(cursor.getString(4));
		return parkingVehicle;
	}
	
}
