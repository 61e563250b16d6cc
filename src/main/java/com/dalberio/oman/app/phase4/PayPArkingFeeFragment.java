/*
 * Shows the user's registered vehicles as swipeable pages and sends a parking SMS for the one on
 * screen. The list lives in the public static registeredVehicles field, so it outlives this
 * fragment and can be read by other code. onResume starts FetchVehicleTask, and onTaskCompleted
 * replaces the list and refreshes the pager, the empty text and the pay button. Paying checks the
 * SEND_SMS permission first, asks for it if needed and retries from onRequestPermissionsResult
 * once granted. It then confirms in a dialog before saving the vehicle in ParkingPref and sending
 * the SMS.
 */
package com.dalberio.oman.app.phase4;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.network.mparking.FetchVehicleTask;
import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

import java.util.List;

/**
 * Pays parking for the chosen vehicle by an SMS to the municipality's number.
 */
public class PayPArkingFeeFragment extends Fragment implements ChangeVehicle, FragmentLifecycle, OnTaskCompleted {

	private static final int SEND_SMS_REQUEST = 1;
	/**
	 * Null until the first successful fetch; the adapter counts null as zero pages and
	 * showVehicles treats it as empty.
	 */
	public static List<ParkingVehicle> registeredVehicles;

	ViewPager vehiclePager;
	View textViewNoVehicle, payParking;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.pay_parking, container, false);
		textViewNoVehicle = rootView.findViewById(R.id.textViewNoVehicle);
		payParking = rootView.findViewById(R.id.payParking);
		vehiclePager = (ViewPager) rootView.findViewById(R.id.vehiclePager);
		vehiclePager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Each page is built from the list entry at its index and receives this fragment
				// and that index.
				return VehicleFragment.newInstance(getActivity(), registeredVehicles.get(position),
						PayPArkingFeeFragment.this, position);
			}

			@Override
			public int getCount() {
				return registeredVehicles == null ? 0 : registeredVehicles.size();
			}

			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so a refreshed list never shows old vehicle pages.
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});

		rootView.findViewById(R.id.addVehicle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddVehicle.class).putExtra("addfrompay", true));
			}
		});
		payParking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payParking();
			}
		});
		// Draws from the static list right away, which may still hold an earlier fetch, before
		// this resume's fetch returns.
		showVehicles();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fetch repeats on every resume, so returning from AddVehicle requests the list again.
		String appUserId = AppSharedPreference.getInstance(getActivity().getApplicationContext()).getAppUserId();
		new FetchVehicleTask(getActivity(), this, XMLCreater.fetchVehicle(appUserId)).execute("");
	}

	void showVehicles() {
		// Empty covers both null and a zero-size list. Then the no-vehicle text shows and the pay
		// button is disabled, which keeps payParking from indexing an empty list.
		boolean empty = registeredVehicles == null || registeredVehicles.isEmpty();
		vehiclePager.getAdapter().notifyDataSetChanged();
		textViewNoVehicle.setVisibility(empty ? View.VISIBLE : View.GONE);
		payParking.setEnabled(!empty);
	}

	@Override
	public void onResumeFragment() {
		showVehicles();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		// A null result or another request type is ignored and the old list is kept. The unchecked
		// cast expects FETCH_VEHICLE results to be lists of ParkingVehicle.
		if (result != null && requestObject == RequestObject.FETCH_VEHICLE) {
			registeredVehicles = (List<ParkingVehicle>) result;
			showVehicles();
		}
	}

	@Override
	public void changeVehicle(Object obj) {
		new AlertDialog.Builder(getActivity()).setAdapter(
				new ShowVehicleListAdapter(getActivity(), registeredVehicles, vehiclePager.getCurrentItem()),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						vehiclePager.setCurrentItem(which);
					}
				}).show();
	}

	void payParking() {
		// Without SEND_SMS it asks for the permission and stops; a grant re-enters here through
		// onRequestPermissionsResult, and a denial ends the flow silently.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.SEND_SMS}, SEND_SMS_REQUEST);
			return;
		}
		// The pager's current index picks the vehicle; the pay button is only enabled when the
		// list is not empty.
		final ParkingVehicle vehicle = registeredVehicles.get(vehiclePager.getCurrentItem());
		// The SMS body is the plate number, one space, then the code, e.g. plate 12345 with code A
		// gives 12345 A. The same text is shown in the confirmation.
		final String plate = vehicle.getPlateNumber() + " " + vehicle.getCode();
		AppDelegate.showInfoOkDialog(getActivity(), getString(R.string.mParkingtext),
				getString(R.string.pay_parking_confirm, plate), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The vehicle is saved only inside the OK handler, so cancelling leaves
						// ParkingPref unchanged.
						ParkingPref.getInstance(getActivity()).setParkingVehicle(vehicle);
						// The number comes from an integer resource, turned into text by
						// concatenation. No sent or delivery intents are passed, so this code gets
						// no report of whether the message went out.
						SmsManager.getDefault().sendTextMessage("" + getResources().getInteger(R.integer.oman_sms_number),
								null, plate, null, null);
						Toast.makeText(getActivity(), R.string.parking_sms_sent, Toast.LENGTH_LONG).show();
					}
				}, null, true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, since exactly one permission was asked for. An empty
		// result array, as a cancelled request can give, does nothing.
		if (requestCode == SEND_SMS_REQUEST && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			payParking();
	}
}
