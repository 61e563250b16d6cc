/*
 * Shows the other campaigns of a CampaignListBean as rows of brand name and promotion text in the
 * saved language, and narrows them with a brand-name prefix search. The constructor copies the
 * list into temp once. filter clears list and refills it from temp, so temp is what survives
 * across searches.
 */
package com.dalberio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OtherListAdapter extends ArrayAdapter {

	List<CampaignBean> list = null;
	List<CampaignBean> temp = null;
	private Context context;
	private Typeface typefaceregular, typefacebold;
	private AppTypeFace apptypeface;

	public OtherListAdapter(Context context, CampaignListBean bean) {
		super(context, 0);
		this.context = context;
		// list is the object getOthercampaignlist returns, and filter clears and refills that same
		// object.
		list = bean.getOthercampaignlist();
		temp = new ArrayList<CampaignBean>();
		temp.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		apptypeface = AppTypeFace.getAppTypeface(context);
		typefaceregular = apptypeface.getTypeFaceGothicRegular();
		typefacebold = apptypeface.getTypeFaceGothicBold();

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// The layout is chosen only when a row is inflated; a recycled row is reused with
			// whichever layout it already has.
			if (MyUtility.getLanguage(getContext())) {
				row = inflater.inflate(R.layout.campaign_list_row, parent,
						false);
			} else {
				row = inflater.inflate(R.layout.campaign_list_row_ar, parent,
						false);
			}
		}
		TextView textviewHeading = (TextView) row
				.findViewById(R.id.tv_heading);
		ImageView imageviewItem = (ImageView) row.findViewById(R.id.iv_itemimage);
		TextView textviewContent = (TextView) row
				.findViewById(R.id.tv_content);
		
		if (MyUtility.getLanguage(getContext())) {
			textviewHeading.setText(list.get(position).getBrandName());
			textviewContent.setText(list.get(position).getPromotionText());
		} else {
			textviewHeading.setText(list.get(position).getBrandNameAr());
			textviewContent.setText(list.get(position).getPromotionTextAr());
		}

		return row;

	}

	/**
	 * Matches only on the English brand name, as a lowercased prefix, in either language; for
	 * example, "ca" keeps "Cafe" but drops "Arcade". An empty query restores every item of temp.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		list.clear();
		if (charText.length() == 0) {
			list.addAll(temp);
		} else {
			for (CampaignBean name : temp) {
				if (name.getBrandName().toLowerCase().startsWith(charText)) {
					list.add(name);
				}
			}
		}
		notifyDataSetChanged();

	}

}
