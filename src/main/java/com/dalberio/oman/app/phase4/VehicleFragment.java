/*
 * Shows one registered vehicle's plate in its own fragment, with the vehicle picked by an index
 * argument. onCreate reads "position" from the arguments, takes the vehicle at that index from
 * PayPArkingFeeFragment's static registeredVehicles when that list is set, and casts the parent
 * fragment to ChangeVehicle to use as its callback. onCreateView then fills the plate from that
 * vehicle, or, when there is no vehicle, shows only the index. Tapping a filled plate calls
 * changeVehicle with null.
 */
package com.dalberio.oman.app.phase4;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.database.PlateSourceDataSource;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

public class VehicleFragment extends Fragment {

	ParkingVehicle vehicle;
	ChangeVehicle changeVehicle;
	TextView plateCode;
	TextView plateNumber;
	TextView plateSource;
	int position;
	PlateSourceDataSource psd;

	public VehicleFragment() {
		super();
	}

	/**
	 * Stores the vehicle and callback in fields. onCreate overwrites the callback every time, and
	 * overwrites the vehicle when the static list is set.
	 */
	public VehicleFragment(Activity context, ParkingVehicle vehicle, ChangeVehicle changeVehicle) {
		super();
		this.vehicle = vehicle;
		this.changeVehicle = changeVehicle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments bundle the index falls back to 0.
		position = getArguments() != null ? getArguments().getInt("position") : 0;
		if (PayPArkingFeeFragment.registeredVehicles != null) {
			// get throws IndexOutOfBoundsException when the shared list has no entry at this
			// index.
			vehicle = PayPArkingFeeFragment.registeredVehicles.get(position);
		}
		// Casting a null parent succeeds and leaves the callback null. A parent that is not a
		// ChangeVehicle makes onAttachFragment rethrow ClassCastException.
		onAttachFragment(getParentFragment());
		psd = new PlateSourceDataSource(getActivity());
		psd.open();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		if (vehicle != null) {
			v = inflater.inflate(R.layout.plate_dxb_f_layout, container, false);
			plateCode = (TextView) v.findViewById(R.id.plateCode);
			plateNumber = (TextView) v.findViewById(R.id.plateNumber);

			plateNumber.setTextSize(25);
			plateCode.setText(vehicle.getCode());
			// Codes longer than 3 characters drop to size 10. Shorter codes keep the size from the
			// layout.
			if (vehicle.getCode().length() > 3)
				plateCode.setTextSize(10);

			plateNumber.setText(vehicle.getPlateNumber());
			plateCode.setText(vehicle.getCode());
			plateNumber.setText(vehicle.getPlateNumber());

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeVehicle.changeVehicle(null);
				}
			});
		} else {
			// Fallback view: the code field shows the index, for example "2", and the number field
			// keeps whatever the layout sets.
			v = inflater.inflate(R.layout.plate_dxb_f_layout, container, false);
			plateCode = (TextView) v.findViewById(R.id.plateCode);
			plateCode.setText("" + position);
		}
		return v;
	}

	public void onAttachFragment(Fragment childFragment) {
		try {
			changeVehicle = (ChangeVehicle) childFragment;
		} catch (ClassCastException e) {
			throw new ClassCastException(childFragment.toString() + " must implement OnPlayerSelectionSetListener");
		}
	}

	/**
	 * Puts position into the arguments bundle, which is where onCreate reads it back.
	 */
	public static VehicleFragment newInstance(Activity context, ParkingVehicle vehicle, ChangeVehicle changeVehicle,
			int position) {
		VehicleFragment f = new VehicleFragment(context, vehicle, changeVehicle);
		// Supply the position as an argument.
		Bundle args = new Bundle();
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	public ParkingVehicle getVehicle() {
		return vehicle;
	}

}
