/*
 * Displays campaign locations from the "mapbean" extra as markers on a Google map, nearest to the
 * user first. onCreate sets up the header and permission listeners and asks for the map
 * asynchronously. onMapReady stores the map, then either draws markers if fine location is granted
 * or requests the permission through Dexter; a grant also triggers drawing. getCampaignAround50KM
 * uses the user location kept in MainApplication.mLocation to compute and sort distances. Tapping
 * a marker's info window opens directions from that location to the marker.
 */
package com.dalberio.oman.app;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignMapBean;
import com.velrador.utilities.MyUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase3.PermInterface;
import com.dalberio.oman.app.phase3.SamplePermissionListener;
import com.dalberio.typeface.AppTypeFace;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyMapActivity extends ActionBarActivity implements
 OnMapReadyCallback, PermInterface{
	private static final String[] LOCATION_PERMS = {"android.permission.ACCESS_FINE_LOCATION"};
	private PermissionListener locationPermissionListener;
	private GoogleMap googleMap;
 	/**
 	 * Set in onCreate; initilizeMap and PopupAdapter read the language again themselves instead of
 	 * using this field.
 	 */
 	private static boolean lang;
 	
 	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.map_fragment);
        lang = MyUtility.getLanguage(getApplicationContext());
        
        // Must run before onMapReady, which passes locationPermissionListener to Dexter.
        createPermissionListeners();
        
        // The map is delivered later through onMapReady(this), so googleMap stays null until then.
        MapFragment fm = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // Getting GoogleMap object from the fragment
        fm.getMapAsync(this);
        
        this.findViewById(R.id.iv_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyMapActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		this.findViewById(R.id.iv_backarrow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView)findViewById(R.id.tv_titletextSubcat)).setText(getIntent().getStringExtra("title"));
		
		AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
		Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomabold=apptypeface.getTypeFaceTahomaBold();
		
		if (MyUtility.getLanguage(getApplicationContext())) {
			((TextView)findViewById(R.id.tv_titletextSubcat)).setTypeface(typeFaceGothicBold);
		}else{
			((TextView)findViewById(R.id.tv_titletextSubcat)).setTypeface(typefacetahomabold);
		}
    }
 	
	/**
	 * Draws markers, the info window adapter, the camera move and the click handler. It does
	 * nothing while googleMap is null, and each call adds the markers again.
	 */
	private void initilizeMap() {
		try {
			if (googleMap != null) {
				// Unchecked cast; a missing extra makes the distance loop throw, which the outer
				// catch only prints.
				ArrayList<CampaignMapBean> locationReceivedList = (ArrayList<CampaignMapBean>) getIntent().getSerializableExtra("mapbean");
				boolean lang = MyUtility.getLanguage(this);
				
				// Replaces the list with a distance-sorted copy, or an empty list when no user
				// location is known.
				locationReceivedList = getCampaignAround50KM(locationReceivedList);
				
	            Marker tempOptions = null;
	            for (CampaignMapBean bean : locationReceivedList) {
	            	
	            	// Coordinates are parsed from strings; a malformed value throws and stops
	            	// drawing, leaving the markers added so far.
	            	MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(bean.getLatitude()),
	            			Double.parseDouble(bean.getLongitude()))).title(lang? bean.getLocationName():bean.getLocationNameAr());
	            	marker.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_marker)).snippet(bean.getContactNo());
	
	            	// Keeps the first marker, the nearest one after sorting, so its info window
	            	// can be opened below.
	            	if(tempOptions == null){
	            		tempOptions = googleMap.addMarker(marker);
	            	}else{
	            		googleMap.addMarker(marker);
	            	}
	
                }
				// Each marker shows its location name as title and its contact number as snippet
				// through this adapter.
				googleMap.setInfoWindowAdapter(new PopupAdapter(getLayoutInflater()));
				// The camera centres on the nearest location at zoom 12; an empty list leaves the
				// camera unchanged.
				if(locationReceivedList.size() > 0)
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(locationReceivedList.get(0).getLatitude()),
							Double.parseDouble(locationReceivedList.get(0).getLongitude())), 12));
					
				if (tempOptions != null)
					tempOptions.showInfoWindow();
				googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						double lattitude = marker.getPosition().latitude;
						double longitude = marker.getPosition().longitude;
						
						// A location at exactly 0.0, 0.0 counts as unknown, as in
						// getCampaignAround50KM; then only a toast asks to enable location.
						if(MainApplication.mLocation != null && (MainApplication.mLocation.getLatitude() != 0.0 || MainApplication.mLocation.getLongitude() != 0.0)){
							// Builds a maps directions URL with saddr as the user's position and
							// daddr as the tapped marker's position.
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
							  Uri.parse("http://maps.google.com/maps?saddr="+MainApplication.mLocation.getLatitude()+","+MainApplication.mLocation.getLongitude()+"&daddr="+lattitude +","+ longitude));
							startActivity(intent);
						}else{
							Toast.makeText(getApplicationContext(), getString(R.string.enable_loc), Toast.LENGTH_LONG).show();
						}
					}
				});
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
					.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Before onMapReady has run this call draws nothing; after that it draws on every resume.
		initilizeMap();
	}
  	
  	/**
  	 * Static so it holds no reference to the activity; it reads the language once in the
  	 * constructor from the inflater's context.
  	 */
  	private static class PopupAdapter implements InfoWindowAdapter {
		LayoutInflater inflater = null;
		boolean lang;
		
		PopupAdapter(LayoutInflater inflater) {
			lang = MyUtility.getLanguage(inflater.getContext());
			this.inflater = inflater;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning a non-null view here makes the map use it as the whole info window, so
			// getInfoContents is not consulted.
			View popup = inflater.inflate(R.layout.infowindow, null, false);
			TextView tv_title = (TextView) popup.findViewById(R.id.title);
			tv_title.setText(marker.getTitle());
		
			TextView tv_snippet = (TextView) popup.findViewById(R.id.snippet);
			
			// A null or empty contact number hides the snippet line instead of leaving a blank
			// row.
			if((marker.getSnippet() == null || marker.getSnippet().equals(""))){
				tv_snippet.setVisibility(View.GONE);
			}else{
				// The snippet is left-aligned when getLanguage is true and right-aligned
				// otherwise.
				if(lang)
					tv_snippet.setGravity(Gravity.LEFT);
				else
					tv_snippet.setGravity(Gravity.RIGHT);
				
				tv_snippet.setText(marker.getSnippet());
				tv_snippet.setVisibility(View.VISIBLE);
			}
					
			return (popup);
		}
		
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	}
  	/**
  	 * Does not drop any entries by distance: every bean is kept, given its distance from the user
  	 * in km and sorted ascending. With no usable user location it shows a toast and returns an
  	 * empty list.
  	 */
  	synchronized ArrayList<CampaignMapBean> getCampaignAround50KM(ArrayList<CampaignMapBean> locationReceivedList){
  		ArrayList<CampaignMapBean> temp =  new ArrayList<CampaignMapBean>();
  		ArrayList<Float> dist =  new ArrayList<Float>();
  		
  		if(MainApplication.mLocation != null && (MainApplication.mLocation.getLatitude() != 0.0 || MainApplication.mLocation.getLongitude() != 0.0)){
  			for (CampaignMapBean mBean : locationReceivedList) {
  	            float[] results = new float[1];
  	            Location.distanceBetween(MainApplication.mLocation.getLatitude(), MainApplication.mLocation.getLongitude(),
  	                    Double.parseDouble(mBean.getLatitude()), Double.parseDouble(mBean.getLongitude()),
  	                    results);
  	            
  	            // distanceBetween writes metres into results[0]; dividing by 1000 gives km.
  	            // Example: 2500 m is stored as 2.5.
  	            dist.add(results[0]/1000);
  	            double distBetween = results[0]/1000;
  	            mBean.setDistanceFromUser(distBetween);
                
  	            temp.add(mBean);
                
              }
  			
  			// Only an empty input list leaves dist empty, because every bean adds one distance.
  			if(dist.size() == 0){
  				Toast.makeText(getApplicationContext(), "Campaign location not available.", Toast.LENGTH_LONG).show();
  				temp =  new ArrayList<CampaignMapBean>();
  			}else{
  				Collections.sort(temp, new Sort());
  			}
  			
  		}else{
  			Toast.makeText(getApplicationContext(), getString(R.string.enable_loc), Toast.LENGTH_LONG).show();
  			temp = new ArrayList<CampaignMapBean>();
  		}
  		return temp;
  	}
  	
  	/**
  	 * Orders beans by stored distance, smallest first; beans never given a distance compare by
  	 * whatever that field holds.
  	 */
  	class Sort implements Comparator<CampaignMapBean>{

  		@Override
  		public int compare(CampaignMapBean lhs, CampaignMapBean rhs) {
  			
  			return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
  		}
  	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// With permission already granted the markers are drawn at once. Otherwise a Dexter
		// request starts, but only when none is running, so repeated calls don't stack requests.
		if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			try {
				initilizeMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(!Dexter.isRequestOngoing()){
        	// checkPermissionOnSameThread reports on the calling thread, so it is posted to the UI
        	// thread where the listeners show dialogs and draw the map.
        	this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Dexter.checkPermissionOnSameThread(locationPermissionListener, ACCESS_FINE_LOCATION);
				}
			});
        }
	}
	
	/**
	 * A rationale dialog lets the user continue the pending request with Ok or cancel it with
	 * Cancel. The token must get one of these calls for Dexter's request to finish.
	 */
	@Override
	@TargetApi(17)
	public void showPermissionRationale(final PermissionToken token) {
		LovelyStandardDialog d= new LovelyStandardDialog(this)
        .setTopColorRes(R.color.app_orange)
        .setButtonsColorRes(R.color.app_blue)
        .setIcon(R.drawable.logo_oman)
        .setTitle(R.string.app_name)
        .setMessage("In order to show distance, you will need to grant location permission.");
        d.setPositiveButton("Ok", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				token.continuePermissionRequest();				
			}
		});
        d.setNegativeButton("Cancel", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				token.cancelPermissionRequest();
			}
		});
        d.show();
	}

	/**
	 * Called after a grant; googleMap is already set because the request only starts from
	 * onMapReady.
	 */
	@Override
	public void showPermissionGranted(String permission) {
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * A denial draws nothing, so the map shows no markers; the denied-dialog listener handles the
	 * message.
	 */
	@Override
	public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {}
	
	/**
	 * Combines two listeners so each permission result reaches both the SamplePermissionListener
	 * built with this PermInterface and the denial dialog.
	 */
	private void createPermissionListeners() {
        PermissionListener dialogOnDeniedPermissionListener = DialogOnDeniedPermissionListener.Builder
                .withContext(this)
                .withTitle("App permission")
                .withMessage(getString(R.string.app_perm))
                .withButtonText(android.R.string.ok)
                .withIcon(R.drawable.app_icon)
                .build();
        PermissionListener feedbackViewPermissionListener = new SamplePermissionListener(this);
        locationPermissionListener = new CompositePermissionListener( feedbackViewPermissionListener, dialogOnDeniedPermissionListener);
    }
}
