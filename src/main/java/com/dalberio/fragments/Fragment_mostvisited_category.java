/*
 * Shows one page of up to six category tiles (image, name and a count badge) taken from either the
 * most-visited or the other list of a SubcategoryBean, with `which` choosing the list and `page`
 * choosing the slice. The number of six-tile pages is computed in onCreateView; the arrow buttons
 * only ask the host Category activity to change page through setPage, and handleVisibilty decides
 * which arrows show. A tapped tile is mapped to list index page*6 plus its slot. Two named
 * categories open WebViewActivity; any other saves the selection into shared preferences, posts a
 * hit count on a background thread, and asks the activity to load subcategories (from the network,
 * or rebuilt from the local database when offline) or the campaign list. The static isClicked flag
 * drops further taps until onResume or a failed offline check clears it.
 */
package com.dalberio.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CategoryBean;
import com.velrador.bean.SubcategoryBean;
import com.velrador.network.NetworkConnection;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.database.DatabaseManager;
import com.dalberio.oman.app.Category;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.WebViewActivity;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Fragment_mostvisited_category extends Fragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance of this fragment on every page: onClick sets it on
	 * the first tap and ignores later taps until onResume, or the offline branch at the end of
	 * onClick, clears it.
	 */
	public static boolean isClicked = false;
	private AppTypeFace apptypeface;
	int noOfInnerCategory;
	/**
	 * Root view inflated in onCreateView; handleVisibilty and getImageText find their children
	 * through it, so they may only run after onCreateView.
	 */
	View v;

	/**
	 * Count of six-tile pages for the chosen list, set in onCreateView; e.g. 13 items give 3
	 * pages.
	 */
	int totalpageNO = 0;
	/**
	 * 0 selects the most-visited beans and any other value the other beans;
	 * handleHeightOfViewPager also uses it, where 0 sizes ll and 1 sizes ll2.
	 */
	int which = 0;
	SubcategoryBean bean;
	/**
	 * Zero-based page index; this page covers list indexes page*6 through page*6+5.
	 */
	int page;
	private DisplayImageOptions options;
	private MainApplication application;
	private ImageLoader loader;
	private Category activity;

	public Fragment_mostvisited_category() {
	}

	/**
	 * Takes the data, page index and list selector from the host activity and caches the
	 * application's shared ImageLoader; the no-argument constructor leaves all of these fields
	 * unset.
	 */
	public Fragment_mostvisited_category(SubcategoryBean bean, int page,
			int which, Category activity) {
		super();
		this.bean = bean;
		this.page = page;
		this.which = which;
		this.activity = activity;
		application = (MainApplication) activity.getApplication();
		loader = application.getImageLoader();
	}

	/**
	 * Rounds up, so a fractional result never shrinks the size: 120 dp at density 1.5 gives 180
	 * px, and at density 1.33 gives ceil(159.6) = 160 px.
	 */
	public static int convertDpToPixel(float dp, float displayMetricsDensity) {
		float logicalDensity = displayMetricsDensity;
		int px = (int) Math.ceil(dp * logicalDensity);
		return px;
	}

	public static int convertPixelsToDp(float px) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Uses the system display's densityDpi against the 160 dpi baseline and truncates; e.g.
		// 300 px at 320 dpi gives 300 / 2.0 = 150 dp.
		int dp = (int) (px / (metrics.densityDpi / 160f));
		return dp;
	}

	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Unlike convertDpToPixel, returns the unrounded float from the framework's dip
		// conversion, using the given context's metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		v = inflater.inflate(R.layout.fragment_mostvisited_category, container,
				false);

		apptypeface = AppTypeFace.getAppTypeface(activity);
		Typeface typefaceregular = apptypeface.getTypeFaceGothicRegular();
		Typeface typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
		// True selects the plain getters (getCategoryName, getNoOfCampaign) and the Gothic
		// typeface; false selects the ...Ar getters and Tahoma.
		boolean lang = MyUtility.getLanguage(activity);
		if (bean == null) {
			getActivity().finish();
		} else {

			List<CategoryBean> beans;

			if (which == 0) {
				beans = bean.getMostvisitedbeans();
			} else {
				beans = bean.getOthervisitedbeans();
			}

			totalpageNO = beans.size();

			// Ceiling division by six: 12 items give 2 pages, 13 give 3, and an empty list gives
			// 0.
			if (totalpageNO % 6 == 0) {
				totalpageNO = totalpageNO / 6;
			} else {
				totalpageNO = (totalpageNO / 6) + 1;
			}

			handleVisibilty(totalpageNO);

			// The arrows only forward page, which and a direction flag (false for left, true for
			// right) to the host activity; how the page actually changes is decided in
			// Category.setPage.
			v.findViewById(R.id.arroe_left).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handleVisibilty(totalpageNO);
							((Category) getActivity()).setPage(page, which,
									false);
						}
					});
			v.findViewById(R.id.arroe_right).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handleVisibilty(totalpageNO);
							((Category) getActivity()).setPage(page, which,
									true);
						}
					});

			// The layout has six fixed tile slots (image, name, badge); item i of the list lands
			// in slot i % 6.
			final ImageView i1 = (ImageView) v
					.findViewById(R.id.iv_fragMost1);
			final ImageView i2 = (ImageView) v
					.findViewById(R.id.iv_fragMost2);
			final ImageView i3 = (ImageView) v
					.findViewById(R.id.iv_fragMost3);
			final ImageView i4 = (ImageView) v
					.findViewById(R.id.iv_fragMost4);
			final ImageView i5 = (ImageView) v
					.findViewById(R.id.iv_fragMost5);
			final ImageView i6 = (ImageView) v
					.findViewById(R.id.iv_fragMost6);

			TextView t1 = (TextView) v.findViewById(R.id.tv_fragMost1);
			TextView t2 = (TextView) v.findViewById(R.id.tv_fragMost2);
			TextView t3 = (TextView) v.findViewById(R.id.tv_fragMost3);
			TextView t4 = (TextView) v.findViewById(R.id.tv_fragMost4);
			TextView t5 = (TextView) v.findViewById(R.id.tv_fragMost5);
			TextView t6 = (TextView) v.findViewById(R.id.tv_fragMost6);

			apptypeface = AppTypeFace.getAppTypeface(activity);
			t1.setTypeface(lang ? typefaceregular : typefacetahoma);
			t2.setTypeface(lang ? typefaceregular : typefacetahoma);
			t3.setTypeface(lang ? typefaceregular : typefacetahoma);
			t4.setTypeface(lang ? typefaceregular : typefacetahoma);
			t5.setTypeface(lang ? typefaceregular : typefacetahoma);
			t6.setTypeface(lang ? typefaceregular : typefacetahoma);


			final TextView c1 = (TextView) v.findViewById(R.id.tv_circle1);
			final TextView c2 = (TextView) v.findViewById(R.id.tv_circle2);
			final TextView c3 = (TextView) v.findViewById(R.id.tv_circle3);
			final TextView c4 = (TextView) v.findViewById(R.id.tv_circle4);
			final TextView c5 = (TextView) v.findViewById(R.id.tv_circle5);
			final TextView c6 = (TextView) v.findViewById(R.id.tv_circle6);

			int endItem;
			int totalItemCount = beans.size();

			// The page slice is clamped to the list size: with 14 items on page 2, start is 12 and
			// end is min(18, 14) = 14, so only two tiles are filled.
			int start = page * 6;
			int end = start + 6;

			if (end > totalItemCount) {
				end = totalItemCount;
			}

			endItem = end;

			// endItem is 0 only when the list is empty, since start is never negative; the whole
			// tile area is then hidden and no listeners or height are set.
			if (endItem == 0) {
				v.findViewById(R.id.rootrl).setVisibility(View.INVISIBLE);
			} else {

				for (int i = start; i < endItem; i++) {

					String categoryName = null;
					String categoryNameEng = null;
					String noOfCategory = null;

					// In the Arabic case the English name is also kept, so the Retail test below
					// can still match it while the Arabic name is the one shown.
					if (!lang) {
						categoryName = beans.get(i)
								.getCategoryNameAr();

						categoryNameEng = beans.get(i)
								.getCategoryName();
					} else {
						categoryName = beans.get(i)
								.getCategoryName();
					}

					if (categoryName != null
							&& categoryName
							.equalsIgnoreCase(getString(R.string.retail))) {
						if (lang) {
							noOfCategory = beans.get(i)
									.getNoOfCampaign();
						} else {
							noOfCategory = beans.get(i)
									.getNoOfCampaignAr();
						}
					} else if (categoryNameEng != null
							&& categoryNameEng
							.equalsIgnoreCase("Retail")) {
						if (lang) {
							noOfCategory = beans.get(i)
									.getNoOfCampaign();
						} else {
							noOfCategory = beans.get(i)
									.getNoOfCampaignAr();
						}
					} else {
						if (lang) {
							noOfCategory = beans.get(i)
									.getNoOfCampaign();
						} else {
							noOfCategory = beans.get(i)
									.getNoOfCampaignAr();
						}
					}

					if (noOfCategory.equals("0")) {
						if (lang) {
							noOfCategory = beans.get(i)
									.getNoOfCampaign();
						} else {
							noOfCategory = beans.get(i)
									.getNoOfCampaignAr();
						}
					}

					String cId = beans.get(i).getId();

					// For example, i = 13 on page 2 gives slot 1, the second tile.
					int slot = (i % 6);
					String image_url;
					// The full image URL is the "category_url" prefix saved in preferences
					// followed by the item's relative image path.
					if (which == 0) {

						image_url = MyUtility
								.getSavedSharedPreferences(
										"category_url", activity)
								+ bean.getMostvisitedbeans().get(i)
								.getImage_url();
					} else {

						image_url = MyUtility.getSavedSharedPreferences(
								"category_url", activity)
								+ bean.getOthervisitedbeans().get(i)
								.getImage_url();
					}
					switch (slot) {

						case 0:
							getImage(i1, image_url, cId);
							t1.setText(categoryName);
							c1.setText("" + noOfCategory);
							break;
						case 1:
							getImage(i2, image_url, cId);
							t2.setText(categoryName);
							c2.setText("" + noOfCategory);
							break;

						case 2:
							i3.setImageResource(R.drawable.jewel);
							getImage(i3, image_url, cId);
							t3.setText(categoryName);
							c3.setText("" + noOfCategory);
							break;

						case 3:
							getImage(i4, image_url, cId);
							t4.setText(categoryName);
							c4.setText("" + noOfCategory);
							break;

						case 4:
							getImage(i5, image_url, cId);
							t5.setText(categoryName);
							c5.setText("" + noOfCategory);
							break;

						case 5:
							getImage(i6, image_url, cId);
							t6.setText(categoryName);
							c6.setText("" + noOfCategory);
							break;

						default:
							break;
					}

					if (noOfCategory.equalsIgnoreCase("0")) {
						c1.setVisibility(View.GONE);
						c2.setVisibility(View.GONE);
						c3.setVisibility(View.GONE);
						c4.setVisibility(View.GONE);
						c6.setVisibility(View.GONE);
						c5.setVisibility(View.GONE);
					}

					// Blanks the trailing tiles of a short page: with two items, k runs from 5
					// down to 2 and hides slots 2 to 5. Slot 0 is never hidden, because the outer
					// loop runs only when endItem - start is at least 1.
					if (endItem - start < 6) {
						for (int k = 5; k >= endItem - start; k--) {

							switch (k) {
								case 1:
									i2.setVisibility(View.INVISIBLE);
									c2.setVisibility(View.INVISIBLE);
									t2.setVisibility(View.INVISIBLE);
									break;

								case 2:
									i3.setVisibility(View.INVISIBLE);
									t3.setVisibility(View.INVISIBLE);
									c3.setVisibility(View.INVISIBLE);
									break;
								case 3:
									i4.setVisibility(View.INVISIBLE);
									t4.setVisibility(View.INVISIBLE);
									c4.setVisibility(View.INVISIBLE);
									break;
								case 4:
									i5.setVisibility(View.INVISIBLE);
									t5.setVisibility(View.INVISIBLE);
									c5.setVisibility(View.INVISIBLE);
									break;
								case 5:
									i6.setVisibility(View.INVISIBLE);
									t6.setVisibility(View.INVISIBLE);
									c6.setVisibility(View.INVISIBLE);
									break;

								default:
									break;
							}
						}
					}

				}

				// Set after the loop, so on each loaded tile they replace the click listener that
				// getImage assigns.
				i1.setOnClickListener(this);
				i2.setOnClickListener(this);
				i3.setOnClickListener(this);
				i4.setOnClickListener(this);
				i5.setOnClickListener(this);
				i6.setOnClickListener(this);

				// Passes the total item count of the list, not the count on this page.
				handleHeightOfViewPager(which, beans.size());

			}
		}
		return v;
	}

	@Override
	public void onResume() {
		// Clears the tap guard so tiles respond again when the user returns from an activity
		// started in onClick.
		isClicked = false;
		super.onResume();
	}

	/**
	 * A list with fewer than 4 items gets a 120 dp container, otherwise 185 dp; e.g. 3 items at
	 * density 2 give 240 px. Only ll (pager 0) or ll2 (pager 1) is changed, by writing into its
	 * existing LayoutParams; any other value leaves both untouched.
	 */
	private void handleHeightOfViewPager(int whichPager, int size) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		Category acCategory = (Category) getActivity();
		LinearLayout ll = (LinearLayout) acCategory.findViewById(R.id.ll);
		LinearLayout ll2 = (LinearLayout) acCategory.findViewById(R.id.ll2);
		android.view.ViewGroup.LayoutParams llParams = ll.getLayoutParams();
		android.view.ViewGroup.LayoutParams ll2Params = ll2.getLayoutParams();

		if (whichPager == 0) {
			if (size < 4) {
				llParams.height = convertDpToPixel(120, outMetrics.density);
			} else {
				llParams.height = convertDpToPixel(185, outMetrics.density);
			}
		}
		if (whichPager == 1) {
			if (size < 4) {
				ll2Params.height = convertDpToPixel(120, outMetrics.density);
			} else {
				ll2Params.height = convertDpToPixel(185, outMetrics.density);
			}
		}

	}

	/**
	 * With a single page (or none) both arrows are hidden. Otherwise the last page shows only the
	 * left arrow, the first page only the right, and middle pages both; e.g. with 3 pages, page 0
	 * shows right, page 1 shows both, page 2 shows left. The left arrow uses GONE and the right
	 * INVISIBLE, which differ in whether the view keeps its layout space.
	 */
	private void handleVisibilty(int pageCount) {
		if (pageCount > 1) {
			if (page == pageCount - 1) {
				v.findViewById(R.id.arroe_right).setVisibility(View.INVISIBLE);
				v.findViewById(R.id.arroe_left).setVisibility(View.VISIBLE);
			} else if (page == 0) {
				v.findViewById(R.id.arroe_left).setVisibility(View.GONE);
				v.findViewById(R.id.arroe_right).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.arroe_left).setVisibility(View.VISIBLE);
				v.findViewById(R.id.arroe_right).setVisibility(View.VISIBLE);
			}
		} else {
			v.findViewById(R.id.arroe_left).setVisibility(View.GONE);
			v.findViewById(R.id.arroe_right).setVisibility(View.INVISIBLE);
		}
	}

	// this function will return text for image tag
	String getImageText(int id) {
		// Returns the name as displayed, so it is in whichever language the tiles were filled
		// with.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// this function will return the drawable Id for image tag
	int getResouceId(String name) {

		// Three names map to fixed drawables; any other name is lowercased and looked up as a
		// drawable in the app's package, where getIdentifier returns 0 when no such resource
		// exists.
		if (name.equalsIgnoreCase("automotive")) {
			return R.drawable.automotive;
		} else if (name.equalsIgnoreCase("banking & insurance")) {
			return R.drawable.banking_insurance;
		} else if (name.equalsIgnoreCase("events")) {
			return R.drawable.calender;
		} else {
			return getResources().getIdentifier(
					name.toLowerCase(Locale.getDefault()), "drawable",
					getActivity().getPackageName());
		}
	}

	@Override
	public void onClick(View v) {

		// Once a tap is being handled, every later tap on any instance returns here until
		// isClicked is cleared.
		if (!isClicked) {
			isClicked = true;
		} else {
			return;
		}

		int pos = 0;
		String parent = "";
		String categoryId;

		// pos is the list index of the tapped tile, e.g. page 1, third tile gives 6 + 2 = 8;
		// parent is that tile's displayed name, later used as the title and as the key for the
		// offline database lookup.
		switch (v.getId()) {
			case R.id.iv_fragMost1:
				pos = page * 6;
				parent = getImageText(R.id.tv_fragMost1);
				break;
			case R.id.iv_fragMost2:
				pos = (page * 6) + 1;
				parent = getImageText(R.id.tv_fragMost2);
				break;
			case R.id.iv_fragMost3:
				pos = (page * 6) + 2;
				parent = getImageText(R.id.tv_fragMost3);
				break;
			case R.id.iv_fragMost4:
				pos = (page * 6) + 3;
				parent = getImageText(R.id.tv_fragMost4);
				break;
			case R.id.iv_fragMost5:
				pos = (page * 6) + 4;
				parent = getImageText(R.id.tv_fragMost5);
				break;
			case R.id.iv_fragMost6:
				pos = (page * 6) + 5;
				parent = getImageText(R.id.tv_fragMost6);
				break;
			default:
				break;
		}

		List<CategoryBean> tapped = (which == 0) ? bean.getMostvisitedbeans() : bean.getOthervisitedbeans();
		// The match uses the English name whatever language is displayed; both named categories
		// open the web view with the URL picked by whether the language preference is "English".
		if (tapped.get(pos).getCategoryName()
				.equalsIgnoreCase("park")) {
			Intent i = new Intent(activity, WebViewActivity.class);
			i.putExtra("sname", parent);
			String lang = AppSharedPreference.getInstance(getActivity())
					.getLangPref();

			if (lang.equalsIgnoreCase("English")) {
				i.putExtra("url", tapped.get(pos)
						.getCatUrl());
			} else {
				i.putExtra("url", tapped.get(pos)
						.getCatUrlAr());
			}
			startActivity(i);
		} else if (tapped.get(pos).getCategoryName()
				.equalsIgnoreCase("Shopping malls")) {
			Intent i = new Intent(activity, WebViewActivity.class);
			i.putExtra("sname", parent);
			String lang = AppSharedPreference.getInstance(getActivity())
					.getLangPref();

			if (lang.equalsIgnoreCase("English")) {
				i.putExtra("url", tapped.get(pos)
						.getCatUrl());
			} else {
				i.putExtra("url", tapped.get(pos)
						.getCatUrlAr());
			}
			startActivity(i);
		} else {
			// Cached responses are stored under a fixed prefix plus the category id; the tap goes
			// ahead if the device is online or either cache is non-empty.
			String featuredlistResponseXml = MyUtility
					.getSavedSharedPreferences(
							"featuredlistResponseXml_bck"
									+ ((which == 0) ? bean
									.getMostvisitedbeans().get(pos)
									.getId() : bean
									.getOthervisitedbeans().get(pos)
									.getId()), activity);
			String OtherCampaignlistResponseXml = MyUtility
					.getSavedSharedPreferences(
							"OtherCampaignlistResponseXml_bck"
									+ ((which == 0) ? bean
									.getMostvisitedbeans().get(pos)
									.getId() : bean
									.getOthervisitedbeans().get(pos)
									.getId()), activity);

			if (MyUtility.isOnline(getActivity())
					|| !featuredlistResponseXml.equals("")
					|| !OtherCampaignlistResponseXml.equals("")) {
				String catName;
				int innerCategoryCount;
				if (which == 0) {
					categoryId = bean.getMostvisitedbeans().get(pos)
							.getId();

					MyUtility.saveSharedPreferences("default_image_url",
							MyUtility.getSavedSharedPreferences(
									"category_url", activity)
									+ bean.getMostvisitedbeans()
									.get(pos).getImage_url(),
							activity);
					// Integer.parseInt throws NumberFormatException if the stored inner-category
					// count is null or not numeric.
					innerCategoryCount = Integer.parseInt(bean
							.getMostvisitedbeans().get(pos)
							.getNoOfInnerCategory());

					// The selected id is written both as the campaign id and under "categoryyid",
					// and the image URL as "default_image_url", before any loading starts.
					AppSharedPreference.getInstance(getActivity())
							.setCampaignId(
									bean.getMostvisitedbeans().get(pos)
											.getId());

					MyUtility.saveSharedPreferences("categoryyid",
							bean.getMostvisitedbeans().get(pos)
									.getId(), getActivity());

					catName = bean.getMostvisitedbeans().get(pos)
							.getCategoryName();
				} else {
					categoryId = bean.getOthervisitedbeans().get(pos)
							.getId();
					MyUtility.saveSharedPreferences(
							"default_image_url",
							MyUtility.getSavedSharedPreferences(
									"category_url", activity)
									+ bean.getOthervisitedbeans()
									.get(pos).getImage_url(),
							activity);
					innerCategoryCount = Integer.parseInt(bean
							.getOthervisitedbeans().get(pos)
							.getNoOfInnerCategory());

					AppSharedPreference.getInstance(getActivity())
							.setCampaignId(
									bean.getOthervisitedbeans().get(pos)
											.getId());

					catName = bean.getOthervisitedbeans().get(pos)
							.getCategoryName();
					MyUtility.saveSharedPreferences("categoryyid",
							bean.getOthervisitedbeans().get(pos)
									.getId(), getActivity());

				}
				Log.e("CATE-", parent + " >> " + categoryId);

				AppSharedPreference.getInstance(getActivity())
						.setTitle(parent);

				((Category) getActivity()).setTitile(parent);

				// Copied into a final local so the anonymous Runnable can read it.
				final String requestCategoryId = categoryId;

				// Builds an XML body with category id, device id, user id and language and posts
				// it to the hit-count endpoint on a separate thread; the result is not used, so
				// the navigation below does not wait for it.
				new Thread(new Runnable() {
					@Override
					public void run() {

						String appUserDeviceId = AppSharedPreference
								.getInstance(getActivity())
								.getUserDeviceId();
						String appUserId = AppSharedPreference.getInstance(
								getActivity()).getAppUserId();
						String langPref = AppSharedPreference.getInstance(
								getActivity()).getLangPref();

						StringBuilder bodyMessage = new StringBuilder(
								"<?xml version='1.0' encoding='UTF-8'?>");
						bodyMessage.append("<categoryRequest>");
						bodyMessage.append(" <categoryId>");
						bodyMessage.append(requestCategoryId);
						bodyMessage.append("</categoryId>");
						bodyMessage.append(" <appUserDeviceId>");
						bodyMessage.append(appUserDeviceId);
						bodyMessage.append("</appUserDeviceId>");
						bodyMessage.append(" <appUserId>");
						bodyMessage.append(appUserId);
						bodyMessage.append("</appUserId>");
						bodyMessage.append(" <langPref>");
						bodyMessage.append(langPref);
						bodyMessage.append("</langPref>");
						bodyMessage.append("</categoryRequest>");

						String URL = "https://www.app-host.example/api/webresources/HitsResource/addNoOfHitsCategory";
						NetworkConnection
								.networkHit(
										bodyMessage.toString(),
										URL,
										getActivity());

					}
				}).start();

				MyUtility.saveSharedPreferences("catname", catName,
						getActivity());

				// Categories with inner categories drill down to subcategories; the rest store
				// "catID" and load the campaign list.
				if (innerCategoryCount > 0) {
					AppSharedPreference.getInstance(getActivity())
							.setTitle(parent);

					// Three cases: offline with no local record shows a message; offline with a
					// record rebuilds the lists from the database; online asks the activity to
					// fetch the most-visited categories.
					if (!MyUtility.isOnline(getActivity())
							&& !((Category) getActivity())
							.verifyCategoryRecord()) {

						Toast.makeText(getActivity(),
								getString(R.string.connect_internet),
								Toast.LENGTH_SHORT).show();
					} else if (!MyUtility.isOnline(getActivity())
							&& ((Category) getActivity())
							.verifyCategoryRecord()) {
						// offline: rebuild the subcategory lists from the local database
						List<CategoryBean> mostvisited = new ArrayList<CategoryBean>();
						List<CategoryBean> others = new ArrayList<CategoryBean>();
						CategoryBean catBean;
						// A new local bean that shadows the field, so the page data this fragment
						// shows is left unchanged.
						SubcategoryBean bean = new SubcategoryBean();
						DatabaseManager dm = new DatabaseManager(getActivity());
						dm.open();
						Cursor cursor = dm.getCategoryRecord(parent);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								int rownum = cursor.getCount();
								// Each row goes to the most-visited list when its isMostVisited
								// column equals "Y" (case-insensitive), otherwise to the other
								// list; the cursor is advanced by hand after each row.
								for (int i = 0; i < rownum; i++) {
									catBean = getCategoryBean(cursor);

									if (cursor
											.getString(
													cursor.getColumnIndexOrThrow("isMostVisited"))
											.equalsIgnoreCase("Y")) {
										mostvisited.add(catBean);
									} else {
										others.add(catBean);
									}

									cursor.moveToNext();
								}
							}
						}

						bean.setMostvisitedbeans(mostvisited);
						bean.setOthervisitedbeans(others);
						((Category) getActivity()).onSuccessMostvisited(bean);

						MyUtility.toast(getActivity(),
								getString(R.string.connect_internet));

					} else {
						if (which == 0) {

						}

						((Category) getActivity()).getMostVisitedCategory();
					}
				} else {
					MyUtility.saveSharedPreferences("catID", categoryId,
							getActivity());
					((Category) getActivity()).getCampaignList();
				}
			} else {
				Toast.makeText(getActivity(), R.string.connect_internet,
						Toast.LENGTH_LONG).show();
				isClicked = false;
			}
		}
	}

	/**
	 * Maps the current cursor row to a bean by column name without moving the cursor;
	 * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
	 */
	private CategoryBean getCategoryBean(Cursor cursor) {
		CategoryBean catBean = new CategoryBean();
		catBean.setCategoryName(cursor.getString(cursor
				.getColumnIndexOrThrow("categoryName")));
		catBean.setCategoryNameAr(cursor.getString(cursor
				.getColumnIndexOrThrow("categoryNameAr")));
		catBean.setDisplayOrder(cursor.getString(cursor
				.getColumnIndexOrThrow("displayOrder")));
		catBean.setId(cursor.getString(cursor
				.getColumnIndexOrThrow("id")));
		catBean.setIsMostVisited(cursor.getString(cursor
				.getColumnIndexOrThrow("isMostVisited")));
		catBean.setIsParent(cursor.getString(cursor
				.getColumnIndexOrThrow("isParent")));
		catBean.setNoOfHits(cursor.getString(cursor
				.getColumnIndexOrThrow("noOfHits")));
		catBean.setParentId(cursor.getString(cursor
				.getColumnIndexOrThrow("parentId")));
		catBean.setUpdatedBy(cursor.getString(cursor
				.getColumnIndexOrThrow("updateBy")));
		catBean.setUpdatedDate(cursor.getString(cursor
				.getColumnIndexOrThrow("updatedDate")));
		catBean.setNoOfCampaign(cursor.getString(cursor
				.getColumnIndexOrThrow("noOfCampaign")));
		catBean.setNoOfInnerCategory(cursor.getString(cursor
				.getColumnIndexOrThrow("noOfInnerCategory")));

		return catBean;
	}

	/**
	 * Makes the tile visible and loads the URL with the application's display options. On failure
	 * the tile shows the "other" drawable; on success the URL is saved under "x" plus the category
	 * id, but only while the fragment is still attached to an activity.
	 */
	private void getImage(final ImageView img, final String url, final String id) {
		options = application.getDisplayImageOptions();

		img.setVisibility(View.VISIBLE);

		loader.displayImage(url, img, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {

				img.setImageResource(R.drawable.other);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {

				if (getActivity() != null) {
					MyUtility.saveSharedPreferences("x" + id, url,
							getActivity());
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}
