/*
 * Shows the campaigns that match a search keyword as markers on a Google map, each campaign at its
 * location nearest the user. onCreate builds the language-specific layout and asks for the map
 * asynchronously. onMapReady then loads the list at once if fine location is granted, or starts a
 * Dexter request whose grant callback loads it instead. getMapCampaignList posts the keyword
 * search, and onTaskCompleted parses the reply and rebuilds the markers in initilizeMap, which
 * fills markersList and a parallel bean list. Tapping a marker's info window fetches the campaign
 * detail, likes and reviews on a background thread, then opens DetailPage.
 */
package com.dalberio.oman.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CategoryBean;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.NetworkConnection;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.velrador.utilities.ScalingUtilities;
import com.velrador.utilities.ScalingUtilities.ScalingLogic;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase3.PermInterface;
import com.dalberio.oman.app.phase3.SamplePermissionListener;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimerTask;

public class SearchCampaignMap extends Activity implements OnClickListener, OnTaskCompleted, OnMapReadyCallback, PermInterface {
	
	private static final String[] LOCATION_PERMS = {
		Manifest.permission.ACCESS_FINE_LOCATION };
	BitmapFactory.Options options;
	private GoogleMap googleMap;
	URL url;
	ArrayList<String> favouriteList;
	private ArrayList<CategoryBean> beanlist;
	Bitmap bitmap;
	/**
	 * Campaign locations parsed from the most recent search response. A location may share its
	 * campaign id with others.
	 */
	ArrayList<CampaignMapBean> mapBeans;
	/**
	 * Campaign ids from the intent's "list" extra. Only campaigns whose id is in this list get a
	 * marker, and getMapCampaignList re-reads it on every load.
	 */
	ArrayList<String> campaignIds;
	private PermissionListener locationPermissionListener;
	/**
	 * Kept in step with the local markerBeans list in initilizeMap: the marker at index i belongs
	 * to the bean at index i. It is cleared on every rebuild.
	 */
	ArrayList<Marker> markersList = new ArrayList<Marker>();
	/**
	 * Blink state toggled by BlinkSchedule. It starts false, so the first tick makes the first
	 * marker visible.
	 */
	boolean isMarkerShowing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String title = getIntent().getStringExtra("title");
		options = new BitmapFactory.Options();
		options.inScaled = false;
		if (MyUtility.getLanguage(SearchCampaignMap.this)) {
			setContentView(R.layout.campaign_map);
		} else {
			setContentView(R.layout.campaign_map_ar);
		}

		// Must run before getMapAsync, because onMapReady may hand locationPermissionListener to
		// Dexter.
		createPermissionListeners();

		// The map arrives later in onMapReady, so markers can only appear after both the map is
		// ready and permission is granted.
		MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		fm.getMapAsync(this);
		
