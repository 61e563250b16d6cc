/*
 * A FeaturedlistAdapter that passes its constructor arguments unchanged to the parent and adds no
 * behavior of its own.
 */
package com.dalberio.adapters;

import android.content.Context;

import com.velrador.bean.CampaignBean;

import java.util.List;

public class SearchFeaturedlistAdapter extends FeaturedlistAdapter {

	public SearchFeaturedlistAdapter(Context context,
			List<CampaignBean> list, String title, int featureCount) {
		super(context, list, title, featureCount);
	}
}
