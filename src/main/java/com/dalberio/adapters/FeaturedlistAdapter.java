/*
 * Feeds a PinnedSectionListView with campaign rows split into two sections whose header rows live
 * inside the list itself: a null entry marks the featured header, and a bean whose brand name is
 * "otherssss" marks the others header. The constructor picks the image placeholder from the saved
 * category ID, drops the header of any section with no campaigns, then snapshots the result into
 * temp. filter rebuilds list from that snapshot with the same header pruning. getView renders
 * headers as pinned type-1 rows and campaigns as type-0 rows whose thumbnails load through the
 * application's ImageLoader with category fallback images.
 */
package com.dalberio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrador.bean.CampaignBean;
import com.velrador.utilities.MyUtility;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.hb.views.PinnedSectionListView;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeaturedlistAdapter extends ArrayAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * list is what getView and getCount read and what filter clears and refills; temp is the
	 * unfiltered copy taken once the constructor has pruned the headers.
	 */
	List<CampaignBean> list = null;
	List<CampaignBean> temp = null;
	private Context context;
	private Typeface typefaceregular, arialTypeface;
	String title;
	LayoutInflater inflater;
	/**
	 * True selects campaign_list_row and the plain bean fields, false the _ar layout and the Ar
	 * fields.
	 */
	boolean language = true;

	private AppTypeFace apptypeface;

	private Typeface typefacebold, typefacetahoma, typefacetahomabold;
	private DisplayImageOptions options;
	private String catID;

	private ImageLoader loader;
	int featuredListSize;
	int featureCount;
	boolean isImageAvailable = false;

	public FeaturedlistAdapter(Context context,
			List<CampaignBean> list, String title, int featureCount) {
		super(context, 0);
		this.featureCount = featureCount;
		this.context = context;
		inflater = LayoutInflater.from(context);
		catID = MyUtility.getSavedSharedPreferences("catID", context);
		apptypeface = AppTypeFace.getAppTypeface(context);
		typefaceregular = apptypeface.getTypeFaceGothicRegular();
		arialTypeface = apptypeface.getArialTypeface();
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
		language = MyUtility.getLanguage(context);

		// Three placeholder cases: the events category uses event_new, a category whose saved
		// image URL is empty uses the other drawable, and any other category reuses its image
		// bitmap if the memory cache already holds one, else it shows no placeholder.
		if (catID.equals(MyUtility.EventId)) {

			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.resetViewBeforeLoading(true)
					.displayer(new SimpleBitmapDisplayer())
					.showImageOnLoading(R.drawable.event_new)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		} else {
			// The category's image URL is saved under the key "x" followed by the category ID.
			String categoryImageUrl = MyUtility.getSavedSharedPreferences("x" + catID, context);

			if (categoryImageUrl.equals("")) {
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.resetViewBeforeLoading(true)
						.displayer(new SimpleBitmapDisplayer())
						.showImageOnLoading(R.drawable.other)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			} else {
				// Use the category's cached default image as the loading placeholder
				List<Bitmap> bitmap = MemoryCacheUtils
						.findCachedBitmapsForImageUri(categoryImageUrl, ImageLoader
								.getInstance().getMemoryCache());
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.resetViewBeforeLoading(true)
						.displayer(new SimpleBitmapDisplayer())
						.showImageOnLoading(
								bitmap.size() > 0 ? new BitmapDrawable(context
										.getResources(), bitmap.get(0)) : null)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			}
		}

		MainApplication application = (MainApplication) context
				.getApplicationContext();
		loader = application.getImageLoader();
		boolean isFeaturedList = false;
		boolean isOtherList = false;
		// list keeps the caller's List object, so the removals below change the caller's list too.
		this.list = list;
		this.title = MyUtility.getSavedSharedPreferences("catname", context);
		// Scans only campaign rows, skipping the null header and the "otherssss" header, to learn
		// whether any FEATURED or OTHERS listing exists; the match ignores case.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) {
			} else {
				if (!list.get(i).getBrandName().equals("otherssss")) {
					if (list.get(i).getListingType()
							.equalsIgnoreCase("FEATURED")) {
						isFeaturedList = true;
					}
					if (list.get(i).getListingType().equalsIgnoreCase("OTHERS")) {
						isOtherList = true;
					}
				}
			}
		}
		// With no featured campaigns, the featured header is dropped by index, so the list is
		// expected to start with its null header; an empty list would throw here.
		if (!isFeaturedList) {
			list.remove(0);
		}
		// With no OTHERS campaigns, the first "otherssss" header is removed; the break ends the
		// loop right after removal, so no index shifts under it.
		if (!isOtherList) {
			for (int k = 0; k < list.size(); k++) {
				if (list.get(k) == null) {
				} else {
					if (list.get(k).getBrandName().equals("otherssss")) {
						list.remove(k);
						break;
					}
				}
			}
		}
		// Taken after pruning, so an empty filter query restores the pruned list, not the one
		// passed in.
		temp = new ArrayList<CampaignBean>();
		temp.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the live list, which the next filter call clears and refills.
	 */
	public List<CampaignBean> getData() {
		return list;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a campaign row and type 1 a section header; this count must cover every value
		// getItemViewType returns.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;
		if(list.get(position) == null){
			row = inflater.inflate(R.layout.seperator_listview, null, false);
			TextView tv = (TextView) row.findViewById(R.id.mostvisited);
			TextView tvnos = (TextView) row.findViewById(R.id.Nos);
			tv.setTypeface(language ? typefacebold : typefacetahomabold);
			// Inside this branch the entry is null, so the text is always the featured label; in
			// the next branch it is always the others label.
			tv.setText(list.get(position) == null ? "" + context.getString(R.string.featured_list) : "" + context.getString(R.string.others));
			// Both header kinds show the same number: the row count, minus one when the list
			// starts with the featured null; for example, [null, A, B] gives 3 - 1 = 2.
			if (list.get(0) == null){
				tvnos.setText("" + (this.getCount() - 1));
			}else{
				tvnos.setText("" + (this.getCount()));
			}
		}else if (list.get(position).getBrandName().equals("otherssss")) {
			row = inflater.inflate(R.layout.seperator_listview, null, false);
			TextView tv = (TextView) row.findViewById(R.id.mostvisited);
			TextView tvnos = (TextView) row.findViewById(R.id.Nos);
			tv.setTypeface(language ? typefacebold : typefacetahomabold);
			tv.setText(list.get(position) == null ? "" + context.getString(R.string.featured_list) : "" + context.getString(R.string.others));
			if (list.get(0) == null){
				tvnos.setText("" + (this.getCount() - 1));
			}else{
				tvnos.setText("" + (this.getCount()));
			}
		} else {

			if (language) {
				row = inflater.inflate(R.layout.campaign_list_row, parent,false);
			} else {
				row = inflater.inflate(R.layout.campaign_list_row_ar, parent,false);
			}
			final TextView txt_like_count = (TextView) row.findViewById(R.id.dp_like_count1);
			final TextView txt_rate_count = (TextView) row.findViewById(R.id.dp_rate_count1);
			RelativeTimeTextView tv_time = (RelativeTimeTextView) row.findViewById(R.id.tv_time1);
			TextView textviewHeading = (TextView) row.findViewById(R.id.tv_heading);
			final ImageView imageviewItem = (ImageView) row.findViewById(R.id.iv_itemimage);
			TextView textviewContent = (TextView) row.findViewById(R.id.tv_content);

			textviewHeading
					.setTypeface(language ? arialTypeface : typefacetahomabold);
			textviewContent
					.setTypeface(language ? arialTypeface : typefacetahoma);

			// The pattern has no zone, so the timestamp is read in the device's default time zone;
			// if it fails to parse, the stack trace is printed and the row gets no reference time.
			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
			try {
				Date date = df.parse(list.get(position).getCreatedOn());
				long epoch = date.getTime();
				tv_time.setReferenceTime(epoch);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (MyUtility.getLanguage(getContext())) {
				textviewHeading.setText(list.get(position).getBrandName());
				textviewContent.setText(list.get(position).getPromotionText());
			} else {
				
				// Keep only the first two lines of the Arabic text, with whitespace collapsed
				String[] lines = list.get(position).getPromotionTextAr()
						.split(System.getProperty("line.separator"));
				// Splits on the platform line separator. Text with one line is shown as is;
				// otherwise, for example, ["a  b", "c", "d"] becomes "a b\nc".
				String promotionText = lines.length > 1 ? lines[0].replaceAll("\\s+", " ")
						+ "\n"
						+ lines[1].replaceAll("\\s+", " ") : lines[0];
				textviewHeading.setText(list.get(position).getBrandNameAr());
				textviewContent.setText(promotionText);

			}

			if (language) {


				txt_like_count.setText(list.get(position).getLikesEng());
				txt_rate_count.setText(list.get(position).getNoOfHits());
			} else {
				txt_like_count.setText(list.get(position).getLikesArb());
				txt_rate_count.setText(list.get(position).getNoOfHitsAr());
			}
			// A non-empty thumbnail is appended to the fixed media base URL. Without one, event
			// rows get an empty URL, which onLoadingComplete turns into event_new, and other rows
			// use the saved default_image_url.
			String imageUrl = "";
			if( !list.get(position).getThumbnail().equalsIgnoreCase("")){
				imageUrl = "https://cdn.example/images/media/" + list.get(position).getThumbnail();
				isImageAvailable = true;
			}else{
				if(catID.equalsIgnoreCase(MyUtility.EventId)){
					imageUrl = "";
				}else{
					imageUrl = MyUtility.getSavedSharedPreferences("default_image_url", context);
				}
				isImageAvailable = false;
			}

			
			// The listener overrides the options' display. On start and on failure it puts up the
			// category fallback image, and on success it stretches the loaded image to the view.
			loader.displayImage(imageUrl,
					imageviewItem, options,
					new ImageLoadingListener() {
						// Events show event_new inset by 10 pixels; other categories show the last
						// cached bitmap found for the category image URL, if any, with no padding.
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView) view)
									.setScaleType(ImageView.ScaleType.FIT_CENTER);
							if (catID.equals(MyUtility.EventId)) {
								imageviewItem
										.setImageResource(R.drawable.event_new);
								imageviewItem.setPadding(10, 10, 10, 10);
							} else {
								List<Bitmap> bitmap = MemoryCacheUtils
										.findCachedBitmapsForImageUri(
												MyUtility
														.getSavedSharedPreferences(
																"x"
																		+ catID,
																context),
												ImageLoader.getInstance()
														.getMemoryCache());

								if (bitmap.size() > 0) {
									imageviewItem
											.setImageBitmap(bitmap
													.get(bitmap
															.size() - 1));
								}
								imageviewItem.setPadding(0, 0, 0, 0);
							}

						}

						// Uses the same fallback as onLoadingStarted, so a failed load leaves the
						// category image or event_new in place.
						@Override
						public void onLoadingFailed(String arg0, View view,
								FailReason reason) {
							((ImageView) view)
									.setScaleType(ImageView.ScaleType.FIT_CENTER);
							if (catID.equals(MyUtility.EventId)) {
								imageviewItem
										.setImageResource(R.drawable.event_new);
								imageviewItem.setPadding(10, 10, 10, 10);
							} else {
								imageviewItem.setPadding(0, 0, 0, 0);
								List<Bitmap> bitmap = MemoryCacheUtils
										.findCachedBitmapsForImageUri(
												MyUtility
														.getSavedSharedPreferences(
																"x"
																		+ catID,
																context),
												ImageLoader.getInstance()
														.getMemoryCache());

								if (bitmap.size() > 0) {
									imageviewItem
											.setImageBitmap(bitmap
													.get(bitmap
															.size() - 1));
								}
							}

						}

						// FIT_XY stretches the image to the view's bounds. An empty URI, which
						// event rows without a thumbnail use, is replaced by event_new centred
						// instead.
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
							if (imageUri.equalsIgnoreCase("")) {
								((ImageView) view)
										.setScaleType(ImageView.ScaleType.FIT_CENTER);
								imageviewItem
										.setImageResource(R.drawable.event_new);
							}
							imageviewItem.setPadding(0, 0, 0, 0);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}

					});
		}
		return row;
	}

	int getResouceId(String name) {

		if (name.equalsIgnoreCase("automotive")) {
			return R.drawable.automotive;
		} else if (name.equalsIgnoreCase("banking & insurance")) {
			return R.drawable.banking_insurance;
		} else if (name.equalsIgnoreCase("events")) {
			return R.drawable.calender;
		} else if (name.equalsIgnoreCase("Jewellary &Watches")) {
			return R.drawable.watches;
		} else {
			int id = context.getResources().getIdentifier(
					name.toLowerCase(Locale.getDefault()), "drawable",
					context.getPackageName());
			return id;
		}

	}

	/**
	 * Rebuilds list from temp. An empty query restores temp. Otherwise it keeps every null
	 * featured header, a new bean standing in for the others header, and each campaign whose brand
	 * name or promotion text in the current language contains the lowercased query. Headers left
	 * without a section are then removed, and the same list object is returned. For example, temp
	 * [null, A FEATURED "Cafe", others header, B OTHERS "Shoes"] with query "caf" yields [null,
	 * A].
	 */
	public List<CampaignBean> filter(String charText) {
		boolean isFeaturedList = false;
		boolean isOtherList = false;
		charText = charText.toLowerCase(Locale.getDefault());
		list.clear();
		if (charText.length() == 0) {
			list.addAll(temp);
		} else {
			for (CampaignBean campaign : temp) {
				if (campaign == null) {
					list.add(null);
				} else {
					String brandName;
					String promotionName;
					if (language) {
						brandName = campaign.getBrandName().toLowerCase(
								Locale.getDefault());
					} else {
						brandName = campaign.getBrandNameAr().toLowerCase();
					}

					if (language) {
						promotionName = campaign.getPromotionText().toLowerCase(
								Locale.getDefault());
					} else {
						promotionName = campaign.getPromotionTextAr().toLowerCase();
					}

					// The "others" section header is always kept
					if (campaign.getBrandName().equals("otherssss")) {
						CampaignBean object = new CampaignBean();
						object.setBrandName("otherssss");
						list.add(object);
					}
					else if (brandName.contains(charText)
							|| promotionName.contains(charText)) {
						list.add(campaign);
					}
				}
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == null) {
				} else {
					if (!list.get(i).getBrandName().equals("otherssss")) {
						if (list.get(i).getListingType()
								.equalsIgnoreCase("FEATURED")) {
							isFeaturedList = true;
						}
						if (list.get(i).getListingType()
								.equalsIgnoreCase("OTHERS")) {
							isOtherList = true;
						}
					}
				}
			}
			// This checks that index 0 really is the null header before removing it, so an empty
			// result is left as it is.
			if (!isFeaturedList && !list.isEmpty() && list.get(0) == null) {
				list.remove(0);
			}
			if (!isOtherList) {
				for (int k = 0; k < list.size(); k++) {
					if (list.get(k) == null) {
					} else {
						if (list.get(k).getBrandName().equals("otherssss")) {
							list.remove(k);
							break;
						}
					}
				}
			}
		}
		this.notifyDataSetChanged();
		return list;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (list.get(position) == null || list.get(position).getBrandName().equals("otherssss")) {
			type = 1;
		}

		return type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows are pinned to the top while scrolling.
		if (viewType == 1) {
			return true;
		}
		return false;
	}

	
}
