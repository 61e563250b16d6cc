/*
 * Hosts three pages in a ViewPager, with a row of tab labels above them. The tabs array maps each
 * label view to a page index, so its length sets both the page count and the loop that wires the
 * label taps; tapping label i moves the pager to page i. Each page change recolors the labels and
 * calls onResumeFragment on that page's fragment, so every page fragment must implement
 * FragmentLifecycle.
 */
package com.dalberio.oman.app.phase4;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.MainActivity;

/**
 * mParking tabs: pay parking, my vehicles and parking history.
 */
public class MparkingTabActivity extends FragmentActivity {

	ViewPager pager;
	FragmentPagerAdapter adapter;
	int[] tabs = {R.id.tabPay, R.id.tabVehicles, R.id.tabHistory};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mparking_tab);
		((TextView) findViewById(R.id.tv_titletextSubcat)).setText(getString(R.string.mParkingtext));
		findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings an existing MainActivity to the front and closes the activities
				// above it in the task.
				startActivity(new Intent(MparkingTabActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});

		pager = (ViewPager) findViewById(R.id.mparkingPager);
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Index 0 is pay and index 1 is vehicles; any other index, including 2, gets the
				// history page.
				if (position == 0)
					return new PayPArkingFeeFragment();
				if (position == 1)
					return new VehicleListFragment();
				return new HistoryFragment();
			}

			@Override
			public int getCount() {
				// The page count follows tabs, so adding a page needs both a tab id here and a
				// getItem branch.
				return tabs.length;
			}
		};
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// On a FragmentPagerAdapter, instantiateItem returns the fragment already attached
				// at that position, so the callback reaches the live page. The cast throws if a
				// page lacks FragmentLifecycle.
				selectTab(position);
				((FragmentLifecycle) adapter.instantiateItem(pager, position)).onResumeFragment();
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a final local so each listener keeps its own index for the anonymous
			// class to capture.
			final int position = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		// ViewPager does not fire onPageSelected for the first page, so tab 0 is colored here, and
		// onResumeFragment is not called for that first page.
		selectTab(0);
	}

	/**
	 * Paints the selected label app_blue and all the others gray; a position outside 0..2 leaves
	 * every label gray.
	 */
	void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++)
			((TextView) findViewById(tabs[i])).setTextColor(i == position ? getResources().getColor(R.color.app_blue) : Color.GRAY);
	}
}
