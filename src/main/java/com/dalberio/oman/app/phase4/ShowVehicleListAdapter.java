/*
 * Turns a list of ParkingVehicle objects into plate-shaped rows for a list view, with no click
 * handling. Each getView call inflates a new row from plate_dxb_f_layout, fills in the plate code
 * and number, and sizes the code text by its length. The list given to the constructor is kept by
 * reference, so getCount and getItem read it directly.
 */
package com.dalberio.oman.app.phase4;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberio.database.PlateSourceDataSource;
import com.dalberio.database.VehicleDataSource;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

import java.util.List;

public class ShowVehicleListAdapter extends BaseAdapter {

	private List<ParkingVehicle> data;
	private Activity context;
	VehicleDataSource dataSource;
	PlateSourceDataSource psd;

	/**
	 * Opens a vehicle data source and a plate source data source on the activity as soon as the
	 * adapter is built.
	 */
	public ShowVehicleListAdapter(Activity context, List<ParkingVehicle> data, int pos) {
		super();

		this.context = context;
		this.data = data;
		dataSource = new VehicleDataSource(context);
		dataSource.open();
		psd = new PlateSourceDataSource(context);
		psd.open();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ParkingVehicle getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the list index, so an item's id shifts when earlier items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is not reused, so every call builds a fresh row, holder and text settings.
		final ParkingVehicle item = getItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = (View) inflater.inflate(R.layout.plate_dxb_f_layout, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.plateCode = (TextView) view.findViewById(R.id.plateCode);
		holder.plateNumber = (TextView) view.findViewById(R.id.plateNumber);
		holder.plateCode.setText(item.getCode());
		holder.plateNumber.setText(item.getPlateNumber());
		view.setTag(holder);

		// Example of the length rule below: code "ABCD" (4 chars) gets size 11 and code "AB" gets
		// 30, in sp, as setTextSize(float) uses by default.
		holder.plateCode.setText(item.getCode());
		// Long plate codes get a smaller font so they fit
		if (item.getCode().length() > 3)
			holder.plateCode.setTextSize(11);
		else
			holder.plateCode.setTextSize(30);
		holder.plateNumber.setTextSize(30);
		holder.plateNumber.setText(item.getPlateNumber());

		return view;
	}

	/**
	 * Holds the row's text views and is stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView plateCode;
		TextView plateNumber;
		TextView plateSource;
	}


}
