/*
 * Pages through the most visited categories (which 0) or the other visited ones (any other which)
 * of a SubcategoryBean. Each page is a Fragment_mostvisited_category built with the bean, its page
 * index, which and the activity.
 */
package com.dalberio.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velrador.bean.SubcategoryBean;
import com.dalberio.fragments.Fragment_mostvisited_category;
import com.dalberio.oman.app.Category;

public class MostVisitedPagerAdapter extends FragmentStatePagerAdapter {

	SubcategoryBean bean;
	int which = 0;
	Context context;
	Category activity;

	public MostVisitedPagerAdapter(FragmentManager fm, SubcategoryBean bean,
			int which, Context context, Category activity) {
		super(fm);
		this.bean = bean;
		this.which = which;
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Swaps the data; ViewPager reads the new page count only after notifyDataSetChanged.
	 */
	public void setBean(SubcategoryBean bean) {
		this.bean = bean;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = new Fragment_mostvisited_category(bean, i, which,
				activity);

		return fragment;
	}

	// Six categories per page; a partial last page counts as a full one
	@Override
	public int getCount() {
		int pages = 0;
		if (bean == null) {
			pages = 0;
		} else {
			if (which == 0) {
				int size = bean.getMostvisitedbeans().size();
				// For example, 13 categories give 13 / 6 + 1 = 3 pages, 12 give 2 and 0 give 0.
				pages = (size % 6 == 0) ? bean.getMostvisitedbeans().size() / 6
						: bean.getMostvisitedbeans().size() / 6 + 1;
			} else {
				int size = bean.getOthervisitedbeans().size();
				pages = (size % 6 == 0) ? bean.getOthervisitedbeans().size() / 6
						: bean.getOthervisitedbeans().size() / 6 + 1;
			}

		}
		return pages;
	}
}
