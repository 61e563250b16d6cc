/*
 * Feeds the tour pager one fragment per screen-image URL, choosing the English or the Arabic list
 * by the stored language preference each time a page is built. The page count starts at five, the
 * length of the English list.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velrador.utilities.AppSharedPreference;

class TakeTourPageAdapter extends FragmentPagerAdapter {

	String mResources[] = {
			"https://app.example/media/images/takeatour/eng/screen1.jpg",
			"https://app.example/media/images/takeatour/eng/screen2.jpg",
			"https://app.example/media/images/takeatour/eng/screen3.jpg",
			"https://app.example/media/images/takeatour/eng/screen4.jpg",
			"https://app.example/media/images/takeatour/eng/screen5.jpg",

	};

	// Arabic screens are listed in reverse for right-to-left paging
	String mArResources[] = {
			"https://app.example/media/images/takeatour/arb/screen5.jpg",
			"https://app.example/media/images/takeatour/arb/screen4.jpg",
			"https://app.example/media/images/takeatour/arb/screen3.jpg",
			"https://app.example/media/images/takeatour/arb/screen2.jpg",
			"https://app.example/media/images/takeatour/arb/screen1.jpg",

	};

	private int mCount = mResources.length;
	Activity activity;

	public TakeTourPageAdapter(FragmentManager fm, Activity a) {
		super(fm);
		activity = a;
	}

	@Override
	public Fragment getItem(int position) {
		// Any preference other than exactly "English" selects the Arabic list, at the same index.
		return AppSharedPreference.getInstance(activity).getLangPref()
				.equals("English") ? TakeTourPageFragment
				.newInstance(mResources[position]) : TakeTourPageFragment
				.newInstance(mArResources[position]);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Counts outside 1 to 10 are ignored; an accepted count refreshes the pager through
	 * notifyDataSetChanged.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every title is empty, so the pager shows no page labels.
		return "";
	}
}
