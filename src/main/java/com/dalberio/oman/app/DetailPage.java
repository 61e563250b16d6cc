/*
 * Shows one campaign's detail screen: a pager of images or videos, brand and promotion text, like
 * count, coupons, user reviews with a star rating, friends' likes, and actions such as call, map,
 * directions, share, website and problem report. onCreate forces the app locale, reads intent
 * extras, and either uses responses passed in those extras or starts network tasks whose results
 * return through onTaskCompleted, routed by RequestObject. When offline it falls back to XML
 * cached in shared preferences under keys such as "getCampaignDetail" plus the campaign id.
 * setupSS parses the detail XML and then drives showData for the pager, showCampaignData for the
 * text and share button, and review loading. Video seek positions live in static lists kept across
 * pause, resume and tab switches, and the star row is mirrored when the language is Arabic.
 */
package com.dalberio.oman.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignCouponBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CampaignMediaBean;
import com.velrador.bean.DetailPageBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.SocialBean;
import com.velrador.bean.SocialBeanList;
import com.velrador.bean.UserReviewBean;
import com.velrador.network.GetSocialLikesTask;
import com.velrador.network.NetworkCallTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.velrador.utilities.TextProgressBar;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.dalberio.fragments.ShowImagesAndVideos;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.oman.app.phase2.SocialFriendListActivity;
import com.dalberio.oman.app.phase2.lib.FbUser;
import com.dalberio.oman.app.phase2.lib.GUser;
import com.dalberio.parser.AdXMLParser;
import com.dalberio.typeface.AppTypeFace;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DetailPage extends ActionBarActivity implements OnClickListener,
		OnTaskCompleted, OnRatingBarChangeListener {
	/**
	 * Created in showData, so it stays null until the campaign detail has been parsed.
	 */
	ViewPager pager;
	/**
	 * Replaced with a fresh adapter each time the image or video tab is rebuilt; saveVideoData and
	 * resumeVideo read the current one's fragment list.
	 */
	DummyAdapter adapter = null;
	CampaignBean campaignBean;
	String campaignId;
	/**
	 * Raw like-count XML, taken from the intent extra or from the GET_CAMPAIGN_LIKE result;
	 * setupSS reads it to fill the like counter.
	 */
	String likeResponse = null;
	/**
	 * Parsed detail for the campaign, set in setupSS; click handlers for call, map, directions,
	 * website and share read it.
	 */
	DetailPageBean bean;
	/**
	 * True selects the images tab in showData and false selects videos; it is restored from the
	 * "tab" key of the saved state.
	 */
	boolean tab = true;
	Typeface typefacebold, typefaceregular, typefacetahoma, typefacetahomabold;
	Typeface arialTypeface;
	/**
	 * Coupons parsed from the GET_CAMPAIGN_COUPAN response; its first entry decides the label of
	 * the coupon button.
	 */
	ArrayList<CampaignCouponBean> couponList;

	/**
	 * Starts empty, so setUpReviews returns early until a review response has arrived.
	 */
	String reviewResponse = "";
	/**
	 * detailsRes, likeRes and reviewRes come from the intent extras "response", "likeResponse" and
	 * "reviewResponse"; when one is present, the matching network call is skipped.
	 */
	String detailsRes, likeRes, reviewRes, appUserDeviceId, appUserId;
	/**
	 * Initial pager page, restored from the saved state's "pos" key or 0 on a fresh start.
	 */
	int pos;
	TextView mobileCoupan;
	String couponLabel;
	AppTypeFace apptypeface;
	private ImageView star1, star2, star3, star4, star5;
	/**
	 * Language preference string sent with every request built by XMLCreater.
	 */
	String langPref;
	/**
	 * "Eng" or "Ar", used as a suffix in the preference keys for likes and stars so each language
	 * keeps its own state.
	 */
	String language;
	boolean isClicked = false;

	Drawable drw;
	/**
	 * Set from the "noti" extra; when true, leaving the screen returns to MainActivity rather than
	 * just finishing.
	 */
	boolean fromNoti;
	boolean lang;
	/**
	 * Seek time for each prepared video fragment, in adapter order; static so the values outlive
	 * this activity instance. Written by saveVideoData and consumed by resumeVideo.
	 */
	private static ArrayList<Long> videoTime;
	/**
	 * Playing flag kept in parallel with videoTime, one entry per saved video.
	 */
	private static ArrayList<Boolean> videoPattern;

	/**
	 * Back either finishes, or for a notification launch starts MainActivity with CLEAR_TOP so
	 * that the screens above it are dropped.
	 */
	@Override
	public void onBackPressed() {
		// Sets the application-wide video flag before leaving, whichever branch is taken.
		MainApplication.isVideoPlaying = true;
		if (fromNoti) {
			Intent mainIntent = new Intent(DetailPage.this, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Moves the pager to pos. On two specific Android releases it first rebuilds the adapter over
	 * the current list at the saved imagePosition, then jumps to pos.
	 */
	public void setCurrentImage(int pos) {
		if (Build.VERSION.RELEASE.equals("4.4.2")
				|| Build.VERSION.RELEASE.equals("4.4.3")) {
			adapter.clearAll();
			pager.removeAllViews();
			pager.setAdapter(null);
			adapter = new DummyAdapter(getSupportFragmentManager(), list);
			pager.setAdapter(adapter);
			pager.setCurrentItem(imagePosition);
			pager.setOffscreenPageLimit(5);
			handleViewPagerButtons();

		}
		// Runs on every release, so on the rebuilt path the pager ends at pos rather than at
		// imagePosition.
		pager.setCurrentItem(pos);
	}

	/**
	 * Captures the seek position of each video before the activity is hidden, unless the player
	 * activity has reported that the video ended.
	 */
	@Override
	protected void onPause() {
		if (!OpenYouTubePlayerActivity.isVideoEnded)
			saveVideoData();
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Reapplies the locale because Locale.setDefault is process-wide and another screen may have
	 * changed it while this one was hidden.
	 */
	@Override
	protected void onResume() {

		// getLanguage returning false means Arabic, so "ar" is loaded; otherwise "en".
		Configuration config = new Configuration();
		if (!MyUtility.getLanguage(getApplicationContext())) {
			String languageToLoad = "ar";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
		} else {
			String languageToLoad = "en";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
		}
		getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources()
								.getDisplayMetrics());

		// Restores the saved seek positions into the video fragments that are now in the pager.
		if (!OpenYouTubePlayerActivity.isVideoEnded)
			resumeVideo();
		// Clears the guard set by a star tap, so the user can start a rating again after returning
		// from UserRating.
		isRatingClicked = false;
		super.onResume();
	}

	/**
	 * Sets up the screen, then loads likes, detail, coupons and friends' likes; most results
	 * arrive later through onTaskCompleted.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// Clears the ended flag so this screen's onPause and onResume save and restore video
		// state.
		OpenYouTubePlayerActivity.isVideoEnded = false;
		// The locale must be set before setContentView so that the layout is inflated with the
		// chosen language's resources.
		Configuration config = new Configuration();
		if (!MyUtility.getLanguage(getApplicationContext())) {
			String languageToLoad = "ar";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
		} else {
			String languageToLoad = "en";
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
		}
		getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources()
								.getDisplayMetrics());

		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.detail_page);
		apptypeface = AppTypeFace.getAppTypeface(this);
		typefaceregular = apptypeface.getTypeFaceGothicRegular();
		arialTypeface = apptypeface.getArialTypeface();
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();

		// Only warns here; the detail is still loaded below, from the cache when offline.
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(getApplicationContext(),
					R.string.connect_internet, Toast.LENGTH_SHORT).show();
		}

		// Device id and user id are sent with every campaign request.
		appUserDeviceId = AppSharedPreference.getInstance(
				getApplicationContext()).getUserDeviceId();
		appUserId = AppSharedPreference.getInstance(getApplicationContext())
				.getAppUserId();

		langPref = AppSharedPreference.getInstance(this).getLangPref();

		star1 = (ImageView) findViewById(R.id.div1);
		star2 = (ImageView) findViewById(R.id.div2);
		star3 = (ImageView) findViewById(R.id.div3);
		star4 = (ImageView) findViewById(R.id.div4);
		star5 = (ImageView) findViewById(R.id.div5);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);

		// Only the tab and page survive recreation; everything else is reloaded from extras or the
		// network.
		if (savedInstanceState != null) {
			tab = savedInstanceState.getBoolean("tab");
			pos = savedInstanceState.getInt("pos");
		} else {
			pos = 0;
		}
		// The campaign id from the "id" extra is part of every request and every cache key.
		campaignId = getIntent().getStringExtra("id");

		fromNoti = getIntent().getBooleanExtra("noti", false);
		detailsRes = getIntent().getStringExtra("response");
		likeRes = getIntent().getStringExtra("likeResponse");
		reviewRes = getIntent().getStringExtra("reviewResponse");
		setFont();
		// Notification launches have no "title" extra; setupSS sets their title from the campaign
		// category.
		if (!fromNoti) {
			((TextView) findViewById(R.id.tv_titletextSubcat))
					.setText(getIntent().getStringExtra("title"));
		}

		// The bottom rating bar is tinted and wired here; its listener is attached further down,
		// after the data calls have started.
		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		mobileCoupan = (TextView) findViewById(R.id.dp_mobile_coupons);
		// Layer 2 of the rating bar's progress drawable holds the filled stars; its color depends
		// on the lang field.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(
				Color.parseColor(lang ? "#ef9321" : "#cccccc"),
				Mode.SRC_ATOP);

		findViewById(R.id.dp_direction).setOnClickListener(this);
		findViewById(R.id.rl1).setOnClickListener(this);

		// Same suffix scheme as the field, so the "isLiked" and "star" keys match those written
		// elsewhere.
		language = MyUtility.getLanguage(getApplicationContext()) ? "Eng"
				: "Ar";

		// For a logged-in user with a saved "isLiked" entry for this campaign and language, the
		// like button is shown disabled in the liked state; otherwise it stays clickable.
		if (AppSharedPreference.getInstance(getApplicationContext())
				.getProfileBean() != null) {
			if (MyUtility.getSavedSharedPreferences("isLiked" + campaignId + language,
					DetailPage.this).length() > 0) {
				findViewById(R.id.dp_like_click).setBackgroundResource(
						R.drawable.like_unactive_fixed);
				findViewById(R.id.dp_like_click).setEnabled(false);
				((TextView) findViewById(R.id.dp_like))
						.setText(getString(R.string.liked));
				((TextView) findViewById(R.id.dp_like_count))
						.setBackgroundResource(R.drawable.circular_image);
				((TextView) findViewById(R.id.dp_like_count))
						.setTextColor(Color.parseColor("#ef9321"));
			} else {
				findViewById(R.id.dp_like_click).setOnClickListener(this);
			}
		} else {
			findViewById(R.id.dp_like_click).setOnClickListener(this);
		}
		// A like response passed from the previous screen is reused; otherwise GET_CAMPAIGN_LIKE
		// is fetched and handled in onTaskCompleted.
		if (MyUtility.isOnline(this)) {
			if (likeRes != null) {
				likeResponse = likeRes;
			} else {
				new NetworkCallTask(this, XMLCreater.getCampaignLikes(appUserId,
						appUserDeviceId, campaignId, langPref),
						"https://www.service.example/api/webresources/LikesResource/getCampaignLikes", false,
						RequestObject.GET_CAMPAIGN_LIKE, this)
						.execute("");
			}
		}

		// Online, the detail comes from the extra or from GET_CAMPAIGN_DETAIL. Offline, the copy
		// cached by onTaskCompleted is used.
		if (MyUtility.isOnline(this)) {
			if (detailsRes != null) {
				setupSS(detailsRes);
			} else {
				new NetworkCallTask(this, XMLCreater.getCampaignDetail(
						appUserId, appUserDeviceId, campaignId, langPref),
						"https://www.service.example/api/webresources/CampaignResource/getCampaignDetail", false,
						RequestObject.GET_CAMPAIGN_DETAIL, this)
						.execute("");
			}
		} else {
			// Reads the detail XML saved under "getCampaignDetail" plus the id by a previous
			// successful load.
			detailsRes = MyUtility.getSavedSharedPreferences("getCampaignDetail" + campaignId,
							DetailPage.this);
			// An offline notification launch always goes home, even when a cached detail exists;
			// any other launch with no cache closes with a toast.
			if (fromNoti) {
				Intent mainIntent = new Intent(DetailPage.this,
						MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				finish();
			} else if (detailsRes == null) {
				Toast.makeText(getApplicationContext(),
						R.string.connect_internet, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				setupSS(detailsRes);
			}
		}

		// The coupon list is requested whatever the connectivity; its GET_CAMPAIGN_COUPAN result
		// enables or disables the coupon button.
		new NetworkCallTask(this, XMLCreater.getCampaignCoupan(appUserId,
				appUserDeviceId, campaignId, langPref),
				"https://www.service.example/api/webresources/CoupenResource/getCampaignCoupenList", false,
				RequestObject.GET_CAMPAIGN_COUPAN, this)
				.execute("");

		findViewById(R.id.iv_backarrow).setOnClickListener(this);
		findViewById(R.id.dp_call).setOnClickListener(this);
		findViewById(R.id.dp_videos).setOnClickListener(this);
		findViewById(R.id.dp_images).setOnClickListener(this);
		findViewById(R.id.dp_map).setOnClickListener(this);
		findViewById(R.id.pager_arrow_left).setOnClickListener(this);
		findViewById(R.id.pager_arrow_right).setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
		findViewById(R.id.dp_report_problem).setOnClickListener(this);
		findViewById(R.id.iv_home).setOnClickListener(this);
		findViewById(R.id.dp_mobile_coupons).setOnClickListener(this);
		// Starts the friends' likes lookup, which runs only for social logins that have a cached
		// friend list.
		showSocialLikes();
	}



	/**
	 * Refreshes the static video lists from the adapter's fragments. A prepared fragment
	 * contributes its live seek time and playing flag; an unprepared one keeps the earlier entry
	 * at the same index. Example: old entries [12000,false],[5000,true]; fragment A is prepared at
	 * 3000 and playing, fragment B is not prepared; the new lists become [3000,true],[5000,true].
	 */
	void saveVideoData() {
		// Does nothing until the video tab has been opened at least once.
		if (isVideoClicked) {
			ArrayList<ShowImagesAndVideos> videos = (ArrayList<ShowImagesAndVideos>) adapter
					.getImagesAndVideosFragments();
			// Keeps the previous lists so that unprepared fragments can copy their old values
			// after the fields are replaced.
			ArrayList<Long> videoTime2 = videoTime;
			ArrayList<Boolean> videoPattern2 = videoPattern;

			videoTime = new ArrayList<Long>();
			videoPattern = new ArrayList<Boolean>();
			int vPos = 0;
			// vPos counts the entries written so far, and indexes the old lists in step with them.
			for (ShowImagesAndVideos andVideos : videos) {
				if (andVideos == null)
					continue;
				// A prepared fragment adds a new entry even when the old lists had none.
				if (andVideos.isVideoPrepeared()) {
					videoTime.add(andVideos.timeToSeek());
					videoPattern.add(andVideos.isVideoPlayeing());
					vPos++;
				} else if (videoTime2 != null && vPos != videoTime2.size()) {
					// The else branch is reached only when the old pattern list is null, so a
					// default of 0 ms and not playing is stored.
					if (videoTime2 != null && videoPattern2 != null) {
						videoTime.add(videoTime2.get(vPos));
						videoPattern.add(videoPattern2.get(vPos));
					} else {
						videoTime.add(0l);
						videoPattern.add(false);
					}
					vPos++;
				}

			}
		}
	}

	/**
	 * Switches the pager to videos. It colors the tabs, records the current image page in the
	 * static imagePosition so the images tab can restore it, then builds a sorted list of video
	 * media and rebuilds the adapter at pos.
	 */
	void videoClicked(int pos) {
		findViewById(R.id.dp_videos).setBackgroundColor(
				Color.parseColor("#ef9321"));
		findViewById(R.id.dp_images).setBackgroundColor(
				Color.parseColor("#1167c8"));

		// The current image page is saved before the pager is emptied below.
		if (pager != null) {
			imagePosition = pager.getCurrentItem();
		}
		// Before the detail is parsed there is no media, so only the tab colors change.
		if (bean == null)
			return;
		// A video is kept only when its type is "Vedeo" and the published URL for the current
		// language is not blank; the Arabic URL is used when getLanguage is false.
		List<CampaignMediaBean> beans = bean.getCampaignMediaBeans();
		ArrayList<CampaignMediaBean> list = new ArrayList<CampaignMediaBean>();
		boolean lang = MyUtility.getLanguage(this);
		for (CampaignMediaBean bean : beans) {
			String url = bean.getPublishedUrl();
			if (!lang)
				url = bean.getPublishedUrlAr();

			if (bean.getType().equalsIgnoreCase("Vedeo")
					&& !url.trim().equals(""))
				list.add(bean);
		}
		// Videos are shown in ascending display order.
		Collections.sort(list, new Compareable());
		// Removes the old fragments from the fragment manager before the adapter is detached, so
		// the new adapter creates fresh ones.
		adapter.clearAll();
		pager.removeAllViews();
		pager.setAdapter(null);
		adapter = new DummyAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		pager.setCurrentItem(pos);
		handleViewPagerButtons();
		pager.setOffscreenPageLimit(5);
		// Reapplies the saved seek positions to the newly created video fragments.
		resumeVideo();
	}

	/**
	 * Pairs saved entries with adapter fragments in list order, skipping null fragments and
	 * stopping once every saved entry has been used.
	 */
	void resumeVideo() {
		if (isVideoClicked) {
			// Nothing has been saved yet, so the videos start from their own defaults.
			if (videoTime == null)
				return;
			ArrayList<ShowImagesAndVideos> videos = (ArrayList<ShowImagesAndVideos>) adapter
					.getImagesAndVideosFragments();
			// vPOS advances only for non-null fragments, so it indexes the saved lists without
			// gaps.
			int vPOS = 0;
			for (ShowImagesAndVideos andVideos : videos) {
				if (andVideos == null || videoTime == null)
					continue;
				// More fragments than saved entries: the rest keep their own positions.
				if (vPOS == videoTime.size())
					return;
				andVideos.SeekVideoTo(videoTime.get(vPOS),
						videoPattern.get(vPOS));
				vPOS++;
			}
		}

	}

	/**
	 * Parses one detail XML into the campaign bean and the detail bean, enables or disables
	 * buttons from them, starts review loading, fills the page, and sets the website and like
	 * count.
	 */
	void setupSS(String response) {
		AdXMLParser parser = new AdXMLParser(this);
		// The campaign bean is used by the share button and by the coupon screen.
		campaignBean = parser.getCampaignBean(response);

		// Notification launches get their title from the category: the event category id gives the
		// event label, any other category gives promotions.
		if (fromNoti) {
			if (campaignBean.getCategoryId().equalsIgnoreCase(
					MyUtility.EventId)) {
				((TextView) findViewById(R.id.tv_titletextSubcat))
						.setText(getString(R.string.Event));
			} else {
				((TextView) findViewById(R.id.tv_titletextSubcat))
						.setText(getString(R.string.promotions));
			}
		}

		// Both beans are read from the same response string.
		bean = parser.getDetailPageBean(response);
		if (bean != null) {
			// A contact number missing or shorter than 5 characters disables the call button.
			if (bean.getContactNo() == null
					|| bean.getContactNo().length() < 5) {
				findViewById(R.id.dp_call).setEnabled(false);
			}
			// An empty map list disables both map and directions; a null list leaves them enabled.
			if (bean.getCampaignMapBeans() != null) {
				if (bean.getCampaignMapBeans().size() == 0) {
					findViewById(R.id.dp_map).setEnabled(false);
					findViewById(R.id.dp_direction).setEnabled(false);
				}
			}
		}
		// Reviews passed in the intent are used directly; otherwise they are fetched or read from
		// the cache.
		hitUserReviewService(appUserId, appUserDeviceId, langPref,
				parser, campaignId, reviewRes);
		showCampaignData(campaignBean);
		showData(bean);
		// Website names longer than 23 characters are set to 15sp.
		if (bean.getWebsite().length() > 23)
			((TextView) findViewById(R.id.dp_webiste_name)).setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 15f);
		((TextView) findViewById(R.id.dp_webiste_name)).setText(""
				+ bean.getWebsite());
		((TextView) findViewById(R.id.dp_like_count)).setText(""
				+ (likeResponse == null ? "" : parser
				.getLikeCount(likeResponse)));

		// The server's liked marker in the detail XML also puts the button in the liked state,
		// which covers likes made from another device.
		if (AppSharedPreference.getInstance(getApplicationContext())
				.getProfileBean() != null) {
			// This is a plain substring check on the raw XML, not a parsed value.
			if (response.contains("<isLikes>Y</isLikes>")) {
				findViewById(R.id.dp_like_click).setEnabled(false);
				((TextView) findViewById(R.id.dp_like_count))
						.setBackgroundResource(R.drawable.circular_image);
				((TextView) findViewById(R.id.dp_like_count))
						.setTextColor(Color.parseColor("#ef9321"));
				findViewById(R.id.dp_like_click).setBackgroundResource(
						R.drawable.like_unactive_fixed);
				findViewById(R.id.dp_like_click).setBackgroundResource(
						R.drawable.like_unactive_fixed);
				findViewById(R.id.dp_like_click).setEnabled(false);
				((TextView) findViewById(R.id.dp_like))
						.setText(getString(R.string.liked));
			}
		}
	}

	/**
	 * Fills brand and promotion text in the current language, hides the website row when there is
	 * no URL, and wires the share button.
	 */
	protected void showCampaignData(final CampaignBean campaignbean) {
		// An empty or null website URL hides the whole row, so rl1 can then no longer be clicked.
		if (campaignbean.getWebsiteUrl() == null
				|| campaignbean.getWebsiteUrl().equals(""))
			findViewById(R.id.rl1).setVisibility(View.GONE);
		// The language is captured once here; the share handler below also asks for it again when
		// it runs.
		final boolean isEnglish = MyUtility.getLanguage(this);
		((TextView) findViewById(R.id.dp_brandName)).setText(isEnglish ? campaignbean
				.getBrandName() : campaignbean.getBrandNameAr());
		String s = isEnglish ? campaignbean.getPromotionText().trim()
				: campaignbean.getPromotionTextAr().trim();
		((TextView) findViewById(R.id.dp_promotionText)).setText(s);
		((TextView) findViewById(R.id.tv_titletextSubcat)).setText(getIntent()
				.getStringExtra("title"));
		// Shares plain text through the system chooser, with the brand name as the subject.
		findViewById(R.id.dp_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the player activity's shared flag before the chooser opens.
				OpenYouTubePlayerActivity.isSharedClicked = true;
				String brName = null;
				if (isEnglish) {
					brName = campaignbean.getBrandName();
				} else {
					brName = campaignbean.getBrandNameAr();
				}

				// The footer comes from the detail bean, so sharing needs setupSS to have set
				// bean.
				String footer = null;
				if (MyUtility.getLanguage(getApplicationContext())) {
					footer = bean.getFooter();
				} else {
					footer = bean.getFooter_ar();
				}

				String promotiontext = null;
				if (MyUtility.getLanguage(getApplicationContext())) {
					promotiontext = campaignbean.getPromotionText();
				} else {
					promotiontext = campaignbean.getPromotionTextAr();
				}
				// A URL is included only when longer than one character, and it carries its own
				// newline.
				String webSiteUrl = "";
				if (campaignbean.getWebsiteUrl() != null
						&& campaignbean.getWebsiteUrl().length() > 1) {
					webSiteUrl = campaignbean.getWebsiteUrl() + "\n";
				}
				// Example: brand B, promotion P, URL U and footer F give the lines B, P, U, an
				// empty line, then F; without a URL, P is followed by two line breaks and then F.
				String text = brName + "\n" + promotiontext + "\n"
						+ webSiteUrl + "\n" + footer;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				sharingIntent.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						MyUtility
								.getLanguage(getApplicationContext()) ? campaignbean
								.getBrandName() : campaignbean.getBrandNameAr());
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(sharingIntent,
						getString(R.string.share_via)));
			}
		});

	}

	/**
	 * Sets each star bar to its share of all counted reviews and shows the weighted average.
	 * Example: a5=3, a3=1, a1=1 gives a total of 5, bars 60, 20 and 20, a weighted sum of
	 * 15+3+1=19, an average of 3.8, the text "3.8", and a review bar of 4 stars.
	 */
	private void setProgressText(int a1, int a2, int a3, int a4, int a5) {

		// The total count of reviews, used as the denominator below.
		int maxRating = a1 + a2 + a3 + a4 + a5;

		// With no counted reviews the bars and average are left unchanged, which avoids dividing
		// by zero.
		if (maxRating != 0) {
			TextProgressBar p5 = ((TextProgressBar) findViewById(R.id.progress5));
			p5.setText(a5 + "");
			p5.setMax(100);
			// Integer division truncates, so the percentages can add up to less than 100.
			p5.setProgress((a5 * 100) / maxRating);

			TextProgressBar p4 = ((TextProgressBar) findViewById(R.id.progress4));
			p4.setText(a4 + "");
			p4.setMax(100);
			p4.setProgress((a4 * 100) / maxRating);

			TextProgressBar p3 = ((TextProgressBar) findViewById(R.id.progress3));
			p3.setText(a3 + "");
			p3.setMax(100);
			p3.setProgress((a3 * 100) / maxRating);

			TextProgressBar p2 = ((TextProgressBar) findViewById(R.id.progress2));
			p2.setText(a2 + "");
			p2.setMax(100);
			p2.setProgress((a2 * 100) / maxRating);

			TextProgressBar p1 = ((TextProgressBar) findViewById(R.id.progress1));
			p1.setText(a1 + "");
			p1.setMax(100);
			p1.setProgress((a1 * 100) / maxRating);

			// Each star level is weighted by its value to get the mean.
			int totalAvg = a5 * 5 + a4 * 4 + a3 * 3 + a2 * 2 + a1 * 1;
			float avg = (float) totalAvg / (float) maxRating;
			String avgText = String.format(Locale.ENGLISH, "%.1f", avg);
			// setTextLocale exists only from API 17; English is forced so the digits stay Western.
			if (!(android.os.Build.VERSION.SDK_INT < 17)) {
				((TextView) findViewById(R.id.avgRating))
						.setTextLocale(Locale.ENGLISH);
			}
			((TextView) findViewById(R.id.avgRating)).setText("" + avgText);
			((RatingBar) findViewById(R.id.rating_review))
					.setRating(Math.round(avg));
		}

	}

	/**
	 * Builds the review section from reviewResponse: it finds the current user's own review in
	 * this language to preset the stars, sorts newest first, fills the histogram, and adds up to
	 * five review rows.
	 */
	void setUpReviews() {
		// Both null and empty mean there is nothing to show.
		if (reviewResponse == null || reviewResponse.isEmpty())
			return;
		AdXMLParser parser = new AdXMLParser(this);
		MainApplication application = (MainApplication) getApplication();
		ImageLoader loader = application.getImageLoader();
		// The builder keeps a single displayer, so the later rounded displayer call is the one
		// that applies.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer())
				.displayer(new RoundedBitmapDisplayer(1000))
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Final because the view-all click handler passes this list to ReviewAll.
		final ArrayList<UserReviewBean> reviewBeans = parser.getUserReviewBean(
				reviewResponse, this);
		// Review language tags are the full words "English" and "Arabic", unlike the "Eng" and
		// "Ar" preference suffixes.
		String lan;
		if (MyUtility.getLanguage(getApplicationContext()))
			lan = "English";
		else
			lan = "Arabic";
		// Only the first matching review of the user in this language is applied, because of the
		// break.
		for (int i = 0; i < reviewBeans.size(); i++) {
			if (reviewBeans.get(i).getUserId()
					.equals(AppSharedPreference.getInstance(getApplicationContext()).getAppUserId()) && reviewBeans.get(i).getLangPref().equalsIgnoreCase(lan)) {
				// The star value must be a numeric string, otherwise Float.valueOf throws.
				float rate = Float.valueOf(reviewBeans.get(i).getStar());
				// For Arabic each whole value is nudged below the integer and then flipped.
				// Example: 4 becomes 3.9, then 5-3.9+1=2.1, which rounds to 2; 5 becomes 4.9, then
				// 1.1, which rounds to 1; 1 becomes 0.9, then 5.1, which rounds to 5.
				boolean lang = MyUtility.getLanguage(getApplicationContext());
				// Arabic rating bar is mirrored
				if (lang == false) {
					if (rate >= 5.0)
						rate = (float) 4.9;
					if (rate == 4.0)
						rate = (float) 3.9;
					if (rate == 3.0)
						rate = (float) 2.9;
					if (rate == 2.0)
						rate = (float) 1.9;
					if (rate == 1.0)
						rate = (float) 0.9;
					// Values that do not match the checks above, such as 4.5, are flipped without
					// a nudge.
					rate = (5 - rate) + 1;
				}
				String s = MyUtility.getLanguage(getApplicationContext()) ? "Eng"
						: "Ar";
				// setRating in Arabic lights stars n through 5, so a rounded 2 shows four lit
				// stars, matching the stored 4.
				setRating(Math.round(rate));
				// This key uses the "id" extra and langPref, unlike the "star" key written just
				// below.
				if (Math.round(rate) > 0) {
					MyUtility.saveSharedPreferences("alreadyrated"+getIntent().getStringExtra("id")+langPref, "true",getApplicationContext());
				}
				((RatingBar) findViewById(R.id.ratingbar)).setRating(rate);
				// A saved star above 0 is what blocks re-rating, both in the star tap handler and
				// in onRatingChanged.
				MyUtility.saveSharedPreferences("star" + campaignId + s, rate,
						getApplicationContext());
				break;
			}
		}

		// SortReview orders reviews newest first before any row is built.
		Collections.sort(reviewBeans, new SortReview());
		LinearLayout layout = (LinearLayout) findViewById(R.id.userReviewRoot);
		layout.removeAllViews();
		layout.removeAllViewsInLayout();

		// The histogram counts every review in the current language, including those that are not
		// shown as rows.
		setReviewsDetail(reviewBeans);
		ArrayList<UserReviewBean> reviewBeanActive = new ArrayList<UserReviewBean>();
		for (UserReviewBean ub : reviewBeans) {
			reviewBeanActive.add(ub);
		}
		// x is 1 plus the number of rows added so far; the loop stops at 6, which caps the list at
		// five rows.
		int x = 1;
		for (UserReviewBean ubr : reviewBeans) {

			// The break depends only on rows actually added, since x grows only when a row is
			// attached.
			if (x == 6) {
				break;
			}
			boolean language = MyUtility.getLanguage(this);
			View v = null;
			if (language)
				v = LayoutInflater.from(this).inflate(R.layout.user_review,
						null);
			else
				v = LayoutInflater.from(this).inflate(
						R.layout.user_review_arabic, null);
			ImageView view = (ImageView) v.findViewById(R.id.userImage);
			// Images given as relative names are placed under the server's user photo path; values
			// containing "http" are used as they are.
			String imageUrl="https://www.service.example/images/userphoto/" + ubr.getUserImage();
			// The check is a substring check, so "http" anywhere in the value counts.
			if(ubr.getUserImage().contains("http"))
				imageUrl=ubr.getUserImage();
			getImage(view, options, loader, imageUrl);
			apptypeface = AppTypeFace.getAppTypeface(this);
			Typeface typefaceregular = apptypeface.getTypeFaceGothicRegular();
			TextView userName = (TextView) v.findViewById(R.id.userName);
			RelativeTimeTextView commentTime = (RelativeTimeTextView) v
					.findViewById(R.id.commentTime);
			RatingBar userRating = (RatingBar) v.findViewById(R.id.userRating);
			TextView commentText = (TextView) v.findViewById(R.id.commentText);
			LayerDrawable stars = (LayerDrawable) userRating
					.getProgressDrawable();
			stars.getDrawable(2).setColorFilter(Color.parseColor("#ef9321"),
					Mode.SRC_ATOP);
			commentText.setTypeface(typefaceregular);
			commentTime.setTypeface(typefaceregular);
			userName.setTypeface(typefaceregular);

			// Review user names that look like email addresses are cut at the first "@".
			userName.setText("" + getEmailName(ubr.getUserName()));
			commentTime.setText(ubr.getReviewDate());
			userRating.setRating(Float.valueOf(ubr.getStar()));
			// Starts with the English comment; in Arabic it is replaced by the Arabic text before
			// the checks below.
			String comment = ubr.getCommentText();
			if (language) {
				if (comment.trim().equals(""))
					commentText.setVisibility(View.GONE);
				else
					commentText.setText(comment);
			} else {
				comment = ubr.getCommentTextAr();
				if (comment.trim().equals(""))
					commentText.setVisibility(View.GONE);
				else
					commentText.setText(comment);
			}
			// A row is added only with a non-blank comment, a non-empty user name and status "P".
			if (!comment.trim().equals("") && !ubr.getUserName().isEmpty()
					&& ubr.getStatus().equalsIgnoreCase("P")) {
				layout.addView(v);
				x++;
			}
		}
		// The review block stays hidden until at least one row has been added.
		if (layout.getChildCount() > 0) {
			findViewById(R.id.reviewsll6).setVisibility(View.VISIBLE);
		}
		// View all appears only when five rows were shown, that is the cap was reached.
		if (layout.getChildCount() < 5)
			findViewById(R.id.dp_viewAll).setVisibility(View.GONE);
		else {
			findViewById(R.id.dp_viewAll).setVisibility(View.VISIBLE);
		}
		// Opens ReviewAll with the full sorted list, including reviews that were not shown here.
		findViewById(R.id.dp_viewAll).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DetailPage.this, ReviewAll.class)
						.putExtra("bean", reviewBeans));
			}
		});
	}

	/**
	 * Loads reviews from the given response, the network or the cache. A network request returns
	 * at once and setUpReviews runs later from GET_CAMPAIGN_REVIEWS; the other two paths build the
	 * section right away.
	 */
	void hitUserReviewService(String appUserId, String appUserDeviceId,
			String langPre, AdXMLParser parser, String campaignId,
			String myReviewResponse) {
		
		// Online with no response given, the review request is sent; its body is built by
		// XMLCreater.getCampaignLikes with the same four values.
		if (MyUtility.isOnline(this)) {
			// A null response forces the fetch; onActivityResult passes null after a rating was
			// submitted to refresh the list.
			if (myReviewResponse==null){
				new NetworkCallTask(this, XMLCreater.getCampaignLikes(appUserId,
						appUserDeviceId, campaignId, langPref),
						"https://www.service.example/api/webresources/ReviewResource/getCampaignReview", false,
						RequestObject.GET_CAMPAIGN_REVIEWS, this)
						.execute("");
				return;
			}
			else
				this.reviewResponse=myReviewResponse;
		} else {
			// Offline, the section is built from the copy saved by the last GET_CAMPAIGN_REVIEWS
			// result.
			reviewResponse = MyUtility.getSavedSharedPreferences("getCampaignReview" + campaignId, DetailPage.this);
		}
		// An empty cache leaves the section hidden.
		if (reviewResponse != null && !reviewResponse.equals("")) {
			setUpReviews();
		}
	}

	/**
	 * Makes the image view visible and starts an asynchronous load; the listener callbacks are
	 * empty, so failures leave the view as the options reset it.
	 */
	@SuppressWarnings("deprecation")
	private void getImage(ImageView img, DisplayImageOptions options,
			ImageLoader loader, String path) {
		if (img != null) {
			img.setVisibility(View.VISIBLE);
			// The loader handles caching and scaling as set in the options passed in.
			loader.displayImage(path, img, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	/**
	 * Shows the total count across all languages, then counts stars only for reviews in the
	 * current language and passes them to setProgressText.
	 */
	void setReviewsDetail(ArrayList<UserReviewBean> beans) {
		((TextView) findViewById(R.id.totalRatingCount)).setText(beans.size()
				+ " Reviews");

		// One counter for each whole star value 1 to 5.
		int a5 = 0, a4 = 0, a3 = 0, a2 = 0, a1 = 0;
		String language;
		if (MyUtility.getLanguage(getApplicationContext()))
			language = "English";
		else
			language = "Arabic";

		// Reviews in the other language are skipped for the histogram, although the total label
		// above includes them.
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getLangPref().equalsIgnoreCase(language)) {
				// The star must be an integer string here, or parseInt throws; values outside 1 to
				// 5 are ignored by the default case.
				int x = Integer.parseInt(beans.get(i).getStar());
				switch (x) {
				case 5:
					a5++;
					break;
				case 4:
					a4++;
					break;
				case 3:
					a3++;
					break;
				case 2:
					a2++;
					break;
				case 1:
					a1++;
					break;
				default:
					break;
				}
			}
		}
		setProgressText(a1, a2, a3, a4, a5);
	}

	/**
	 * The last value from 1 to 5 chosen through setRating; it is static, so it keeps its value
	 * across instances, and it is sent to UserRating with a star tap.
	 */
	private static int mrating;

	/**
	 * Colors the five star images for a rating. In English stars 1 through n are orange; in Arabic
	 * stars n through 5 are orange, so n lights 6-n stars, for example 2 lights stars 2 to 5. Any
	 * other value turns all five grey and leaves mrating unchanged.
	 */
	public void setRating(int rating) {
		boolean lang = MyUtility.getLanguage(getApplicationContext());
		// Only the values 1 to 5 update mrating.
		switch (rating) {
		// With rating 1 in Arabic all five stars are orange.
		case 1:
			star1.setImageResource(R.drawable.m_big_star_orange);
			star2.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star3.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star4.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star5.setImageResource(!lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			mrating = 1;
			break;
		// With rating 2, star 2 is always orange and the others follow the language rule.
		case 2:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(R.drawable.m_big_star_orange);
			star3.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star4.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star5.setImageResource(!lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			mrating = 2;
			break;
		case 3:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star3.setImageResource(R.drawable.m_big_star_orange);
			star4.setImageResource(lang ? R.drawable.m_big_star_grey
					: R.drawable.m_big_star_orange);
			star5.setImageResource(!lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			mrating = 3;
			break;
		case 4:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star3.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star4.setImageResource(R.drawable.m_big_star_orange);
			star5.setImageResource(!lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			mrating = 4;
			break;
		case 5:
			star1.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star2.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star3.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star4.setImageResource(lang ? R.drawable.m_big_star_orange
					: R.drawable.m_big_star_grey);
			star5.setImageResource(R.drawable.m_big_star_orange);
			mrating = 5;
			break;
		// 0 is used by onActivityResult to clear the stars when rating is canceled.
		default:
			star1.setImageResource(R.drawable.m_big_star_grey);
			star2.setImageResource(R.drawable.m_big_star_grey);
			star3.setImageResource(R.drawable.m_big_star_grey);
			star4.setImageResource(R.drawable.m_big_star_grey);
			star5.setImageResource(R.drawable.m_big_star_grey);
			break;
		}

	}

	/**
	 * Orders media by ascending display order parsed as an integer; a non-numeric order throws.
	 */
	class Compareable implements Comparator<CampaignMediaBean> {
		@Override
		public int compare(CampaignMediaBean lhs, CampaignMediaBean rhs) {
			// Subtraction is fine while display orders stay far from the int limits.
			return Integer.parseInt(lhs.getDisplayOrder())
					- Integer.parseInt(rhs.getDisplayOrder());
		}
	}

	/**
	 * Media for the tab built in showData; setCurrentImage rebuilds the pager from it.
	 */
	ArrayList<CampaignMediaBean> list;
	/**
	 * True while the pager holds videos; it stops the video tab from being rebuilt on repeated
	 * taps.
	 */
	private boolean isOnVideoTab = false;
	/**
	 * Set once the video tab is opened; it turns on saving and restoring of video positions.
	 */
	private boolean isVideoClicked = false;
	/**
	 * Cleared when the video tab opens, so the next image tap rebuilds the images.
	 */
	private boolean isImageClicked = false;
	/**
	 * Static, so it keeps its value across instances of this activity.
	 */
	private static boolean isOnImageTab = false;
	/**
	 * Page of the images tab when videos were opened; static, so it also outlives the instance.
	 */
	private static int imagePosition = 0;

	/**
	 * Builds the initial pager for the selected tab, hides the tab buttons that have no media, and
	 * opens videos directly when the images tab would be empty but a video exists.
	 */
	void showData(DetailPageBean bean) {

		// The pager is looked up here rather than in onCreate, so it stays null until setupSS
		// runs.
		pager = (ViewPager) findViewById(R.id.viewPager);
		boolean lang = MyUtility.getLanguage(this);
		// The parsed detail must have a media list, because size() is called on it.
		List<CampaignMediaBean> beans = bean.getCampaignMediaBeans();
		list = new ArrayList<CampaignMediaBean>();
		Log.v("images", "1==>" + beans.size());
		// Images tab: images orange with a bold font, videos blue with a regular font; the else
		// branch swaps them.
		if (tab) {
			// orange

			findViewById(R.id.dp_videos).setBackgroundColor(
					Color.parseColor("#1167c8"));
			findViewById(R.id.dp_images).setBackgroundColor(
					Color.parseColor("#ef9321"));
			((Button) findViewById(R.id.dp_images)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefacebold
					: typefacetahomabold);
			((Button) findViewById(R.id.dp_videos)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefaceregular
					: typefacetahoma);
			// Image entries are selected by type only, with no URL check.
			for (CampaignMediaBean bean2 : beans) {
				if (bean2.getType().equalsIgnoreCase("Image")) {
					Log.v("images", "==>" + bean2.getFileUrl());
					list.add(bean2);
				}
			}
		} else {
			// blue
			findViewById(R.id.dp_videos).setBackgroundColor(
					Color.parseColor("#ef9321"));
			findViewById(R.id.dp_images).setBackgroundColor(
					Color.parseColor("#1167c8"));
			((Button) findViewById(R.id.dp_videos)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefacebold
					: typefacetahomabold);
			((Button) findViewById(R.id.dp_images)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefaceregular
					: typefacetahoma);

			// The video tab selects "Vedeo" entries by type alone, while the count below also
			// needs a non-blank URL.
			for (CampaignMediaBean bean2 : beans) {
				if (bean2.getType().equalsIgnoreCase("Vedeo"))
					list.add(bean2);
			}

		}
		// x becomes 1 when at least one video has a non-blank URL for the current language; the
		// loop stops at the first one.
		int x = 0;
		// The Arabic published URL is checked when getLanguage is false.
		for (CampaignMediaBean bean2 : beans) {

			String url = bean2.getPublishedUrl();
			if (!lang)
				url = bean2.getPublishedUrlAr();

			if (bean2.getType().equalsIgnoreCase("Vedeo")
					&& !url.trim().equals("")) {
				x++;
				break;
			}
		}

		// An empty list hides the images button and bolds the videos button.
		if (list.size() == 0) {
			findViewById(R.id.dp_images).setVisibility(View.GONE);
			((Button) findViewById(R.id.dp_videos))
					.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefacebold
							: typefacetahomabold);
		}

		// Without a playable video the videos button is hidden.
		if (x == 0) {
			findViewById(R.id.dp_videos).setVisibility(View.GONE);
			((Button) findViewById(R.id.dp_images))
					.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typefacebold
							: typefacetahomabold);
		} else {
			findViewById(R.id.dp_videos).setVisibility(View.VISIBLE);
		}

		// No images but videos present: the pager will open on videos.
		if (list.size() == 0 && x > 0) {
			isOnVideoTab = true;
		}
		if (list.size() > 0) {
			isOnImageTab = true;
		}
		// With no media at all, both media containers are hidden.
		if (list.size() == 0 && x == 0) {
			findViewById(R.id.ll3).setVisibility(View.GONE);
			findViewById(R.id.ll2).setVisibility(View.GONE);
		}

		// The list is sorted by display order before the adapter is built.
		Collections.sort(list, new Compareable());
		adapter = new DummyAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		pager.setCurrentItem(pos);
		pager.setOffscreenPageLimit(5);
		// Arrows are refreshed on every scroll callback rather than on page selection.
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {

			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {

				// Called repeatedly during a swipe, so the arrow visibility follows the current
				// item.
				handleViewPagerButtons();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Rebuilds the pager as the video tab at page 0, which replaces the empty image adapter
		// made above.
		if (list.size() == 0 && x > 0) {
			videoClicked(0);
		}
	}

	/**
	 * Shows or hides the left and right arrows from the current page. Example: with 3 pages at
	 * page 0, left is hidden and right shown; with a single page both are hidden, because page 0
	 * is both first and last and neither show condition holds.
	 */
	void handleViewPagerButtons() {
		// Fewer than two pages hides both arrows; the checks below cannot show them again, since
		// page 0 is both first and last.
		if (adapter.getCount() < 2) {
			findViewById(R.id.pager_arrow_left).setVisibility(View.GONE);
			findViewById(R.id.pager_arrow_right).setVisibility(View.GONE);
		}
		// The hide checks run first, so the show checks below decide the final state.
		if (pager.getCurrentItem() == 0)
			findViewById(R.id.pager_arrow_left).setVisibility(View.GONE);
		if (pager.getCurrentItem() == adapter.getCount() - 1) {
			findViewById(R.id.pager_arrow_right).setVisibility(View.GONE);
		}

		// Any page after the first shows the left arrow.
		if (pager.getCurrentItem() > 0)
			findViewById(R.id.pager_arrow_left).setVisibility(View.VISIBLE);
		if (pager.getCurrentItem() < adapter.getCount() - 1) {
			findViewById(R.id.pager_arrow_right).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies fonts to the static labels: gothic, with arial for the promotion text, in English,
	 * and tahoma in Arabic.
	 */
	private void setFont() {
		// b is true for English.
		boolean b=MyUtility.getLanguage(getApplicationContext());
		((Button) findViewById(R.id.dp_videos)).setTypeface(b ? typefaceregular
				: typefacetahoma);
		((Button) findViewById(R.id.dp_images)).setTypeface(b ? typefaceregular
				: typefacetahoma);
		((TextView) findViewById(R.id.dp_brandName))
				.setTypeface((b?typefacebold:typefacetahomabold));
		((TextView) findViewById(R.id.dp_promotionText))
				.setTypeface((b?arialTypeface:typefacetahoma));
		((TextView) findViewById(R.id.dp_like)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_call)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_share)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_map)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_direction)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_mobile_coupons)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_webiste_name)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_website)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.dp_report_problem))
				.setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.tv1)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.tv2)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.tv_titletextSubcat))
				.setTypeface((b?typefacebold:typefacetahomabold));
		((TextView) findViewById(R.id.tv3)).setTypeface((b?typefaceregular:typefacetahoma));
		((TextView) findViewById(R.id.avgRating))
				.setTypeface((b?typefacebold:typefacetahomabold));
		((TextView) findViewById(R.id.totalRatingCount))
				.setTypeface((b?typefacebold:typefacetahomabold));
		((TextView) findViewById(R.id.dp_viewAll))
				.setTypeface((b?typefaceregular:typefacetahoma));
	}

	/**
	 * Handles the results of UserRating (request 1) and ReportProblem (request 150).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A canceled rating clears the star images and resets the bar: 0 in English, 5 in Arabic.
		// setRating(0) leaves mrating unchanged.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingbar);
			// Both branches clear isRatingClicked so the stars can be tapped again.
			if (MyUtility.getLanguage(this)) {
				setRating(0);
				isRatingClicked = false;
				ratingBar.setRating(0);

			} else {
				// The Arabic bar is set to 5, the same reset value onRatingChanged uses when
				// offline.
				setRating(0);
				ratingBar.setRating(5);
				isRatingClicked = false;
			}
		}
		else if (requestCode == 1 && resultCode == RESULT_OK) {
			// After a successful rating the reviews are fetched again; the null argument forces
			// the network call.
			hitUserReviewService(appUserId, appUserDeviceId, langPref,
					new AdXMLParser(this), this.getIntent().getStringExtra("id"),null);
		} else if (requestCode == 1 && resultCode == 2) {
			Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_LONG)
					.show();
			finish();
		}

		// Result code 2 from the report screen, like result code 2 from the rating screen, shows
		// no data and closes this screen.
		if (requestCode == 150 && resultCode == 2) {
			Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_LONG)
					.show();
			finish();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Orders reviews newest first by their time in milliseconds.
	 */
	class SortReview implements Comparator<UserReviewBean> {

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);

		@Override
		public int compare(UserReviewBean lhs, UserReviewBean rhs) {
			// Equal times compare as 1, so their order after sorting depends on the sort.
			return lhs.getTimeInMills() > rhs.getTimeInMills() ? -1 : 1;
		}

	}

	/**
	 * Static: once set, further report taps do not open ReportProblem while it stays true.
	 */
	public static boolean isReportAProblemClicked = false;
	/**
	 * Guards against opening UserRating twice from quick star taps; cleared in onResume and on
	 * cancel.
	 */
	boolean isRatingClicked = false;

	/**
	 * One handler for every button on the page, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The back arrow behaves like the back button, returning notification launches to
		// MainActivity.
		case R.id.iv_backarrow:
			if (fromNoti){
				Intent mainIntent = new Intent(DetailPage.this, MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.dp_images:
			((Button) findViewById(R.id.dp_videos)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefaceregular
					: typefacetahoma);
			((Button) findViewById(R.id.dp_images)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefacebold
					: typefacetahomabold);

			// Rebuilds the images pager only when not already on images; the current video
			// positions are saved first so that they survive the switch.
			if (!isImageClicked && !isOnImageTab) {
				isOnImageTab = true;
				isImageClicked = true;
				// Must run before the adapter is cleared, because it reads the current fragments.
				saveVideoData();
				isOnVideoTab = false;
				findViewById(R.id.dp_videos).setBackgroundColor(
						Color.parseColor("#1167c8"));
				findViewById(R.id.dp_images).setBackgroundColor(
						Color.parseColor("#ef9321"));
				// ===========setting images============
				List<CampaignMediaBean> beans = bean.getCampaignMediaBeans();
				// Image entries are selected by type, as in showData.
				ArrayList<CampaignMediaBean> list = new ArrayList<CampaignMediaBean>();

				for (CampaignMediaBean bean : beans) {
					if (bean.getType().equalsIgnoreCase("Image"))
						list.add(bean);
				}
				Collections.sort(list, new Compareable());
				adapter.clearAll();
				pager.removeAllViews();
				pager.setAdapter(null);
				adapter = new DummyAdapter(getSupportFragmentManager(), list);
				pager.setAdapter(adapter);
				// Returns to the image page recorded when videos were opened.
				pager.setCurrentItem(imagePosition);
				pager.setOffscreenPageLimit(5);
				handleViewPagerButtons();
			}
			break;
		case R.id.dp_videos:
			((Button) findViewById(R.id.dp_images)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefaceregular
					: typefacetahoma);
			((Button) findViewById(R.id.dp_videos)).setTypeface(MyUtility
					.getLanguage(getApplicationContext()) ? typefacebold
					: typefacetahomabold);
			// Rebuilds only when coming from images; the flags below are set on every tap.
			if (!isOnVideoTab) {
				videoClicked(pos);
			}
			// Marking videos as clicked turns on saving in onPause and in later tab switches.
			isOnVideoTab = true;
			isVideoClicked = true;
			isImageClicked = false;
			isOnImageTab = false;

			break;

		// Bounded so that the pager does not move below page 0.
		case R.id.pager_arrow_left:
			if (pager.getCurrentItem() - 1 >= 0)
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			break;

		case R.id.pager_arrow_right:

			// Bounded by the current adapter's count.
			if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount())
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;

		case R.id.rl1:
			if (bean.getWebsite() != null && !bean.getWebsite().equals("")) {
				String url = bean.getWebsite();
				// The check is a prefix match, so both http and https pass unchanged.
				if (!url.startsWith("http")) {
					if (url.startsWith("www")) {
						url = "http://" + url;
					} else
						url = "http://www." + url;
				}
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(browserIntent);
			}
			break;
		// Liking needs a login; otherwise the login dialog opens.
		case R.id.dp_like_click:
			if (AppSharedPreference.getInstance(getApplicationContext())
					.getProfileBean() == null) {
				openLoginDialog();
				return;
			}
			// The button is disabled before the request, so repeated taps cannot send several
			// likes; ADD_CAMPAIGN_LIKE updates it on success.
			v.setEnabled(false);
			String request = XMLCreater.addLikeRequest(appUserId,
					appUserDeviceId, campaignId, langPref);
			new NetworkCallTask(this, request,
					"https://www.service.example/api/webresources/LikesResource/addCampaignLikes", true,
					RequestObject.ADD_CAMPAIGN_LIKE, this)
					.execute("");

			break;
		case R.id.dp_call:
			// Opens the dialer with the number filled in rather than placing a call.
			if (bean.getContactNo() == null || bean.getContactNo().length() < 5)
				Toast.makeText(this, R.string.not_avalaible, Toast.LENGTH_SHORT).show();
			else {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + bean.getContactNo()));
				startActivity(intent);
			}
			break;
		case R.id.dp_map:
			// A null map list still opens the map screen; only an empty list shows the toast.
			if (bean.getCampaignMapBeans() != null) {

				if (bean.getCampaignMapBeans().size() == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.loc_not_found), Toast.LENGTH_LONG)
							.show();
					break;
				}
			}

			// The map screen receives every campaign location and the title.
			startActivity(new Intent(this, MyMapActivity.class).putExtra(
					"mapbean",
					bean.getCampaignMapBeans()).putExtra("title", getIntent()
					.getStringExtra("title")));
			break;
		case R.id.dp_direction:
			// A missing location, or one at exactly 0,0, counts as unknown.
			if (MainApplication.mLocation == null
					|| (MainApplication.mLocation.getLatitude()==0.0&&MainApplication.mLocation.getLongitude()==0.0)) {
				Toast.makeText(getApplicationContext(), getString(R.string.enable_loc), Toast.LENGTH_LONG)
						.show();
				break;
			}
			// list of location
			ArrayList<CampaignMapBean> arrayList = bean.getCampaignMapBeans();
			// list to calculate distance
			ArrayList<Float> floats = new ArrayList<Float>();
			// Distances in meters from the current location to each campaign location; latitude
			// and longitude must parse as doubles.
			for (CampaignMapBean mapBean : arrayList) {
				float[] results = new float[1];
				// distanceBetween writes the distance into results[0].
				Location.distanceBetween(MainApplication.mLocation.getLatitude(),
						MainApplication.mLocation.getLongitude(),
						Double.parseDouble(mapBean.getLatitude()),
						Double.parseDouble(mapBean.getLongitude()), results);
				floats.add(results[0]);
			}
			// A null map list would have failed in the loop above; an empty one ends here with a
			// toast.
			if (floats.size()==0){
				Toast.makeText(getApplicationContext(), getString(R.string.camp_loc_not_found), Toast.LENGTH_LONG)
						.show();
				break;
			}
			// The first index of the smallest distance wins. Example: distances [1200, 300, 300]
			// give index 1.
			int minIndex = floats.indexOf(Collections.min(floats));
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("sname", "");
			// Opens in-app web view directions from the current location to the nearest campaign
			// location.
			intent.putExtra(
					"url",
					"http://maps.google.com/maps?saddr="
							+ MainApplication.mLocation.getLatitude()
							+ ","
							+ MainApplication.mLocation.getLongitude()
							+ "&daddr="
							+ Double.parseDouble(arrayList.get(minIndex)
							.getLatitude())
							+ ","
							+ Double.parseDouble(arrayList.get(minIndex)
							.getLongitude()));
			startActivity(intent);
			break;
		case R.id.dp_mobile_coupons:

			// Coupons need a login, like liking.
			if (AppSharedPreference.getInstance(getApplicationContext())
					.getProfileBean() == null) {
				openLoginDialog();
				return;
			}

			// Fetches coupons again, this time with SHOW_CAMPAIGN_COUPAN, whose result opens the
			// coupon screen.
			new NetworkCallTask(this, XMLCreater.getCampaignCoupan(appUserId,
					appUserDeviceId, campaignId, langPref),
					"https://www.service.example/api/webresources/CoupenResource/getCampaignCoupenList", true,
					RequestObject.SHOW_CAMPAIGN_COUPAN, this)
					.execute("");
			break;
		case R.id.div1:
		case R.id.div2:
		case R.id.div3:
		case R.id.div4:
		case R.id.div5:
			// A star tap passes four checks in order: login, a saved star for this campaign and
			// language, connectivity, and the isRatingClicked guard.
			if (AppSharedPreference.getInstance(getApplicationContext())
					.getProfileBean() == null) {
				openLoginDialog();

			} else if (MyUtility.getFloatSavedSharedPreferences("star" + campaignId + language,
					getApplicationContext()) > 0.0) {
				// A saved star above 0 means this campaign was already rated in this language.
				Toast.makeText(DetailPage.this, R.string.already_rated,
						Toast.LENGTH_SHORT).show();
			} else if (!MyUtility.isOnline(DetailPage.this)) {
				Toast.makeText(getApplicationContext(), R.string.connect_internet, Toast.LENGTH_LONG)
						.show();
			} else {
				// Only the first tap is handled until the guard is cleared.
				if (!isRatingClicked) {
					isRatingClicked = true;
					switch (v.getId()) {
					case R.id.div1:
						setRating(1);
						break;
					case R.id.div2:
						setRating(2);
						break;
					case R.id.div3:
						setRating(3);
						break;
					case R.id.div4:
						setRating(4);
						break;
					case R.id.div5:
						setRating(5);
						break;

					default:
						break;
					}

					// mrating was just set by setRating, so the tapped value is passed as an int
					// with request code 1.
					startActivityForResult(new Intent(this, UserRating.class)
							.putExtra("rating", mrating).putExtra("id",
									campaignId), 1);
				}
			}

			break;
		case R.id.dp_report_problem:

			// The flag is set even when the screen is not opened, so it stays true after the first
			// tap.
			if (!isReportAProblemClicked)
				startActivityForResult(
						new Intent(DetailPage.this, ReportProblem.class)
								.putExtra("id", campaignId), 150);
			isReportAProblemClicked = true;

			break;
		// Starts MainActivity with CLEAR_TOP and closes this screen.
		case R.id.iv_home:
			startActivity(new Intent(this, MainActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();

		default:
			break;
		}
	}

	/**
	 * Asks which of the user's friends liked this campaign, based on the login type and a
	 * non-empty cached friend list; at most one of the two requests is sent, because the auth type
	 * matches only one string.
	 */
	public void showSocialLikes() {
		ProfileBean profileBean = AppSharedPreference.getInstance(
				getApplicationContext()).getProfileBean();
		// Without a profile nothing is requested.
		if (profileBean != null) {
			String auth = AppSharedPreference.getInstance(this)
					.getUserAuthType();
			// Friend ids from the FACEBOOK login are sent; the result comes back as
			// SOCIAL_CAMPAIGN_FB.
			if (profileBean.getFacebookId() != null
					&& AppSharedPreference.fbfriendlist != null
					&& AppSharedPreference.fbfriendlist.size() > 0
					&& auth != null && auth.equals("APP_USER_FACEBOOK")) {
				List<String> fbIdList = new ArrayList<String>();
				for (FbUser fbUser : AppSharedPreference.fbfriendlist) {
					fbIdList.add(fbUser.getId());
				}
				String req = XMLCreater.getSocialLikes(appUserId, campaignId,
						langPref, "FACEBOOK", fbIdList);
				new GetSocialLikesTask(req, RequestObject.SOCIAL_CAMPAIGN_FB,
						this, this).execute("");
			}
			// Same lookup for the GOOGLEPLUS login, with the result coming back as
			// SOCIAL_CAMPAIGN_GP.
			if (profileBean.getGoogleplusId() != null
					&& AppSharedPreference.gpfriendlist != null
					&& AppSharedPreference.gpfriendlist.size() > 0
					&& auth != null && auth.equals("APP_USER_GP")) {
				List<String> gpIdList = new ArrayList<String>();
				for (GUser gUser : AppSharedPreference.gpfriendlist) {
					gpIdList.add(gUser.getId());
				}
				String req = XMLCreater.getSocialLikes(appUserId, campaignId,
						langPref, "GOOGLEPLUS", gpIdList);
				new GetSocialLikesTask(req, RequestObject.SOCIAL_CAMPAIGN_GP,
						this, this).execute("");
			}
		}
	}

	/**
	 * Receives every network result and routes it by request type; each case casts the result to
	 * the type that its task returns.
	 */
	@Override
	public void onTaskCompleted(Object result, RequestObject requestObject) {

		// A null result is ignored for every type, so a failed call leaves the screen as it was.
		if (result == null) {
			return;
		}
		String response;
		switch (requestObject) {
		// The social tasks return parsed lists; the other cases receive raw XML strings.
		case SOCIAL_CAMPAIGN_FB:
			SocialBeanList fbList = (SocialBeanList) result;
			setupFbView(fbList);
			break;
		case SOCIAL_CAMPAIGN_GP:
			SocialBeanList gpList = (SocialBeanList) result;
			setupGpView(gpList);
			break;
		// Updates the like button after the add-like request returns.
		case ADD_CAMPAIGN_LIKE:
			// A response containing the code-1 element is treated as failure.
			if (((String) result).contains("<code>1</code>"))
				Toast.makeText(this, R.string.no_data_found, Toast.LENGTH_LONG)
						.show();
			else {
				String language;
				if (MyUtility.getLanguage(getApplicationContext()))
					language = "Eng";
				else
					language = "Ar";
				// Saves the same key that onCreate checks, so the button stays in the liked state
				// on later visits in this language.
				MyUtility.saveSharedPreferences("isLiked" + campaignId + language, "liked", DetailPage.this);

				findViewById(R.id.dp_like_click).setEnabled(false);
				((TextView) findViewById(R.id.dp_like_count))
						.setBackgroundResource(R.drawable.circular_image);
				((TextView) findViewById(R.id.dp_like_count))
						.setTextColor(Color.parseColor("#ef9321"));
				findViewById(R.id.dp_like_click).setBackgroundResource(
						R.drawable.like_unactive_fixed);
				Toast.makeText(getApplicationContext(),
						getString(R.string.liked),
						Toast.LENGTH_SHORT).show();

				((TextView) findViewById(R.id.dp_like))
						.setText(getString(R.string.liked));
				// Adds one to the shown count, treating an empty text as 0. Example: "" becomes
				// "1" and "7" becomes "8".
				TextView t = (TextView) findViewById(R.id.dp_like_count);
				t.setText(""
						+ (Integer.parseInt(t.getText().toString().equals("") ? "0"
						: t.getText().toString()) + 1));
			}

			break;

		// Opens the coupon screen with the parsed coupons and the campaign's text in the current
		// language; campaignBean must already be parsed.
		case SHOW_CAMPAIGN_COUPAN:
			response = (String) result;
			AdXMLParser parser1 = new AdXMLParser(this);
			ArrayList<CampaignCouponBean> ccouponList = parser1
					.getCampaignCoupon(response);

			Intent i = new Intent(getApplicationContext(),
					MobileCouponNew.class);
			// The coupon list is put into the intent as a serializable extra.
			i.putExtra("coupon_list", ccouponList);
			i.putExtra("title", getIntent().getStringExtra("title"));
			i.putExtra("promText", MyUtility.getLanguage(this) ? campaignBean
					.getPromotionText() : campaignBean.getPromotionTextAr());
			i.putExtra("location", MyUtility.getLanguage(this) ? campaignBean
					.getLocationEng() : campaignBean.getLocationArb());
			i.putExtra("outlet",
					MyUtility.getLanguage(this) ? campaignBean
							.getOutletDetailsEng() : campaignBean
							.getOutletDetailsArb());
			i.putExtra("campaignid", getIntent().getStringExtra("id"));
			startActivity(i);
			break;

		// Sets up the coupon button from the list fetched in onCreate.
		case GET_CAMPAIGN_COUPAN:
			response = (String) result;
			// A response with the code-1 element disables the button.
			if (response != null && !response.contains("<code>1</code>")) {
				AdXMLParser parser = new AdXMLParser(this);
				couponList = parser.getCampaignCoupon(response);
				couponLabel = getResources().getString(R.string.mobile_coupon);
				// An empty list disables the button.
				if (couponList.size() > 0) {
					// Only the first coupon's type is checked; "catalogue" gives the catalogue
					// label and background, anything else the mobile coupon ones.
					if (couponList.get(0).getMobileCoupon()
							.equalsIgnoreCase("catalogue")) {
						couponLabel = getResources().getString(R.string.catalogue);
					}
					mobileCoupan.setText(couponLabel);
					// The label is compared with the resource string to choose the background.
					if (couponLabel.equalsIgnoreCase(getResources().getString(
							R.string.catalogue))) {
						mobileCoupan.setBackground(getResources().getDrawable(
								R.drawable.catalog_s));
					} else {
						mobileCoupan.setBackground(getResources().getDrawable(
								R.drawable.mobile_coupon));
					}
					mobileCoupan.setEnabled(true);

				} else {
					mobileCoupan.setEnabled(false);
				}
			} else {
				mobileCoupan.setEnabled(false);
			}

			break;
		// Handles the detail fetched in onCreate.
		case GET_CAMPAIGN_DETAIL:

			response = (String) result;
			if (response == null) {
				setResult(RESULT_OK);
				Toast.makeText(this, "Campaign is not available",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			// An empty response or one with the code-1 element sets RESULT_OK, shows a toast and
			// closes the screen.
			if (response.isEmpty() || response.contains("<code>1</code>")) {
				setResult(RESULT_OK);
				Toast.makeText(this, "Campaign is not available",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Caches the detail for the offline path in onCreate before building the page.
				MyUtility.saveSharedPreferences("getCampaignDetail" + campaignId, response, DetailPage.this);
				setupSS(response);
			}
			break;

		// Updates the like count directly; setupSS also reads likeResponse, so either arrival
		// order shows the count.
		case GET_CAMPAIGN_LIKE:
			AdXMLParser parser = new AdXMLParser(this);
			likeResponse = (String) result;

			((TextView) findViewById(R.id.dp_like_count))
					.setText(""
							+ (likeResponse == null ? "" : parser
							.getLikeCount(likeResponse)));
			break;
		// Handles the review fetch started by hitUserReviewService.
		case GET_CAMPAIGN_REVIEWS:
			reviewResponse = (String) result;
			// On a failed or code-1 response the cached copy is used instead.
			if (reviewResponse == null || reviewResponse.contains("<code>1</code>")) {
				reviewResponse = MyUtility.getSavedSharedPreferences(
						"getCampaignReview" + campaignId, DetailPage.this);
			}
			// Writes back whatever is now held, which stores the cached value again when the
			// fallback was used.
			MyUtility.saveSharedPreferences("getCampaignReview" + campaignId, reviewResponse, DetailPage.this);
			setUpReviews();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates one ShowImagesAndVideos fragment per media item and records each one in creation
	 * order; saveVideoData and resumeVideo read that order.
	 */
	public class DummyAdapter extends FragmentPagerAdapter {

		/**
		 * Holds every fragment created through getItem, in creation order, until clearAll empties
		 * it.
		 */
		private ArrayList<ShowImagesAndVideos> fragments = new ArrayList<ShowImagesAndVideos>();
		private ArrayList<CampaignMediaBean> mediaBeans;
		private FragmentManager mgr;


		public DummyAdapter(FragmentManager fm,
				ArrayList<CampaignMediaBean> adsInfoList) {
			super(fm);
			mgr = fm;
			mediaBeans = adsInfoList;
		}

		@Override
		public Fragment getItem(int position) {

			// The fragment receives the whole media list and its own position.
			ShowImagesAndVideos andVideos = new ShowImagesAndVideos(mediaBeans,
					position);
			// Recorded in creation order, which is not necessarily page order.
			fragments.add(andVideos);
			return andVideos;
		}

		@Override
		public int getCount() {
			return mediaBeans.size();
		}

		/**
		 * Returning POSITION_NONE makes the pager treat every item as changed whenever the data
		 * set is refreshed.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Indexes the creation-order list, not the pager position.
		 */
		public ShowImagesAndVideos getVideosFragment(int pos) {
			return fragments.get(pos);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "page N";
		}

		public ArrayList<ShowImagesAndVideos> getImagesAndVideosFragments() {
			return fragments;
		}
		/**
		 * Removes each recorded fragment in its own commit, then forgets them; called before the
		 * pager is given a new adapter.
		 */
		public void clearAll() {
			for (int i = 0; i < fragments.size(); i++) {
				mgr.beginTransaction().remove(fragments.get(i)).commit();
			}
			fragments.clear();
		}
	}

	/**
	 * Shows the friends' likes row when the list is not empty: the first friend's name plus a
	 * count of the rest. Example: 2 friends give "1" and other_text; 4 give "3" and others_text; 1
	 * hides the count.
	 */
	public void setupFbView(final SocialBeanList beans) {
		if (beans != null && beans.getSocialBeans() != null && beans.getSocialBeans().size() > 0) {
			List<SocialBean> socialBeans = beans.getSocialBeans();
			findViewById(R.id.fbsocialLike).setVisibility(View.VISIBLE);
			findViewById(R.id.fbsocialview).setVisibility(View.VISIBLE);
			TextView fbsocial_like1 = (TextView) findViewById(R.id.fbsocial_like1);
			TextView andFbtxt = (TextView) findViewById(R.id.andFbtxt);
			TextView ddFbLike = (TextView) findViewById(R.id.ddFbLike);
			TextView fbsocial_like_count = (TextView) findViewById(R.id.fbsocial_like_count);

			// A single friend uses the singular likes_this text.
			if (socialBeans.size() == 1) {
				fbsocial_like1.setText(getEmailName(socialBeans.get(0)));
				fbsocial_like_count.setVisibility(View.GONE);
				andFbtxt.setVisibility(View.GONE);
				ddFbLike.setText(getString(R.string.likes_this));
			} else if (socialBeans.size() == 2) {
				// Two friends give a count of one, so the singular other_text is used.
				fbsocial_like1.setText(getEmailName(socialBeans.get(0)));
				fbsocial_like_count.setText(socialBeans.size() - 1 + " "
						+ getString(R.string.other_text));
				ddFbLike.setText(getString(R.string.like_this));
			} else {
				// Three or more use the plural others_text.
				fbsocial_like1.setText(getEmailName(socialBeans.get(0)));
				fbsocial_like_count.setText(socialBeans.size() - 1 + " "
						+ getString(R.string.others_text));
				ddFbLike.setText(getString(R.string.like_this));
			}

			// Tapping the row opens the full friend list with the same list.
			findViewById(R.id.fbsocialLike).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DetailPage.this,
									SocialFriendListActivity.class);
							intent.putExtra("socialBean", beans);
							startActivity(intent);
						}
					});
		}
	}

	/**
	 * Shows the friends' likes row for the other login type as a count only, with no names.
	 * Example: 1 gives "1 person", 5 gives "5 people".
	 */
	public void setupGpView(final SocialBeanList beans) {
		if (beans != null && beans.getSocialBeans() != null && beans.getSocialBeans().size() > 0) {
			List<SocialBean> socialBeans = beans.getSocialBeans();
			findViewById(R.id.gpsocialLike).setVisibility(View.VISIBLE);
			findViewById(R.id.gpsocialview).setVisibility(View.VISIBLE);
			TextView gpsocial_like1 = (TextView) findViewById(R.id.gpsocial_like1);
			TextView andGptext = (TextView) findViewById(R.id.andGptext);
			TextView ddGpLike = (TextView) findViewById(R.id.ddGpLike);
			TextView gpsocial_like_count = (TextView) findViewById(R.id.gpsocial_like_count);
			// The "and" text and the separate count are always hidden in this row.
			andGptext.setVisibility(View.GONE);
			gpsocial_like_count.setVisibility(View.GONE);
			// Sizes 1 and 2 are written out; larger sizes use the list size.
			if (socialBeans.size() == 1) {
				gpsocial_like1.setText("1 " + getString(R.string.person));
				ddGpLike.setText(getString(R.string.gplikes_this));
			} else if (socialBeans.size() == 2) {
				gpsocial_like1.setText("2 " + getString(R.string.people));
				ddGpLike.setText(getString(R.string.gplikes_this));
			} else {
				gpsocial_like1.setText(socialBeans.size() + " "
						+ getString(R.string.people));
				ddGpLike.setText(getString(R.string.gplikes_this));
			}
			// Opens the same friend list screen as the other row.
			findViewById(R.id.gpsocialLike).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DetailPage.this,
									SocialFriendListActivity.class);
							intent.putExtra("socialBean", beans);
							startActivity(intent);
						}
					});
		}
	}

	/**
	 * Builds a display name from first and last name, or from the username cut at "@" when neither
	 * is set. A missing first name with a last name present gives a leading space; the result is
	 * null when the username is also null.
	 */
	public String getEmailName(SocialBean socialbean) {
		String fullName = null;
		if (socialbean.getFirstName() != null
				&& socialbean.getFirstName().isEmpty() == false) {
			fullName = socialbean.getFirstName();
		}
		if (socialbean.getLastName() != null
				&& socialbean.getLastName().isEmpty() == false) {
			// With no first name, the last name is prefixed by a space.
			if (fullName == null)
				fullName = " " + socialbean.getLastName();
			else
				fullName = fullName + " " + socialbean.getLastName();
		}
		// The username is used only when both names are missing.
		if (fullName == null && socialbean.getUsername() != null)
			fullName = getEmailName(socialbean.getUsername());
		return fullName;
	}

	/**
	 * Returns the part before the first "@". Example: "name@host" gives "name". Without an "@",
	 * indexOf returns -1, substring throws, and the original string is returned; an empty string
	 * is returned as it is.
	 */
	public String getEmailName(String email) {
		if (email.isEmpty() == false) {
			int pos;
			try {
				// The exception is caught silently, so email keeps its original value.
				pos = email.indexOf("@");
				email = email.substring(0, pos);
			} catch (Exception e) {

			}
		}
		return email;
	}

	/**
	 * Opens the login dialog activity; the current action is not resumed after login.
	 */
	public void openLoginDialog() {
		Intent intent = new Intent(DetailPage.this, CustomDialogClass.class);
		startActivity(intent);
	}

	/**
	 * Handles changes on the bottom rating bar. Offline it restores the saved or default value;
	 * for a user change it blocks re-rating, asks for login, or opens UserRating with the chosen
	 * value.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
								boolean fromUser) {
		boolean lang = MyUtility.getLanguage(this.getApplicationContext());
		language = MyUtility.getLanguage(getApplicationContext()) ? "Eng"
				: "Ar";
		Log.v("rating..", "rating==>" + rating);
		// The offline branch also runs for changes made from code, because fromUser is not checked
		// here.
		if (!MyUtility.isOnline(this)) {
			Toast.makeText(this, R.string.connect_internet, Toast.LENGTH_SHORT)
					.show();
			float rat = MyUtility.getFloatSavedSharedPreferences("star" + campaignId + language,
					getApplicationContext());
			if (rat > 0.0)
				((RatingBar) findViewById(R.id.ratingbar)).setRating(rat);
			else if (lang) {
				((RatingBar) findViewById(R.id.ratingbar)).setRating(0.0f);
			} else {
				((RatingBar) findViewById(R.id.ratingbar)).setRating(5.0f);
			}
			return;
		}
		float r = rating;
		// In Arabic the value is rounded up to a whole star, and r is set just above the star
		// below. Example: 2.5 gives rating 3 and r 2.1; 0.4 gives rating 1 and r 0.1. In English r
		// stays the raw value.
		if (!lang){
			if (rating > 0 && rating <= 1) {
				rating = 1;
				r = (float) 0.1;
			}
			if (rating > 1 && rating <= 2) {
				rating = 2;
				r = (float) 1.1;
			}
			if (rating > 2 && rating <= 3) {
				rating = 3;
				r = (float) 2.1;
			}
			if (rating > 3 && rating <= 4) {
				rating = 4;
				r = (float) 3.1;
			}
			if (rating > 4 && rating <= 5) {
				rating = 5;
				r = (float) 4.1;
			}
		}
		// A saved star above 0 puts the bar back to the saved value and shows a toast.
		if (rating >= 0 && fromUser && MyUtility.getFloatSavedSharedPreferences("star" + campaignId + language,
				getApplicationContext()) > 0.0) {
			((RatingBar) findViewById(R.id.ratingbar)).setRating(MyUtility.getFloatSavedSharedPreferences("star" + campaignId + language,
					getApplicationContext()));
			Toast.makeText(this, R.string.already_rated, Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (fromUser) {
			// A change from code with nothing saved reaches neither branch and does nothing.
			if (AppSharedPreference.getInstance(getApplicationContext())
					.getProfileBean() == null) {
				openLoginDialog();
				return;
			} else {
				((RatingBar) findViewById(R.id.ratingbar)).setRating(r);
				// The bar is set to r, and r is sent as a float extra, unlike the int extra sent
				// by a star tap.
				startActivityForResult(
						new Intent(this, UserRating.class)
								.putExtra("rating", r).putExtra("id",
								campaignId), 1);
			}
		}
	}
}
