/*
 * Turns a list of ParkingVehicle objects into plate rows, each with a delete image. getView
 * inflates plate_dxb_layout on each call, fills in the code and number at size 30, and sets the
 * delete button's width to backViewWidth. That width stays 0 unless setBackViewWidth is called
 * before rows are drawn. Tapping the delete image opens a confirmation dialog. Confirming starts a
 * DeleteVehicleTask with the request from XMLCreater.deleteVehicle, and when the task completes,
 * the ChangeVehicle callback is called with null so its owner can reload.
 */
package com.dalberio.oman.app.phase4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.network.mparking.DeleteVehicleTask;
import com.dalberio.database.PlateSourceDataSource;
import com.dalberio.database.VehicleDataSource;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

import java.util.List;

public class VehicleListAdapter extends BaseAdapter {

	private List<ParkingVehicle> data;
	private Activity context;
	VehicleDataSource dataSource;
	ChangeVehicle changeVehicle;
	private boolean isFromPayParkingActivity;
	PlateSourceDataSource psd;

	/**
	 * Both data sources are opened here, against the activity passed in.
	 */
	public VehicleListAdapter(Activity context, List<ParkingVehicle> data, int pos, ChangeVehicle changeVehicle) {
		super();

		this.context = context;
		this.data = data;
		this.changeVehicle = changeVehicle;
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
		return position;
	}

	/**
	 * Width in pixels given to each row's delete button through setWidth; 0 until setBackViewWidth
	 * is called.
	 */
	private int backViewWidth;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ParkingVehicle item = getItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = (View) inflater.inflate(R.layout.plate_dxb_layout, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.plateCode = (TextView) view.findViewById(R.id.plateCode);
		holder.plateNumber = (TextView) view.findViewById(R.id.plateNumber);
		holder.delete = (Button) view.findViewById(R.id.example_row_b_action_1);
		holder.delImg = (ImageView) view.findViewById(R.id.delImg);
		holder.plateCode.setText(item.getCode());
		holder.plateNumber.setText(item.getPlateNumber());
		holder.delete.setWidth(backViewWidth);
		view.setTag(holder);

		holder.plateCode.setText(item.getCode());
		holder.plateCode.setTextSize(30);
		holder.plateNumber.setTextSize(30);
		holder.plateNumber.setText(item.getPlateNumber());

		// The listener looks up data.get(position) at tap time, not the item read above, so it
		// follows whatever the list holds at that index then.
		holder.delImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteVehcile(data.get(position), position);
			}
		});

		// Even an empty listener makes the row clickable, so the row takes taps itself instead of
		// passing them to the list's item click handling.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return view;
	}

	public void setFromPayParkingActivity(boolean isFromPayParkingActivity) {
		this.isFromPayParkingActivity = isFromPayParkingActivity;
	}

	static class ViewHolder {
		TextView plateCode;
		TextView plateNumber;
		TextView plateSource;
		Button delete;
		ImageView delImg;
	}

	public int getBackViewWidth() {
		return backViewWidth;
	}

	public void setBackViewWidth(int backViewWidth) {
		this.backViewWidth = backViewWidth;
	}

	/**
	 * Only the yes button does any work. The no button closes the dialog and nothing else happens.
	 */
	void deleteVehcile(final ParkingVehicle vehicle, final int pos) {
		// Confirmation prompt
		new AlertDialog.Builder(context).setTitle("Delete vehicle").setMessage("Are you sure ? ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The task runs with a single "" argument. Only its completion matters,
						// because the callback ignores both result and requestObject.
						new DeleteVehicleTask(context, new OnTaskCompleted() {

							@Override
							public void onTaskCompleted(Object result, RequestObject requestObject) {
								// Passing null tells the owner to refresh. In VehicleListFragment
								// this argument is ignored and the list is fetched again.
								changeVehicle.changeVehicle(null);
							}
						}, XMLCreater.deleteVehicle(vehicle.getId())).execute("");
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

}
