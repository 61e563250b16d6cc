package com.dalberio.adapters;

import android.content.Context;
import android.graphics.Typeface;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search results span categories, so rows use the generic placeholder
 * instead of the last opened category's image.
 */
public class SearchFeaturedlistAdapter extends ArrayAdapter<Object> implements PinnedSectionListView.PinnedSectionListAdapter {
	List<CampaignBean> list = null;
	List<CampaignBean> temp = null;
	private Context context;
	LayoutInflater inflater;
	boolean language = true;
	private Typeface arialTypeface, typefacebold, typefacetahoma, typefacetahomabold;
	private DisplayImageOptions options;
	private ImageLoader loader;
	int featureCount;

	public SearchFeaturedlistAdapter(Context context,
			List<CampaignBean> list, String title, int featureCount) {
		super(context, 0);
		this.featureCount = featureCount;
		this.context = context;
		inflater = LayoutInflater.from(context);
		AppTypeFace apptypeface = AppTypeFace.getAppTypeface(context);
		arialTypeface = apptypeface.getArialTypeface();
		typefacebold = apptypeface.getTypeFaceGothicBold();
		typefacetahoma = apptypeface.getTypeFaceTahomaRegular();
		typefacetahomabold = apptypeface.getTypeFaceTahomaBold();
		language = MyUtility.getLanguage(context);
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.other)
				.showImageForEmptyUri(R.drawable.other)
				.showImageOnFail(R.drawable.other)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader = ((MainApplication) context.getApplicationContext()).getImageLoader();
		this.list = list;
		pruneSections();
		temp = new ArrayList<CampaignBean>();
		temp.addAll(list);
	}

	// drop the "Featured" header and the "others" marker when their sections are empty
	private void pruneSections() {
		boolean isFeaturedList = false;
		boolean isOtherList = false;
		for (CampaignBean bean : list) {
			if (bean != null && !bean.getBrandName().equals("otherssss")) {
				if (bean.getListingType().equalsIgnoreCase("FEATURED"))
					isFeaturedList = true;
				if (bean.getListingType().equalsIgnoreCase("OTHERS"))
					isOtherList = true;
			}
		}
		if (!isFeaturedList) {
			list.remove(0);
		}
		if (!isOtherList) {
			for (int k = 0; k < list.size(); k++) {
				if (list.get(k) != null && list.get(k).getBrandName().equals("otherssss")) {
					list.remove(k);
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		CampaignBean bean = list.get(position);
		if (bean == null || bean.getBrandName().equals("otherssss")) {
			row = inflater.inflate(R.layout.seperator_listview, null, false);
			TextView tv = (TextView) row.findViewById(R.id.mostvisited);
			tv.setTypeface(language ? typefacebold : typefacetahomabold);
			tv.setText(bean == null ? context.getString(R.string.featured_list) : context.getString(R.string.others));
			((TextView) row.findViewById(R.id.Nos)).setText("" + (list.get(0) == null ? getCount() - 1 : getCount()));
			return row;
		}

		row = inflater.inflate(language ? R.layout.campaign_list_row : R.layout.campaign_list_row_ar, parent, false);
		TextView textviewHeading = (TextView) row.findViewById(R.id.tv_heading);
		TextView textviewContent = (TextView) row.findViewById(R.id.tv_content);
		textviewHeading.setTypeface(language ? arialTypeface : typefacetahomabold);
		textviewContent.setTypeface(language ? arialTypeface : typefacetahoma);

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		try {
			((RelativeTimeTextView) row.findViewById(R.id.tv_time1)).setReferenceTime(df.parse(bean.getCreatedOn()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (language) {
			textviewHeading.setText(bean.getBrandName());
			textviewContent.setText(bean.getPromotionText());
			((TextView) row.findViewById(R.id.dp_like_count1)).setText(bean.getLikesEng());
			((TextView) row.findViewById(R.id.dp_rate_count1)).setText(bean.getNoOfHits());
		} else {
			// Keep only the first two lines of the Arabic text, with whitespace collapsed
			String[] y = bean.getPromotionTextAr().split(System.getProperty("line.separator"));
			textviewHeading.setText(bean.getBrandNameAr());
			textviewContent.setText(y.length > 1 ? y[0].replaceAll("\\s+", " ") + "\n"
					+ y[1].replaceAll("\\s+", " ") : y[0]);
			((TextView) row.findViewById(R.id.dp_like_count1)).setText(bean.getLikesArb());
			((TextView) row.findViewById(R.id.dp_rate_count1)).setText(bean.getNoOfHitsAr());
		}

		String x = bean.getThumbnail().equalsIgnoreCase("") ? ""
				: "https://cdn.example/images/media/" + bean.getThumbnail();
		loader.displayImage(x, (ImageView) row.findViewById(R.id.iv_itemimage), options);
		return row;
	}

	public List<CampaignBean> filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		list.clear();
		if (charText.length() == 0) {
			list.addAll(temp);
		} else {
			for (CampaignBean name : temp) {
				if (name == null) {
					list.add(null);
				} else if (name.getBrandName().equals("otherssss")) {
					// The "others" section header is always kept
					CampaignBean object = new CampaignBean();
					object.setBrandName("otherssss");
					list.add(object);
				} else {
					String brandName = language ? name.getBrandName().toLowerCase(Locale.getDefault())
							: name.getBrandNameAr().toLowerCase();
					String promotionName = language ? name.getPromotionText().toLowerCase(Locale.getDefault())
							: name.getPromotionTextAr().toLowerCase();
					if (brandName.contains(charText) || promotionName.contains(charText))
						list.add(name);
				}
			}
			pruneSections();
		}
		this.notifyDataSetChanged();
		return list;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 || (position == featureCount + 1 && featureCount > 0)) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

}
