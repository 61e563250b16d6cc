/*
 * Shows the search results for a keyword as a pull-to-refresh list: a null header slot, the
 * featured campaigns, a marker row, then the other campaigns, all taken from a CampaignListBean
 * passed in the intent. getCampaignList fetches the results again on a worker thread and rebuilds
 * the shared beans list on the UI thread. onResume calls it without a dialog; a pull, the refresh
 * button and an OK result from the detail page call it with a progress dialog. The spinner picks a
 * sort order through filterByData, and two search inputs filter rows through the adapter. Tapping
 * a campaign fetches its detail, likes and reviews off the UI thread and opens DetailPage with
 * request code 2.
 */
package com.dalberio.oman.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.network.NetworkCall;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.dalberio.adapters.SearchFeaturedlistAdapter;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SearchCampaignList extends Activity {
	private PullToRefreshPinnedSectionListView featuredlist;
	Spinner sorting_;
	private EditText search;
	private String title;
	/**
	 * Latest search result. getCampaignList replaces it on a worker thread and reads it back on
	 * the UI thread.
	 */
	CampaignListBean bean;
	/**
	 * Rows handed to the adapter: index 0 is null, then the sorted featured campaigns, then the
	 * marker bean, then the other campaigns when present. Both search listeners may replace it
	 * with the list returned by the adapter's filter.
	 */
	List<CampaignBean> beans;
	String keyword;
	SearchFeaturedlistAdapter featuredlistadapter;
	/**
	 * Number of featured campaigns in beans, so featured rows sit at indexes 1..featureCount and
	 * the marker sits at featureCount+1. For example, 3 featured campaigns put the marker at index
	 * 4.
	 */
	int featureCount;
	ArrayList<String> favouriteList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campaign_list);
		// The launching intent must carry extras with title and keyword, because title is
		// dereferenced right away.
		Bundle b = getIntent().getExtras();
		title = b.getString("title");
		keyword = b.getString("keyword");
		// Event and favourites screens hide the favourite view.
		if (title.contains(getString(R.string.Event))
				|| title.contains(getString(R.string.favourites)))
			findViewById(R.id.tv_favorite).setVisibility(View.GONE);
		if (MyUtility.getLanguage(getApplicationContext()) && this.title.contains(">")) {
			this.title.substring(this.title.lastIndexOf(">") + 2);
		} else if (this.title.contains("<")) {
			this.title.substring(0, this.title.indexOf("<") - 2);
		}
		// A non-empty title_ preference is appended as a breadcrumb, joined by " > " when
		// getLanguage is true and " < " otherwise. The preference is reset to empty later in
		// onCreate, so each stored value is appended only once.
		String s = MyUtility.getSavedSharedPreferences("title_", this);
		if (!s.equals("")) {
			String s1 = MyUtility.getLanguage(this) ? " > " : " < ";
			this.title += s1 + s;
		}
		bean = (CampaignListBean) b.get("bean");
		// Without a featured list there is nothing to show, so the activity closes. All view setup
		// lives in the else branch and is skipped in that case.
		if (bean == null || bean.getFeaturedlist() == null) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_data_found), Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			// Slot 0 stays null. Item clicks and the map button both skip null entries.
			beans = new ArrayList<>();
			beans.add(null);

			List<CampaignBean> mv = bean.getFeaturedlist();
			// Starts in sort mode 0 (display order, highest first), the same mode that spinner
			// position 0 selects.
			mv = filterByData(mv, 0);
			beans.addAll(mv);
			featureCount = mv.size();

			// marker row separating featured campaigns from the others
			CampaignBean beansss = new CampaignBean();
			// The brand name otherssss is how item clicks recognise this row and ignore it.
			beansss.setBrandName("otherssss");
			beansss.setBrandNameAr("otherssss");
			beansss.setPromotionText("otherssss");
			beansss.setPromotionTextAr("otherssss");
			beans.add(beansss);

			// These identity and language values are read once here, and every request made from
			// an item click reuses them.
			final String appUserDeviceId = AppSharedPreference.getInstance(
					getApplicationContext()).getUserDeviceId();
			final String appUserId = AppSharedPreference.getInstance(
					getApplicationContext()).getAppUserId();
			final String langPref = AppSharedPreference.getInstance(this)
					.getLangPref();
			MyUtility.getSavedSharedPreferences("catID", this);
			findViewById(R.id.tv_favorite).setVisibility(View.GONE);
			Animation pulse = AnimationUtils.loadAnimation(this,
					R.anim.map_anim);
			findViewById(R.id.iv_map_cl).startAnimation(pulse);
			findViewById(R.id.iv_map_cl).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Collects getId() of every non-null entry in beans, so the map
							// receives whatever rows beans currently holds, sorted or filtered.
							ArrayList<String> campaignId = new ArrayList<String>();
							for (CampaignBean b : beans)
								if (b != null)
									campaignId.add(b.getId());
							startActivity(new Intent(SearchCampaignList.this,
									SearchCampaignMap.class)
									.putExtra("list", campaignId)
									.putExtra("keyword", keyword)
									.putExtra("title", SearchCampaignList.this.title));
						}
					});
			findViewById(R.id.refresh).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Refreshing needs a connection; offline, only a toast is shown.
							if (!MyUtility.isOnline(getApplicationContext())) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.connect_internet),
										Toast.LENGTH_SHORT).show();
							} else
								getCampaignList(true);
						}
					});
			findViewById(R.id.iv_home_cl).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and
							// removes the activities above it; this screen also finishes.
							startActivity(new Intent(SearchCampaignList.this,
									MainActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							finish();
						}
					});
			MyUtility.saveSharedPreferences("title_", "", this);
			// At this point beans holds no other-campaign rows. They arrive with the
			// getCampaignList call made from onResume.
			featuredlistadapter = new SearchFeaturedlistAdapter(this, beans,
					this.title, featureCount);
			final SearchView searchview = (SearchView) findViewById(R.id.sv_search);
			featuredlist = (PullToRefreshPinnedSectionListView) findViewById(R.id.lv_featured);
			featuredlist.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh(PullToRefreshBase refreshView) {
					// An offline pull must still call onRefreshComplete, or the pull-to-refresh
					// header stays in its refreshing state.
					if (!MyUtility.isOnline(SearchCampaignList.this)) {
						Toast.makeText(getApplicationContext(),
								R.string.connect_internet, Toast.LENGTH_LONG)
								.show();
						featuredlist.onRefreshComplete();
					} else
						getCampaignList(true);
				}
			});

			sorting_ = (Spinner) findViewById(R.id.sorting);
			search = (EditText) findViewById(R.id.tv_search);
			search.setCursorVisible(false);

			featuredlist.setAdapter(featuredlistadapter);

			final boolean lang = MyUtility
					.getLanguage(getApplicationContext());
			AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
			Typeface typeFaceGothicRegular = apptypeface
					.getTypeFaceGothicRegular();
			Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
			// When getLanguage is false, every '<' in the title becomes '>', so in that mode the
			// breadcrumb separator always shows as '>'.
			if (!MyUtility.getLanguage(getApplicationContext()))
				this.title = this.title.replace("<", ">");
			((TextView) findViewById(R.id.tv_titleCampaignList))
					.setText(this.title);
			Typeface typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
			Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
			// The Gothic fonts are used when getLanguage is true and the Tahoma fonts otherwise.
			search.setTypeface(lang ? typeFaceGothicRegular : typefacetahoma);
			((TextView) findViewById(R.id.tv_titleCampaignList))
					.setTypeface(lang ? typeFaceGothicBold : typefacetahomabold);
			findViewById(R.id.iv_backCampaign).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							finish();
						}
					});
			searchview.setOnQueryTextListener(new OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String arg0) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String arg0) {
					// Only a non-empty query filters. Clearing the query just hides the cursor and
					// leaves beans unchanged.
					String text = searchview.getQuery().toString()
							.toLowerCase(Locale.getDefault());
					if (arg0.equals("")) {
						search.setCursorVisible(false);
					}

					else {
						beans = featuredlistadapter.filter(text);
						search.setCursorVisible(true);
					}
					return false;

				}
			});

			final TextView tv = (TextView) findViewById(R.id.no_result);
			search.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// Every edit re-runs the adapter filter, including the setText("") calls in
					// getCampaignList, onResume and onBackPressed. An empty result hides the list
					// and shows the no_result view instead.
					search.setCursorVisible(true);
					String text = search.getText().toString()
							.toLowerCase(Locale.getDefault());
					beans = featuredlistadapter.filter(text);
					if (beans.size() == 0) {
						featuredlist.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
					} else {
						featuredlist.setVisibility(View.VISIBLE);
						tv.setVisibility(View.GONE);
					}
				}
			});

			sorting_.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView,
						View view, int i, long l) {
					// Rebuilds beans from scratch in the same layout as onCreate, but with the
					// sort mode taken from the selected position i and the other campaigns
					// appended.
					beans = new ArrayList<CampaignBean>();
					beans.add(null);
					((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);

					// filterByData sorts bean's own lists in place, so the stored result keeps the
					// chosen order too.
					List<CampaignBean> mv = bean.getFeaturedlist();
					mv = filterByData(mv, i);
					beans.addAll(mv);
					featureCount = mv.size();

					CampaignBean beansss = new CampaignBean();
					beansss.setBrandName("otherssss");
					beansss.setBrandNameAr("otherssss");
					beansss.setPromotionText("otherssss");
					beansss.setPromotionTextAr("otherssss");
					beans.add(beansss);
					List<CampaignBean> ov = bean.getOthercampaignlist();
					if (ov != null) {
						ov = filterByData(ov, i);
						beans.addAll(ov);
					}
					// A new adapter is set instead of updating the old one, so the list shows the
					// full rebuilt beans.
					featuredlistadapter = new SearchFeaturedlistAdapter(
							SearchCampaignList.this, beans,
							SearchCampaignList.this.title, featureCount);
					featuredlist.setAdapter(featuredlistadapter);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
			featuredlist.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					// i ends up one lower on both branches, which turns the list position into an
					// index into beans. Position 0 gives -1 and is ignored.
					if (i > featureCount + 1 && featureCount != 0)
						--i;
					else
						--i;
					if (i == -1)
						return;
					// The null header slot and the marker row are not campaigns, so clicks on them
					// do nothing.
					if (beans.get(i) == null)
						return;
					if (beans.get(i).getBrandName().equals("otherssss")) {
						return;
					}
					// The dialog is shown on the UI thread before the worker starts, and the
					// worker closes it through runOnUiThread.
					final ProgressDialog ringProgressDialog = ProgressDialog
							.show(SearchCampaignList.this, "",
									getString(R.string.Please_wait));
					// A final copy of the index, so the anonymous Runnable can capture it.
					final int j = i;
					new Thread(new Runnable() {

						@Override
						public void run() {
							Log.v("campaign ID ", "==>" + beans.get(j).getId()
									+ "==>" + appUserId + "==>" + langPref);
							if (MyUtility
									.isOnline(SearchCampaignList.this)) {
								String response = NetworkConnection
										.networkHit(
												"<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
														+ beans.get(j).getId()
														+ "</campaignId> <appUserId>"
														+ appUserId
														+ "</appUserId> <appUserDeviceId>"
														+ appUserDeviceId
														+ "</appUserDeviceId> <langPref>"
														+ langPref
														+ "</langPref></campaignRequest>",
												"https://www.campaignhub.example/api/webresources/CampaignResource/getCampaignDetail",
												SearchCampaignList.this);
								// The detail response counts as missing when it is null or
								// contains <code>1</code>. The user is told, the dialog is closed
								// and the list reloads; the thread then returns before the likes,
								// review and hit requests.
								if (response == null
										|| response.contains("<code>1</code>")) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													getApplicationContext(),
													R.string.no_data_found,
													Toast.LENGTH_LONG).show();
											if ((ringProgressDialog != null)
													&& ringProgressDialog
															.isShowing()) {
												ringProgressDialog.dismiss();
											}
											getCampaignList(true);
										}
									});
									return;
								}

								// The likes and review requests run one after the other on this
								// same worker thread. Their responses go to DetailPage as they
								// are.
								String likeResponse = NetworkConnection
										.networkHit(
												"<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
														+ beans.get(j).getId()
														+ "</campaignId> <appUserId>"
														+ appUserId
														+ "</appUserId> <appUserDeviceId>"
														+ appUserDeviceId
														+ "</appUserDeviceId> <langPref>"
														+ langPref
														+ "</langPref></campaignRequest>",
												"https://www.campaignhub.example/api/webresources/LikesResource/getCampaignLikes",
												SearchCampaignList.this);
								String reviewResponse = NetworkConnection
										.networkHit(
												"<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
														+ beans.get(j).getId()
														+ "</campaignId> <appUserId>"
														+ appUserId
														+ "</appUserId> <appUserDeviceId>"
														+ appUserDeviceId
														+ "</appUserDeviceId> <langPref>"
														+ langPref
														+ "</langPref></campaignRequest>",
												"https://www.campaignhub.example/api/webresources/ReviewResource/getCampaignReview",
												SearchCampaignList.this);
								// Request code 2 is the one onActivityResult checks.
								startActivityForResult(
										new Intent(SearchCampaignList.this,
												DetailPage.class).putExtra(
												"id", beans.get(j).getId())
												.putExtra("title", SearchCampaignList.this.title)
												.putExtra("response", response)
												.putExtra("likeResponse",
														likeResponse)
												.putExtra("reviewResponse",
														reviewResponse), 2);
							} else {
								// Offline, the detail cached under getCampaignDetail plus the id
								// decides the outcome. An empty cache only shows the
								// connect_internet toast.
								String response = MyUtility
										.getSavedSharedPreferences(
												"getCampaignDetail"
														+ beans.get(j).getId(),
												SearchCampaignList.this);
								if (response.equals("")) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													getApplicationContext(),
													R.string.connect_internet,
													Toast.LENGTH_LONG).show();

										}
									});
								} else {
									// Only id and title are passed here; the online path also
									// passes the three responses.
									startActivityForResult(new Intent(
											SearchCampaignList.this,
											DetailPage.class).putExtra("id",
											beans.get(j).getId()).putExtra(
											"title", SearchCampaignList.this.title), 2);
								}
							}
							// Closes the dialog after either the online or the offline path.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if ((ringProgressDialog != null)
											&& ringProgressDialog.isShowing()) {
										ringProgressDialog.dismiss();
									}
								}
							});
							// The hit-count request goes out after the dialog closes, on every
							// path except the early return, offline ones included. Its response is
							// ignored.
							NetworkConnection
									.networkHit(
											"<?xml version='1.0' encoding='UTF-8'?><campaignRequest> <campaignId>"
													+ beans.get(j).getId()
													+ "</campaignId> <appUserId>"
													+ appUserId
													+ "</appUserId> <appUserDeviceId>"
													+ appUserDeviceId
													+ "</appUserDeviceId> <langPref>"
													+ langPref
													+ "</langPref></campaignRequest>",
											"https://www.campaignhub.example/api/webresources/HitsResource/addNoOfHitsCampaign",
											SearchCampaignList.this);
						}
					}).start();
				}
			});
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// On a touch-down outside the focused search field, focus is cleared and the soft keyboard
		// is hidden.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (search.isFocused()) {
				Rect outRect = new Rect();
				search.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int) motionEvent.getRawX(),
						(int) motionEvent.getRawY())) {
					search.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
				}
			}
		}
		// The event is still passed on, so the tapped view receives it as usual.
		return super.dispatchTouchEvent(motionEvent);
	}

	/**
	 * Reloads the search results for keyword. isRefresh only decides whether a progress dialog is
	 * shown. The network call runs on a worker thread, and the list is rebuilt on the UI thread.
	 */
	void getCampaignList(boolean isRefresh) {
		final ProgressDialog dialog = isRefresh ? ProgressDialog.show(
				SearchCampaignList.this, "", getString(R.string.Please_wait))
				: null;
		ImageLoader loader = ((MainApplication) getApplication())
				.getImageLoader();
		// Only campaigns with a company id have their thumbnail URL evicted from both the memory
		// and disk caches, so the reloaded list downloads those images again.
		List<CampaignBean> m = bean.getFeaturedlist();
		List<CampaignBean> o = bean.getOthercampaignlist();
		if (m != null)
			for (CampaignBean b : m) {
				if (b != null && b.getCompanyId() != null) {
					String x = "https://www.campaignhub.example/portal/images/media/"
							+ b.getThumbnail();
					MemoryCacheUtils.removeFromCache(x,
							loader.getMemoryCache());
					DiskCacheUtils.removeFromCache(x, loader.getDiskCache());
				}
			}
		if (o != null)
			for (CampaignBean b : o) {
				if (b != null && b.getCompanyId() != null) {
					String x = "https://www.campaignhub.example/portal/images/media/"
							+ b.getThumbnail();
					MemoryCacheUtils.removeFromCache(x,
							loader.getMemoryCache());
					DiskCacheUtils.removeFromCache(x, loader.getDiskCache());
				}
			}
		final String appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		final String appUserId = AppSharedPreference.getInstance(
				getApplicationContext()).getAppUserId();
		final String langPref = AppSharedPreference.getInstance(this)
				.getLangPref();
		// The request XML is built before the thread starts, from keyword and the stored identity
		// and language values.
		final String xmlinput = XMLCreater.getSearchCampaignList(keyword,
				appUserDeviceId, appUserId, langPref);

		new Thread(new Runnable() {

			@Override
			public void run() {
				NetworkCall newt = new NetworkCall(SearchCampaignList.this);
				// bean is replaced here on the worker thread; the posted runnable reads it on the
				// UI thread.
				bean = newt.getSearchCampaignlist(xmlinput);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A missing or empty featured list closes the activity and dismisses any
						// dialog.
						if (bean == null || bean.getFeaturedlist() == null
								|| bean.getFeaturedlist().size() == 0) {
							finish();
							if ((dialog != null) && dialog.isShowing()) {
								dialog.dismiss();
							}
							return;
						}
						// beans is cleared and refilled in place. The sort mode follows the
						// spinner's current position, so a reload keeps the user's chosen order.
						beans.clear();
						beans.add(null);
						List<CampaignBean> mv = bean.getFeaturedlist();
						mv = filterByData(mv, sorting_
								.getSelectedItemPosition());
						beans.addAll(mv);

						featureCount = mv.size();

						CampaignBean beansss = new CampaignBean();
						beansss.setBrandName("otherssss");
						beansss.setBrandNameAr("otherssss");
						beansss.setPromotionText("otherssss");
						beansss.setPromotionTextAr("otherssss");
						beans.add(beansss);

						List<CampaignBean> ov = bean.getOthercampaignlist();
						if (ov != null) {
							ov = filterByData(ov, sorting_
									.getSelectedItemPosition());
							beans.addAll(ov);
						}
						featuredlistadapter = new SearchFeaturedlistAdapter(
								SearchCampaignList.this, beans, title,
								featureCount);
						featuredlist.setAdapter(featuredlistadapter);
						// Ends the pull indicator. Clearing the search text fires the TextWatcher,
						// which re-runs the filter with an empty string.
						featuredlist.onRefreshComplete();
						search.setText("");
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// The first back press clears a non-empty search; only a back press with an empty field
		// closes the screen.
		if (search.length() != 0) {
			search.setText("");
			search.setCursorVisible(false);
		} else
			finish();
	}

	@Override
	protected void onResume() {
		// When getLanguage is false the ar locale is applied, otherwise en, and the base resources
		// are updated with it.
		Configuration config = new Configuration();
		{
			if (!MyUtility.getLanguage(getApplicationContext())) {
				String languageToLoad = "ar";
				Locale locale = new Locale(languageToLoad);
				// Locale.setDefault also changes the locale that toLowerCase uses in both search
				// listeners.
				Locale.setDefault(locale);
				config.locale = locale;
			} else {
				String languageToLoad = "en";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
				config.locale = locale;
			}
		}
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		// Runs each time the screen comes back, DetailPage included, and reloads the list without
		// a dialog.
		search.setText("");
		getCampaignList(false);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from DetailPage (request code 2) reloads the list with a dialog and shows
		// the network_error toast.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			getCampaignList(true);
			Toast.makeText(SearchCampaignList.this, R.string.network_error,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sorts clist in place with Collections.sort and returns the same list. Flag 0 sorts by
	 * display order, highest first; 1 by creation date, oldest first; 2 by likes, highest first; 3
	 * by hits, highest first. Any other flag leaves the order unchanged.
	 */
	public List<CampaignBean> filterByData(List<CampaignBean> clist,
			final int flag) {

		switch (flag) {
		case 0:
			// For example, display orders 1, 3, 2 sort to 1, 2, 3, and reversing gives 3, 2, 1.
			Collections.sort(clist, new Compareable());
			Collections.reverse(clist);
			break;
		case 1:
			Collections.sort(clist, new CompareableByDate());
			break;
		case 2:
			Collections.sort(clist, new CompareableByViewCount());
			Collections.reverse(clist);
			break;
		case 3:
			Collections.sort(clist, new CompareableByHit());
			Collections.reverse(clist);
			break;

		}
		return clist;
	}

	class Compareable implements Comparator<CampaignBean> {
		@Override
		public int compare(CampaignBean another, CampaignBean another1) {
			// Orders by display order read as ints. A value that is not an int throws
			// NumberFormatException out of the sort.
			return Integer.parseInt(another.getDisplayOrder())
					- Integer.parseInt(another1.getDisplayOrder());
		}
	}

	class CompareableByDate implements Comparator<CampaignBean> {
		@SuppressLint("SimpleDateFormat")
		@Override
		public int compare(CampaignBean another, CampaignBean another1) {
			// A new formatter is built for each comparison. The quoted Z is matched as a literal,
			// so times are read in the device's default time zone. If either date fails to parse,
			// the pair compares as equal.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
			try {
				return sdf.parse(another.getCreatedOn()).compareTo(
						sdf.parse(another1.getCreatedOn()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	class CompareableByViewCount implements Comparator<CampaignBean> {
		@Override
		public int compare(CampaignBean another, CampaignBean another1) {
			// Uses the Arabic-suffixed likes field when getLanguage is false, the case onResume
			// maps to the ar locale. If the first value fails to parse, the second is not parsed
			// and both stay 0. If only the second fails, it alone stays 0.
			if (!MyUtility.getLanguage(getApplicationContext())) {
				Long a = 0l;
				Long b = 0l;
				try {
					a = Long.parseLong(another.getLikesArb());
					b = Long.parseLong(another1.getLikesArb());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return a.compareTo(b);
			} else {
				Long a = 0l;
				Long b = 0l;
				try {
					a = Long.parseLong(another.getLikesEng());
					b = Long.parseLong(another1.getLikesEng());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return a.compareTo(b);
			}
		}
	}

	class CompareableByHit implements Comparator<CampaignBean> {
		@Override
		public int compare(CampaignBean another, CampaignBean another1) {
			// Same scheme as the likes comparator, applied to the hit counts: the Ar field is used
			// when getLanguage is false. A value that fails to parse counts as 0, and a failure on
			// the first value also leaves the second at 0.
			if (!MyUtility.getLanguage(getApplicationContext())) {
				Long a = 0l;
				Long b = 0l;
				try {
					a = Long.parseLong(another.getNoOfHitsAr());
					b = Long.parseLong(another1.getNoOfHitsAr());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return a.compareTo(b);
			} else {
				Long a = 0l;
				Long b = 0l;
				try {
					a = Long.parseLong(another.getNoOfHits());
					b = Long.parseLong(another1.getNoOfHits());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return a.compareTo(b);
			}
		}
	}

	/**
	 * Picks each campaign's nearest location to MainApplication.mLocation and keeps up to 100
	 * sorted by distance. It merges them with entries saved under the preferences g0..g99, or
	 * writes them there when none are saved.
	 */
	private synchronized ArrayList<CampaignMapBean> getCampaignAround50KM(
			List<CampaignMapBean> list3) {
		// No location, or a location at exactly 0,0, gives an empty list.
		if (MainApplication.mLocation == null
				|| (MainApplication.mLocation.getLatitude() == 0 && MainApplication.mLocation
						.getLongitude() == 0)) {
			return new ArrayList<CampaignMapBean>();
		}

		ArrayList<CampaignMapBean> mapBeans = new ArrayList<CampaignMapBean>();
		ArrayList<Float> floats = new ArrayList<Float>();
		HashMap<String, ArrayList<CampaignMapBean>> hashMap = new HashMap<String, ArrayList<CampaignMapBean>>();
		ArrayList<String> ids = new ArrayList<String>();
		// Collects each campaign id once, in first-seen order.
		for (CampaignMapBean mapBean : list3) {
			if (!ids.contains(mapBean.getCampaignId()))
				ids.add(mapBean.getCampaignId());
		}
		// Groups the locations by campaign id.
		for (int i = 0; i < ids.size(); i++) {
			ArrayList<CampaignMapBean> list2 = new ArrayList<CampaignMapBean>();
			for (CampaignMapBean mapBean : list3) {
				if (ids.get(i).equals(mapBean.getCampaignId()))
					list2.add(mapBean);
			}
			hashMap.put(ids.get(i), list2);
		}
		// hashMap holds one entry per id, so this walks ids in the same order.
		for (int i = 0; i < hashMap.size(); i++) {
			ArrayList<CampaignMapBean> list = hashMap.get(ids.get(i));
			double distance = Integer.MAX_VALUE;
			CampaignMapBean bean = null;
			for (CampaignMapBean mapBean : list) {

				float[] results = new float[1];
				// Commas are stripped before the coordinates are parsed. results[0] is in metres
				// and is divided by 1000 for kilometres; 2500 m becomes 2.5 km.
				Location.distanceBetween(MainApplication.mLocation
						.getLatitude(), MainApplication.mLocation
						.getLongitude(), Double.parseDouble(mapBean
						.getLatitude().replaceAll(",", "")), Double
						.parseDouble(mapBean.getLongitude().replace(",", "")),
						results);
				floats.add(results[0] / 1000f);
				double re = results[0] / 1000f;
				// Keeps the nearest location per campaign, while every location gets its own
				// distance stored.
				if (distance > re) {
					distance = re;
					bean = mapBean;
				}
				if (mapBean.getCampaignId().equals("185")) {
				}
				mapBean.setDistanceFromUser(re);
			}
			if (bean != null)
				mapBeans.add(bean);
		}
		// floats is non-empty once at least one distance has been computed.
		if (floats.size() != 0) {
			Collections.sort(mapBeans, new Compare());
			// After the ascending sort, only the 100 nearest are kept.
			while (100 < mapBeans.size()) {
				mapBeans.remove(100);
			}
			// Reads the saved entries g0, g1, ... and stops at the first empty one. Map beans
			// whose campaign id matches a saved entry are removed, so the saved copies do not
			// appear twice.
			for (int i = 0; i < 100; i++) {
				String data = MyUtility.getSavedSharedPreferences("g" + i, this);
				if (data.equals(""))
					break;
				String id = data.split("-")[1];
				for (int j = 0; j < mapBeans.size(); j++) {
					if (mapBeans.get(j).getCampaignId().equals(id))
						mapBeans.remove(j);
				}
			}

			// The English locale guarantees '.' as the decimal separator, and "#.00" keeps two
			// decimals, so 2.456 is formatted as 2.46.
			DecimalFormat nf = (DecimalFormat) NumberFormat
					.getNumberInstance(Locale.ENGLISH);
			nf.applyPattern("#.00");

			// When a saved set exists, it is parsed back, merged with the new beans, re-sorted,
			// cut to 100 and returned without being saved again.
			if (!MyUtility.getSavedSharedPreferences("g0", this).equals("")) {
				for (int i = 0; i < 100; i++) {
					String data = MyUtility.getSavedSharedPreferences("g" + i,
							this);
					if (data.equals(""))
						break;
					CampaignMapBean bean = new CampaignMapBean();
					// Each saved entry splits on '-' into distance, campaign id, latitude,
					// longitude and map radius, in that order.
					String[] a = data.split("-");
					bean.setCampaignId(a[1]);
					bean.setDistanceFromUser(Double.parseDouble(a[0]));
					bean.setLatitude(a[2]);
					bean.setLongitude(a[3]);
					bean.setMapRadius(a[4]);
					mapBeans.add(bean);
				}
				Collections.sort(mapBeans, new Compare());
				while (100 < mapBeans.size()) {
					mapBeans.remove(100);
				}
				return mapBeans;
			}
			// With nothing saved yet, each bean is stored under g0, g1, ... in distance order. A
			// bean 2.456 km away with id 17 is stored as 2.46-17-latitude-longitude-radius.
			int x = 0;
			for (CampaignMapBean bean : mapBeans)
				MyUtility.saveSharedPreferences(
						"g" + x++,
						nf.format(bean.getDistanceFromUser()) + "-"
								+ bean.getCampaignId() + "-"
								+ bean.getLatitude() + "-" + bean.getLongitude()
								+ "-" + bean.getMapRadius(), this);
			return mapBeans;
		}
		return new ArrayList<CampaignMapBean>();
	}

	/**
	 * Orders map beans by distance from the user, nearest first.
	 */
	class Compare implements Comparator<CampaignMapBean> {
		@Override
		public int compare(CampaignMapBean another, CampaignMapBean another1) {
			return Double.compare(another.getDistanceFromUser(),
					another1.getDistanceFromUser());
		}
	}
}