		// A missing location, or one at exactly (0.0, 0.0), counts as unknown.
		// getCampaignAround50KM applies the same test and then returns an empty list, so the map
		// shows no markers.
		if (MainApplication.mLocation == null || 
				(MainApplication.mLocation.getLatitude() == 0.0 && 
				MainApplication.mLocation.getLongitude() == 0.0)) {
			Toast.makeText(getApplicationContext(), getString(R.string.gps_warning), Toast.LENGTH_LONG).show();
		}
		findViewById(R.id.tv_favorite).setVisibility(View.GONE);
		favouriteList = new ArrayList<String>();
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_logo_map);
		boolean selectedLanguageIsEnglish = MyUtility.getLanguage(getApplicationContext());
		// for setting typeface
		((TextView) findViewById(R.id.tv_titleCampaignList)).setText(title);
		AppTypeFace apptypeface = AppTypeFace.getAppTypeface(SearchCampaignMap.this);
		Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
		((TextView) findViewById(R.id.tv_titleCampaignList)).setTypeface(selectedLanguageIsEnglish ? typeFaceGothicBold : typefacetahomabold);
		findViewById(R.id.iv_backCampaign).setOnClickListener(this);
		findViewById(R.id.iv_home_cl).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.iv_list).setOnClickListener(this);
	}

	/**
	 * Returns a new bitmap with the background's size and config and the second image centred on
	 * it. The offsets use integer division: a 72x72 background and a 57x57 logo give (72-57)/2 =
	 * 7, so the logo is drawn at (7,7). An image larger than the background gets a negative offset
	 * and is clipped.
	 */
	public Bitmap createImageInImageCenter(Bitmap backgroundBitmap, Bitmap bitmapToDrawInTheCenter) {

		Bitmap resultBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
		canvas.drawBitmap(bitmapToDrawInTheCenter, (backgroundBitmap.getWidth() - bitmapToDrawInTheCenter.getWidth()) / 2, (backgroundBitmap.getHeight() - bitmapToDrawInTheCenter.getHeight()) / 2, new Paint());
		return resultBitmap;
	}

	/**
	 * Groups the beans by campaign id and measures each location's distance from the user in km,
	 * storing it on every bean. For each campaign it keeps the single closest location and returns
	 * those, sorted nearest first. No distance limit is applied.
	 */
	ArrayList<CampaignMapBean> getCampaignAround50KM(ArrayList<CampaignMapBean> beans) {
		
		ArrayList<CampaignMapBean> nearestBeans;

		if (MainApplication.mLocation == null || 
			(MainApplication.mLocation.getLatitude() == 0.0 && 
			MainApplication.mLocation.getLongitude() == 0.0)) {
			nearestBeans = new ArrayList<>();
			return nearestBeans;
		}
		
		nearestBeans = new ArrayList<CampaignMapBean>();
		ArrayList<Float> miniDist = new ArrayList<Float>();
		
		HashMap<String, ArrayList<CampaignMapBean>> campMap = new HashMap<String, ArrayList<CampaignMapBean>>();
		// Location.distanceBetween writes the metre distance into results[0]. The array is reused
		// for every bean.
		float[] results = new float[1];
		// ids holds each campaign id once, in first-seen order. That order decides the iteration
		// order below; the final sort overrides it.
		ArrayList<String> ids = new ArrayList<String>();
		for (CampaignMapBean campaignBean : beans) {
			if (!ids.contains(campaignBean.getCampaignId())) {
				ids.add(campaignBean.getCampaignId());
			}
		}
		ArrayList<CampaignMapBean> locations;
		for (int i = 0; i < ids.size(); i++) {
			locations = new ArrayList<CampaignMapBean>();
			for (CampaignMapBean b: beans) {
				if (ids.get(i).equals(b.getCampaignId())) {
					locations.add(b);
				}
			}
			campMap.put(ids.get(i), locations);
		}
		
		// for each campaign keep only its location nearest to the user
		BigDecimal highDist = new BigDecimal("2147483647");
		BigDecimal lowestDist = highDist;
		// campMap has exactly one entry per id, so its size equals ids.size() and the map can be
		// walked by index into ids.
		for (int i = 0; i < campMap.size(); i++) {
			locations = campMap.get(ids.get(i));
			// The sentinel of 2147483647 km is reset for each campaign, so any real distance beats
			// it and the first location of a campaign is always a candidate.
			lowestDist = highDist;
			CampaignMapBean campMapBean = null;
			for (CampaignMapBean bean : locations) {

				// Coordinates are strings. A null or non-numeric latitude or longitude throws here
				// and aborts the whole method.
				Location.distanceBetween(
						MainApplication.mLocation.getLatitude(), 
						MainApplication.mLocation.getLongitude(),
						Double.parseDouble(bean.getLatitude()), 
						Double.parseDouble(bean.getLongitude()), results);

				// Metres become km: 12345.6 m gives 12.3456. Each bean adds one entry, so miniDist
				// is empty only when beans is empty.
				miniDist.add(results[0] / 1000);
				BigDecimal currDist = new BigDecimal(results[0] / 1000);
				// compareTo returns 1 only when lowestDist is strictly larger. A location at an
				// equal distance therefore keeps the earlier one.
				int comp = lowestDist.compareTo(currDist); 
				if (comp == 1) {
					lowestDist = currDist;
					campMapBean = bean;
				}
				if (bean.getCampaignId().equals("185")) {
				}
				// Every location gets its distance, not just the winner. Compare sorts on this
				// value.
				bean.setDistanceFromUser(currDist.doubleValue());
			}
			if (campMapBean != null) {
				nearestBeans.add(campMapBean);
			}
		}
		
		// Reached with an empty list only when the response held no locations at all. The user
		// then sees the not-found toast.
		if (miniDist.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.camp_loc_not_found, Toast.LENGTH_LONG).show();
			nearestBeans = new ArrayList<>();
		} else {
			// Ascending order puts the nearest campaign at index 0, which initilizeMap uses to
			// centre the camera.
			Collections.sort(nearestBeans, new Compare());
		}
		return nearestBeans;
	}

	/**
	 * Does nothing until onMapReady has stored googleMap. Each call clears the existing markers
	 * and both parallel lists before adding new ones.
	 */
	void initilizeMap(final ArrayList<CampaignMapBean> beans, final ArrayList<String> campaignIds) {
		if (googleMap != null) {
			googleMap.clear();
			markersList.clear();
			// One marker icon is shared by all markers. The circular frame is decoded to fit 72x72
			// and the default logo is scaled to fit 15 px less each way, e.g. 57x57 inside a 72x72
			// frame. The logo is then drawn in the frame's centre.
			Bitmap circularBoundary = ScalingUtilities.decodeResource(getResources(), R.drawable.circular, 72, 72, ScalingLogic.FIT);
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_logo_map);
			int topic_logo_width = circularBoundary.getWidth();
			int topic_logo_height = circularBoundary.getHeight();
			Bitmap scaledLogo = ScalingUtilities.createScaledBitmap(bitmap, topic_logo_width - 15, topic_logo_height - 15, ScalingLogic.FIT);
			Bitmap finalBitmap= createImageInImageCenter(circularBoundary, scaledLogo);
	
			final boolean selectedLanguageIsEnglish = MyUtility.getLanguage(SearchCampaignMap.this);
			final ArrayList<CampaignMapBean> campaignAround50KM = getCampaignAround50KM(beans);
			// adding markers in google maps
			final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(finalBitmap);
			final ArrayList<CampaignMapBean> markerBeans = new ArrayList<CampaignMapBean>();
			for (CampaignMapBean bean: campaignAround50KM) {
				
				String locationName = "";
				// campaignIds must be non-null here. Campaigns not in it are skipped, so
				// markersList can hold fewer entries than campaignAround50KM.
				if (campaignIds.contains(bean.getCampaignId())) {
					if (selectedLanguageIsEnglish) {
						locationName = bean.getLocationName();
					} else {
						locationName = bean.getLocationNameAr();
					}
					// The title is the location name up to its last '.', so "Store.A" becomes
					// "Store". A name with no '.' gives lastIndexOf -1, and substring then throws.
					// The snippet carries the contact number.
					MarkerOptions markers = new MarkerOptions().position(new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude())))
							.title(locationName.substring(0, locationName.lastIndexOf("."))).snippet(bean.getContactNo()).icon(descriptor);
					
					// The marker and its bean are appended together so that the info-window
					// listener can match them by index.
					Marker addedMarker = googleMap.addMarker(markers);
					markersList.add(addedMarker);
					markerBeans.add(bean);
				}
			}
			googleMap.setInfoWindowAdapter(new PopupAdapter(getLayoutInflater()));
			// Centres on the nearest campaign at zoom 8, even if that campaign got no marker
			// because its id is not in campaignIds.
			if (campaignAround50KM.size() > 0) {
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(campaignAround50KM.get(0).getLatitude()), Double.parseDouble(campaignAround50KM.get(0).getLongitude())),
							8));
			}
			
			// The clicked marker is matched by id against markersList, and the bean at the same
			// index gives the campaign to open.
			googleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick(final Marker clickedMarker) {

					// Shown before the search. Every path that finds the marker dismisses it on
					// the UI thread.
					final ProgressDialog ringProgressDialog = ProgressDialog.show(SearchCampaignMap.this, "", getString(R.string.Please_wait));	
					
					for (int i = 0; i < markersList.size(); i++) {
						if (markersList.get(i).getId().equals(clickedMarker.getId())) {
							final CampaignMapBean bean = markerBeans.get(i);
							// Checked here before any thread is started, and again inside the
							// thread because connectivity can change in between.
							if (MyUtility.isOnline(SearchCampaignMap.this)) {
								
								// The three detail requests and the hit count run in sequence on
								// this worker thread, off the UI thread. Toasts and dialog changes
								// are posted back with runOnUiThread.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										String userDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
										String appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
										String langPref = AppSharedPreference.getInstance(SearchCampaignMap.this).getLangPref();
										if (MyUtility.isOnline(SearchCampaignMap.this)) {
										String request = "<?xml version='1.0' encoding='UTF-8'?>" + "<campaignRequest> " + "<campaignId>"+bean.getCampaignId() + "</campaignId> " + "<appUserId>" + appUserId + "</appUserId> " + "<appUserDeviceId>" + userDeviceId + "</appUserDeviceId> " + "<langPref>" + langPref + "</langPref></campaignRequest>";
										final String webUrl = "https://www.campaign-host.example/api/webresources/CampaignResource/getCampaignDetail";
										final String response = NetworkConnection.networkHit(request, webUrl, SearchCampaignMap.this);
										// A null response, or one containing <code>1</code>,
										// counts as not found. The early return skips the likes,
										// reviews and hit-count requests.
										if (response == null	|| response.contains("<code>1</code>")) {
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
													if (ringProgressDialog != null && ringProgressDialog.isShowing()) ringProgressDialog.dismiss();
												}
											});
											return;
										} 
											
										// The likes and reviews requests send the same campaign
										// XML as the detail request. Their responses are not
										// checked and go to DetailPage as they are, which may be
										// null.
										String likeRequest = "<?xml version='1.0' encoding='UTF-8'?>" + "<campaignRequest> " + "<campaignId>"+bean.getCampaignId() + "</campaignId> " + "<appUserId>" + appUserId + "</appUserId> " + "<appUserDeviceId>" + userDeviceId + "</appUserDeviceId> " + "<langPref>" + langPref + "</langPref></campaignRequest>";
										final String likeUrl = "https://www.campaign-host.example/api/webresources/LikesResource/getCampaignLikes";
										final String likeResponse = NetworkConnection.networkHit(likeRequest, likeUrl, SearchCampaignMap.this);
		
										String urlReviews = "https://www.campaign-host.example/api/webresources/ReviewResource/getCampaignReview";
										String roviewRequest =  "<?xml version='1.0' encoding='UTF-8'?>" + "<campaignRequest> " + "<campaignId>"+bean.getCampaignId() + "</campaignId> " + "<appUserId>" + appUserId + "</appUserId> " + "<appUserDeviceId>" + userDeviceId + "</appUserDeviceId> " + "<langPref>" + langPref + "</langPref></campaignRequest>";
										final String responseReview = NetworkConnection.networkHit(roviewRequest, urlReviews, SearchCampaignMap.this);
		
											// Request code 2. DetailPage gets the three raw
											// responses as extras, along with the campaign id and
											// the screen title.
											startActivityForResult(new Intent(SearchCampaignMap.this, DetailPage.class).putExtra("id", bean.getCampaignId()).putExtra("title",	getIntent().getStringExtra("title")).putExtra("response", response).putExtra("likeResponse", likeResponse).putExtra("reviewResponse", responseReview), 2);
										} else {
											// When offline inside the thread, a non-empty stored
											// entry keyed "getCampaignDetail" plus the id lets
											// DetailPage open without response extras. An empty
											// string means nothing is stored.
											String savedSharedPreferences = MyUtility.getSavedSharedPreferences("getCampaignDetail" + bean.getCampaignId(), SearchCampaignMap.this);
											if (savedSharedPreferences.equals("")) {
												runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														Toast.makeText(getApplicationContext(), "Data not found", Toast.LENGTH_LONG).show();
													}
												});
												
											} else {
												startActivityForResult(new Intent(SearchCampaignMap.this, DetailPage.class).putExtra("id", bean.getCampaignId()).putExtra("title",	getIntent().getStringExtra("title")), 2);
											}
										}
										
										// Dismisses the dialog after DetailPage has been launched,
										// or after the offline not-found toast.
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												if (ringProgressDialog != null && ringProgressDialog.isShowing()) ringProgressDialog.dismiss();
											}
										});
										// Records a view of the campaign after the detail screen
										// is opened. The response is ignored, and this runs only
										// on paths that did not return early.
										String requestHits = "<?xml version='1.0' encoding='UTF-8'?>" + "<campaignRequest> " + "<campaignId>"+bean.getCampaignId() + "</campaignId> " + "<appUserId>" + appUserId + "</appUserId> " + "<appUserDeviceId>" + userDeviceId + "</appUserDeviceId> " + "<langPref>" + langPref + "</langPref></campaignRequest>";
		 								String webUrlHits = "https://www.campaign-host.example/api/webresources/HitsResource/addNoOfHitsCampaign";
		 								NetworkConnection.networkHit(requestHits, webUrlHits, SearchCampaignMap.this);
									}
								}).start();
							} else {
								// When offline at the first check, the dialog is simply dismissed,
								// with no message.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (ringProgressDialog != null && ringProgressDialog.isShowing()) ringProgressDialog.dismiss();
									}
								});
							}
						}
						
					}
				}
			});
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),"Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Four category names map to fixed drawables. Any other name is looked up as a drawable with
	 * its lowercased name, and getIdentifier returns 0 when no such resource exists.
	 */
	int getResouceId(String imageName) {
		int resID = 0;
		if (imageName.equalsIgnoreCase("automotive")) {
			resID = R.drawable.automotive;
		} else if (imageName.equalsIgnoreCase("banking & insurance")) {
			resID = R.drawable.banking_insurance;
		} else if (imageName.equalsIgnoreCase("events")) {
			resID = R.drawable.calender;
		} else if (imageName.equalsIgnoreCase("Jewellary &Watches")) {
			resID = R.drawable.watches;
		} else {
			resID = getResources().getIdentifier(imageName.toLowerCase(), "drawable", getPackageName());
		}
		return resID;
	}

	/**
	 * Registered in onStart and unregistered in onStop. Keeping these calls paired matters,
	 * because unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver m_gpsChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(m_gpsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(m_gpsChangeReceiver);
	}

	/**
	 * Builds the keyword search request from the stored device id, user id and language. It also
	 * refreshes campaignIds from the intent, so a refresh reapplies the original id filter.
	 */
	void getMapCampaignList() {
		String userDeviceId = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
		String appUserId = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
		String langPref = AppSharedPreference.getInstance(this).getLangPref();
		String searchKeyword = getIntent().getStringExtra("keyword");
		campaignIds = getIntent().getStringArrayListExtra("list");
 		String request = XMLCreater.getSearchMapCampaignList(searchKeyword, userDeviceId, appUserId, langPref);
		// The SearchCampMAP tag comes back in onTaskCompleted and routes the response to the map
		// rebuild.
		new NetworkCallTask(this, request, "https://campaign-host.example/api/webresources/CampaignResource/getCampaignMapListByKeyword", true, RequestObject.SearchCampMAP, this).execute("");	
	}

	@Override
	public void onTaskCompleted(Object responseObject, RequestObject request) {
		// A null response is ignored, so the markers from the previous load stay on the map.
		if(responseObject != null){
			switch (request) {
			case SearchCampMAP:
				String response = (String) responseObject;
				AdXMLParser parser = new AdXMLParser(this);
				mapBeans = parser.getCampaignMapBeans(response);
				initilizeMap(mapBeans, campaignIds);
				
				break;
	
				
			default:
				break;
			}
			}
		
	}

	@Override
	public void onClick(View v) {
		// Refresh reruns the search and rebuilds the markers. Back and the list button both just
		// close this screen, and home returns to MainActivity.
		switch (v.getId()) {
		
		
		case R.id.iv_home_cl:
			// CLEAR_TOP brings an existing MainActivity to the front and removes the activities
			// above it.
			startActivity(new Intent(SearchCampaignMap.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			
			break;
		case R.id.refresh:
			getMapCampaignList();
			break;
		case R.id.iv_backCampaign:
			finish();
			break;

		case R.id.iv_list:
			finish();
			break;
		}

	}

	@Override
	public void onMapReady(GoogleMap map) {
		
		// Stored first, because initilizeMap does nothing while googleMap is null.
		googleMap = map;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION 
	            ) == PackageManager.PERMISSION_GRANTED) {
				getMapCampaignList();
		} else {
			// Avoids starting a second Dexter request while one is pending. In that case nothing
			// here loads the list, and the pending request's grant callback does.
			if (!Dexter.isRequestOngoing()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dexter.checkPermissionOnSameThread(locationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
					}
				});
			}
		}
	}
	
	/**
	 * Combines SamplePermissionListener, which is given this activity, with a dialog shown when
	 * permission is denied. Dexter notifies both listeners of the result.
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
		locationPermissionListener = new CompositePermissionListener(feedbackViewPermissionListener,
				dialogOnDeniedPermissionListener);
	}

	// toggles the visibility of the first marker so that it blinks
	class BlinkSchedule extends TimerTask {
		/**
		 * Marker changes must happen on the UI thread, so the toggle is posted there. markersList
		 * must hold at least one marker when this runs.
		 */
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isMarkerShowing) {
						isMarkerShowing = false;
						markersList.get(0).setVisible(false);
					} else {
						markersList.get(0).setVisible(true);
						isMarkerShowing = true;
					}
				}
			});
		}
	}
	
	class Compare implements Comparator<CampaignMapBean>
	{
	     /**
	      * Orders by distanceFromUser in ascending order. Double.compare gives a consistent order
	      * even for NaN.
	      */
	     public int compare(CampaignMapBean lhs, CampaignMapBean rhs) {
	         return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
	     }
	}


	/**
	 * Static, so it holds no reference to the activity. The language flag is read once, when the
	 * adapter is built in initilizeMap.
	 */
	static private class PopupAdapter implements InfoWindowAdapter {
		boolean lang;
		PopupAdapter(LayoutInflater inflater) {
			lang = MyUtility.getLanguage(inflater.getContext());
			this.inflater = inflater;
		}
		
		LayoutInflater inflater = null;

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning a complete view from getInfoWindow replaces the whole default window, so
			// getInfoContents returning null is not used for these markers.
			View popup = inflater.inflate(R.layout.infowindow, null, false);
			TextView tv_title = (TextView) popup.findViewById(R.id.title);
			tv_title.setText(marker.getTitle());
			TextView tv_snippet = (TextView) popup.findViewById(R.id.snippet);
			// A null or empty snippet, meaning no contact number, hides the snippet row. Otherwise
			// the snippet is aligned left for English and right for the other language.
			if (marker.getSnippet() != null && !marker.getSnippet().equals("")) {
				if (lang) {
					tv_snippet.setGravity(Gravity.LEFT);
					
				} else {
					tv_snippet.setGravity(Gravity.RIGHT);
				}
				tv_snippet.setText(marker.getSnippet());
				tv_snippet.setVisibility(View.VISIBLE);
			} else {
				tv_snippet.setVisibility(View.GONE);
			}
			return popup;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.dalberio.oman.app.phase3.PermInterface#showPermissionGranted(java.lang.String)
	 */
	@Override
	public void showPermissionGranted(String permissionName) {
		// The second entry point for loading the list, besides onMapReady. It runs once Dexter
		// reports the location permission as granted.
		getMapCampaignList();
	}

	/* (non-Javadoc)
	 * @see com.dalberio.oman.app.phase3.PermInterface#showPermissionDenied(java.lang.String, boolean)
	 */
	@Override
	public void showPermissionDenied(String permissionName, boolean permanentlyDenied) {
		
	}

	/* (non-Javadoc)
	 * @see com.dalberio.oman.app.phase3.PermInterface#showPermissionRationale(com.karumi.dexter.PermissionToken)
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) @Override
	public void showPermissionRationale(final PermissionToken token) {
		// The positive button resumes the pending request and the negative button cancels it. The
		// Dexter request stays open until one of the two is chosen.
		new LovelyStandardDialog(this)
			.setTopColorRes(R.color.app_orange)
			.setButtonsColorRes(R.color.app_blue)
			.setIcon(R.drawable.logo_oman)
			.setTitle(R.string.app_name)
			.setMessage("In order to show distance, you will need to grant location permission.")
			.setPositiveButton("Ok", new View.OnClickListener() {
		        @Override public void onClick(View v) {
		        	token.continuePermissionRequest();
		        }
		    })
			.setNegativeButton("Cancel", new View.OnClickListener() {
		        @Override public void onClick(View v) {
		        	token.cancelPermissionRequest();
		        }
		    })
			.show();
		
	}

}
