/*
 * Lists the user's registered vehicles as swipeable cards and keeps that list in step with the
 * server. Each onResume, and each changeVehicle callback, calls reLoadList, which builds a fetch
 * request from the stored app user id and starts a FetchVehicleTask with this fragment as
 * listener. onTaskCompleted stores the fetched list, shares it through PayPArkingFeeFragment's
 * static registeredVehicles, and getVehicleList switches between the cards and an empty-state
 * message. Swiping a card asks for confirmation before starting a DeleteVehicleTask, whose
 * completion triggers another fetch. Tapping a card opens AddVehicle with the vehicle as the
 * "bean" extra.
 */
package com.dalberio.oman.app.phase4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.network.mparking.DeleteVehicleTask;
import com.velrador.network.mparking.FetchVehicleTask;
import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of vehicle fragment. 
 *
 */
public class VehicleListFragment extends Fragment implements ChangeVehicle, FragmentLifecycle, OnTaskCompleted {

	VehicleListAdapter adapter;
	CardListView listView;
	boolean isFromPayParkingActivity;

	TextView textViewNoHistory, textViewHelp;
	List<ParkingVehicle> registeredVehicles;

	int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.vehicle_list, container, false);

		// The list starts empty, so the getVehicleList call below shows the empty state until the
		// fetch started in onResume returns.
		registeredVehicles = new ArrayList<ParkingVehicle>();
		textViewNoHistory = (TextView) rootView.findViewById(R.id.textViewNoHistory);
		textViewHelp = (TextView) rootView.findViewById(R.id.textViewHelp);
		listView = (CardListView) rootView.findViewById(R.id.example_lv_list);

		rootView.findViewById(R.id.addVehicles).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens AddVehicle. The list is fetched again anyway when this fragment resumes.
				startActivityForResult(new Intent(getActivity(), AddVehicle.class), 999);
			}
		});

		getVehicleList();
		return rootView;
	}

	void getVehicleList() {

		// A non-empty list shows the cards and help text and hides the empty message. A null or
		// empty list does the reverse and leaves the cards untouched.
		if (registeredVehicles != null && registeredVehicles.size() != 0) {
			listView.setVisibility(View.VISIBLE);
			textViewHelp.setVisibility(View.VISIBLE);
			textViewNoHistory.setVisibility(View.GONE);
			setVehicleInfo(0);
		} else {
			textViewHelp.setVisibility(View.GONE);
			textViewNoHistory.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		reLoadList();
	}

	/**
	 * Rounds up: 10dp at density 1.5 gives ceil(15.0) = 15 px, and at density 1.33 gives
	 * ceil(13.3) = 14 px. It reads the system display metrics, not this fragment's resources.
	 */
	public static int convertDpToPixel(float dp) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int px = (int) Math.ceil((dp * metrics.density));
		return px;
	}

	void setVehicleInfo(int pos) {

		// Builds one card per vehicle, in list order, and attaches a new CardArrayAdapter each
		// time instead of updating the old one.
		ArrayList<Card> cards = new ArrayList<Card>();
		for (ParkingVehicle parkingVehicle : registeredVehicles) {
			cards.add(initCard(parkingVehicle));
		}

		CardArrayAdapter mCardArrayAdapter = new CardArrayAdapter(getActivity(), cards);

		if (listView != null) {
			listView.setAdapter(mCardArrayAdapter);
			mCardArrayAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread. The activity must still be
	 * attached, because getActivity() is read both here and inside the runnable.
	 */
	void toast(final int s) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
			}
		});
	}

	void toast(final String s) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Clears the list before fetching. The fetched list replaces it only when onTaskCompleted gets
	 * FETCH_VEHICLE with a non-null result.
	 */
	void reLoadList() {
		registeredVehicles = new ArrayList<ParkingVehicle>();
		String appUserId = AppSharedPreference.getInstance(getActivity().getApplicationContext()).getAppUserId();
		String xml = XMLCreater.fetchVehicle(appUserId);
		new FetchVehicleTask(getActivity(), this, xml).execute("");
	}

	@SuppressWarnings("unused")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK triggers a reload here.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				reLoadList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void changeVehicle(Object obj) {
		reLoadList();
	}

	@Override
	public void onResumeFragment() {
	}

	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {
		// A null result leaves the list and views as they were, for either request type.
		if (result != null) {
			switch (requestObject) {
			case FETCH_VEHICLE:
				// For FETCH_VEHICLE the result is cast unchecked to a List<ParkingVehicle>. That
				// same list object is then shared statically, and VehicleFragment reads it by
				// index.
				registeredVehicles = (List<ParkingVehicle>) result;
				PayPArkingFeeFragment.registeredVehicles = registeredVehicles;
				getVehicleList();
				break;
			case DELETE_VEHICLE:
				// After a delete, the list is fetched again rather than having the item removed
				// locally.
				reLoadList();
				break;
			}
		}
	}

	private Card initCard(final ParkingVehicle item) {
		VehicleCard card = new VehicleCard(getActivity(), item, R.layout.plate_dxb_layout);
		// A swipe goes to deleteVehicle. Answering no there reloads the list, which rebuilds every
		// card, including the swiped one.
		card.setSwipeable(true);
		card.setOnSwipeListener(new Card.OnSwipeListener() {

			@Override
			public void onSwipe(Card card) {
				deleteVehicle(item);
			}
		});

		card.setOnClickListener(new Card.OnCardClickListener() {
			@Override
			public void onClick(Card card, View view) {
				Intent in = new Intent(getActivity(), AddVehicle.class);
				// putExtra only takes such an object if ParkingVehicle is Serializable or
				// Parcelable.
				in.putExtra("bean", item);
				startActivity(in);
			}

		});

		return card;
	}

	/**
	 * Card that fills its plate layout with one vehicle's code and number when cardslib asks it to
	 * set up its inner views.
	 */
	public class VehicleCard extends Card {

		Context context;
		TextView plateCode;
		TextView plateNumber;
		TextView plateSource;

		ParkingVehicle item;

		public VehicleCard(Context context, ParkingVehicle parkingVehicle, int layout) {
			super(context, layout);
			this.context = context;
			this.item = parkingVehicle;
		}

		@Override
		public void setupInnerViewElements(ViewGroup parent, View convertView) {

			// When convertView is null, nothing is filled in.
			if (convertView != null) {
				// Resets the minimum height to 0 so the card view is not held taller than its
				// plate content.
				convertView.setMinimumHeight(0);
				plateCode = (TextView) convertView.findViewById(R.id.plateCode);
				plateNumber = (TextView) convertView.findViewById(R.id.plateNumber);

				plateCode.setText(item.getCode());
				// Uses the same shrink rule as VehicleFragment: a code longer than 3 characters
				// gets size 10.
				if (plateCode.getText().length() > 3)
					plateCode.setTextSize(10);
				plateNumber.setText(item.getPlateNumber());
			}
		}

	}

	void deleteVehicle(final ParkingVehicle vehicle) {
		new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.deletePlate))
				.setMessage(getActivity().getString(R.string.deletePlateMsg))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String xml = XMLCreater.deleteVehicle(vehicle.getId());
						// This fragment is the listener, so a DELETE_VEHICLE completion with a
						// non-null result leads to a refetch.
						new DeleteVehicleTask(getActivity(), VehicleListFragment.this, xml).execute("");
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining still reloads, which rebuilds the cards from a fresh fetch.
						reLoadList();
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();

	}

}
