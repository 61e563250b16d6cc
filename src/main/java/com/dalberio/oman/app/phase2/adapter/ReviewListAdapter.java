/*
 * Backs a list with Review objects, counting and returning them by position, while each row comes
 * from a layout picked by the app language.
 */
package com.dalberio.oman.app.phase2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.Review;

import java.util.ArrayList;

public class ReviewListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Review> reviews;

	public ReviewListAdapter(Activity activity, ArrayList<Review> reviews) {
		this.activity = activity;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned as is, so it keeps whichever layout it was first inflated
		// with, even if the language has changed since.
		if (convertView != null)
			return convertView;
		// A true result from MyUtility.getLanguage selects user_review; false selects
		// user_review_arabic.
		if (MyUtility.getLanguage(activity))
			return activity.getLayoutInflater().inflate(R.layout.user_review, parent, false);
		return activity.getLayoutInflater().inflate(R.layout.user_review_arabic, parent, false);
	}

}
