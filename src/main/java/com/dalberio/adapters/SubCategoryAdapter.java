/*
 * Supplies a list view with one row per category: a name and a campaign count, plus an icon loaded
 * asynchronously through the application's shared image loader. The text fields are English or
 * Arabic depending on the saved language setting. A null list entry becomes an empty background
 * row, and a fresh row is inflated on every call without reusing convertView. Once an icon loads,
 * its full URL is saved in shared preferences.
 */
package com.dalberio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrador.bean.CategoryBean;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SubCategoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CategoryBean> list;
	private Activity activity;

	public SubCategoryAdapter(Context context, ArrayList<CategoryBean> list, Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since the adapter reads it directly and never copies it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryBean bean = list.get(position);
		if (bean == null)
			return activity.getLayoutInflater().inflate(R.layout.emptybg, parent, false);

		View row = activity.getLayoutInflater().inflate(R.layout.row_subcategory, parent, false);
		// Any stored language other than "English", compared without case, selects the Arabic
		// fields.
		boolean english = AppSharedPreference.getInstance(context).getLanguage().equalsIgnoreCase("English");
		((TextView) row.findViewById(R.id.text_home_subcat)).setText(english ? bean.getCategoryName() : bean.getCategoryNameAr());
		((TextView) row.findViewById(R.id.tv_circle1_home_subcat)).setText(english ? bean.getNoOfCampaign() : bean.getNoOfCampaignAr());

		final ImageView img = (ImageView) row.findViewById(R.id.view_home_subcat);
		// The saved base prefix plus the bean's image path: "…/cat/" and "a.png" give
		// "…/cat/a.png".
		final String url = MyUtility.getSavedSharedPreferences("category_url", context) + bean.getImage_url();
		MainApplication application = (MainApplication) activity.getApplication();
		application.getImageLoader().displayImage(url, img, application.getDisplayImageOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Shows a bundled drawable when loading fails. img is final so the
						// anonymous listener can capture it.
						img.setImageResource(R.drawable.other);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The key is "x" plus the category id, so category 7 stores its URL under
						// "x7".
						MyUtility.saveSharedPreferences("x" + bean.getId(), url, context);
					}
				});
		return row;
	}

}
