/*
 * Stores and reads parking tickets in the history table. The caller creates the object, calls open
 * to get a writable database, and then uses the insert, query, update and delete methods, which
 * all share the database field. When a ticket is inserted, its status is set from its end time:
 * "A" if the end time is still in the future, "E" otherwise. getAllActiveTicket checks the end
 * time again when reading, because the stored status is never refreshed automatically. Rows are
 * turned into ParkingHistory objects by column position, following the table's column order.
 */
package com.dalberio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalberio.oman.app.phase4.model.ParkingHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ParkingHistoryDataSource {   
	// Database fields
	private SQLiteDatabase database;
	private MParkingSQLiteHelper dbHelper;
	private String[] allColumns = { MParkingSQLiteHelper.COLUMN_ID,
			MParkingSQLiteHelper.COLUMN_TICKET,
			MParkingSQLiteHelper.COLUMN_PLATE_NO,
			MParkingSQLiteHelper.COLUMN_STIME,
			MParkingSQLiteHelper.COLUMN_SOURCE,
			MParkingSQLiteHelper.COLUMN_TYPE, MParkingSQLiteHelper.COLUMN_CODE,
			MParkingSQLiteHelper.COLUMN_EMIRATE,
			MParkingSQLiteHelper.COLUMN_ZONE,
			MParkingSQLiteHelper.COLUMN_Duration,
			MParkingSQLiteHelper.COLUMN_ETIME, MParkingSQLiteHelper.COLUMN_fee,
			MParkingSQLiteHelper.COLUMN_msg,
			MParkingSQLiteHelper.COLUMN_payment,
			MParkingSQLiteHelper.COLUMN_smsFrom,
			MParkingSQLiteHelper.COLUMN_smsFrom };

	/**
	 * The stored context is not used by the methods here.
	 */
	Context context;
	@SuppressWarnings("static-access")
	public ParkingHistoryDataSource(Context context) {
		dbHelper = new MParkingSQLiteHelper(context);
		this.context=context;
	}

	/**
	 * This must run before any other data method. Until it does, database is null and every query
	 * or insert throws.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Copies each ticket field into its column, derives the status, and inserts the row. Any
	 * exception, such as open not having been called, is caught and reported as false.
	 */
	public boolean createParkingHistory(ParkingHistory parkingHistory) {
		try {
			ContentValues values = new ContentValues();
			values.put(MParkingSQLiteHelper.COLUMN_TICKET,
					parkingHistory.getTicket());
			values.put(MParkingSQLiteHelper.COLUMN_PLATE_NO,
					parkingHistory.getPlateNumber());
			values.put(MParkingSQLiteHelper.COLUMN_STIME,
					parkingHistory.getStartTime());
			values.put(MParkingSQLiteHelper.COLUMN_SOURCE,
					parkingHistory.getSource());
			values.put(MParkingSQLiteHelper.COLUMN_TYPE,
					parkingHistory.getType());
			values.put(MParkingSQLiteHelper.COLUMN_CODE,
					parkingHistory.getCode());
			values.put(MParkingSQLiteHelper.COLUMN_EMIRATE,
					parkingHistory.getEmirates());
			values.put(MParkingSQLiteHelper.COLUMN_ZONE, parkingHistory.getZone());
			values.put(MParkingSQLiteHelper.COLUMN_Duration,
					parkingHistory.getDuration());
			values.put(MParkingSQLiteHelper.COLUMN_ETIME,
					parkingHistory.getEndTime());
			values.put(MParkingSQLiteHelper.COLUMN_fee, parkingHistory.getFee());
			values.put(MParkingSQLiteHelper.COLUMN_msg, parkingHistory.getMsg());
			values.put(MParkingSQLiteHelper.COLUMN_payment,
					parkingHistory.getPayment());
			values.put(MParkingSQLiteHelper.COLUMN_smsFrom,
					parkingHistory.getSmsFrom());
            // The pattern expects two-digit day, month and year followed by a 12-hour time with an
            // AM/PM marker and no space, in US locale.
            SimpleDateFormat format =new SimpleDateFormat("dd/MM/yy hh:mmaa",Locale.US);

            try {
                // If the end time has already passed, the ticket is stored as "E", otherwise as
                // "A". A null or unparseable end time lands in the catch and is also stored as
                // "E".
                Date tempdate=format.parse(parkingHistory.getEndTime());
                if (tempdate.before(new Date())){
                    values.put(MParkingSQLiteHelper.COLUMN_Status, "E");

                }
                else
                    values.put(MParkingSQLiteHelper.COLUMN_Status, "A");
            }catch (Exception e){
                values.put(MParkingSQLiteHelper.COLUMN_Status, "E");
                e.printStackTrace();
            }

			// The row id that insert returns is not inspected, so true means only that no
			// exception was thrown.
			database.insert(MParkingSQLiteHelper.TABLE_PARKING_HISTORY, null,
					values);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The numeric id is matched against the autoincrement _id column.
	 */
	public void deleteParkingHistory(int id) {
		database.delete(MParkingSQLiteHelper.TABLE_PARKING_HISTORY,
				MParkingSQLiteHelper.COLUMN_ID + " = " + id, null);
	}

	public List<ParkingHistory> getAllParkingHistory() {
		List<ParkingHistory> parkingHistories = new ArrayList<ParkingHistory>();

		// Ordering by _id descending lists the most recently inserted tickets first.
		Cursor cursor = database
				.rawQuery("select * from parkingHistory Order  By _id desc",
						null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ParkingHistory parkingHistory = cursorToParkingHistory(cursor);
			parkingHistories.add(parkingHistory);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return parkingHistories;
	}
    /**
     * Filters in two steps. SQL keeps only rows stored as "A", then Java keeps only those whose
     * end time is still after now. This drops tickets that have expired since they were inserted.
     */
    public List<ParkingHistory> getAllActiveTicket() {
        List<ParkingHistory> parkingHistories = new ArrayList<ParkingHistory>();

        Cursor cursor = database
                .rawQuery("select * from parkingHistory where status='A'",
                        null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ParkingHistory parkingHistory = cursorToParkingHistory(cursor);
            Date tempdate=new Date();
            SimpleDateFormat format =new SimpleDateFormat("dd/MM/yy hh:mmaa",Locale.US);

            try {
                 // If parsing fails, tempdate keeps the time taken just before it. That time
                 // cannot be after a Date created later, so the ticket is left out.
                 tempdate=format.parse(parkingHistory.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (tempdate.after(new Date()))
                parkingHistories.add(parkingHistory);
            cursor.moveToNext();
        }
        cursor.close();
        return parkingHistories;
    }

	/**
	 * Reads by position from a select-* cursor: 1 is the ticket, 10 the end time, 15 the status.
	 * _id at 0 and smsFrom at 14 are not copied. Changing the table's column order would misalign
	 * these indices.
	 */
	private ParkingHistory cursorToParkingHistory(Cursor cursor) {
		ParkingHistory parkingHistory = new ParkingHistory();
		parkingHistory.setTicket(cursor.getString(1));
		parkingHistory.setPlateNumber(cursor.getString(2));
		parkingHistory.setStartTime(cursor.getString(3));
		parkingHistory.setSource(cursor.getString(4));
		parkingHistory.setType(cursor.getString(5));
		parkingHistory.setCode(cursor.getString(6));
		parkingHistory.setEmirates(cursor.getString(7));
		parkingHistory.setZone(cursor.getString(8));
		parkingHistory.setDuration(cursor.getString(9));
		parkingHistory.setEndTime(cursor.getString(10));
		parkingHistory.setFee(cursor.getString(11));
		parkingHistory.setMsg(cursor.getString(12));
		parkingHistory.setPayment(cursor.getString(13));
		parkingHistory.setStatus(cursor.getString(15));
		return parkingHistory;
	}

    /**
     * Marks a single ticket as expired by its _id. A binding argument is used here instead of
     * inlining the id.
     */
    public void updateHistory(int id) {
            ContentValues values = new ContentValues();
            values.put(MParkingSQLiteHelper.COLUMN_Status, "E");
            database.update(MParkingSQLiteHelper.TABLE_PARKING_HISTORY, values,MParkingSQLiteHelper.COLUMN_ID + " = ?",  new String[] {String.valueOf(id) });
        }

    /**
     * Removes every history row but keeps the table. It returns false only if the delete throws.
     */
    public boolean deleteAllData(){
        try {
            database.delete(MParkingSQLiteHelper.TABLE_PARKING_HISTORY,null,null);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;

        }
    }

	public void updateActiveHistory(ParkingHistory parkingHistory) {
        ContentValues values =new ContentValues();
        values.put(MParkingSQLiteHelper.COLUMN_Status, "E");
	}

}
