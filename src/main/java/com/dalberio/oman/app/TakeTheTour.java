/*
 * Shows a five-page image tour in a ViewPager with a circle indicator, and closes itself from
 * either of two buttons. The adapter supplies the pages. The page-change listener, chosen once by
 * MyUtility.getLanguage, swaps which of the get-started button and the titles layout is shown as
 * the user reaches the last pages of the tour.
 */
package com.dalberio.oman.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrador.utilities.MyUtility;

public class TakeTheTour extends ActionBarActivity {

	TakeTourPageAdapter mAdapter;
	PageIndicator mIndicator;
	ViewPager mPager;
	TextView btngetStarted;
	TextView btnSkip;
	RelativeLayout titlesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_the_tour);
		mAdapter = new TakeTourPageAdapter(getSupportFragmentManager(), TakeTheTour.this);

		btngetStarted = (TextView) findViewById(R.id.btngetStarted);
		btnSkip = (TextView) findViewById(R.id.btnSkip);
		titlesLayout = (RelativeLayout) findViewById(R.id.titlesLayout);

		mPager = (ViewPager) findViewById(R.id.initial_view_pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		mIndicator.setViewPager(mPager);
		// When getLanguage returns true, pages run from 0 to 4: page 3 shows the titles layout and
		// page 4 shows the get-started button. Other pages leave whatever visibility was last set.
		if (MyUtility.getLanguage(TakeTheTour.this)) {
			mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					switch (position) {
					case 3:
						setLayoutVisibility(true);
						break;
					case 4:
						setLayoutVisibility(false);
						break;
					default:
						break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		} else {
			// Right-to-left pages are stored in reverse, so the tour starts at the last page
			mIndicator.setCurrentItem(4);
			mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Mirrors the branch above: index 1 shows the titles layout, and index 0,
					// where this tour ends, shows the get-started button.
					switch (position) {
					case 0:
						setLayoutVisibility(false);
						break;
					case 1:
						setLayoutVisibility(true);
						break;

					default:
						break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}

		// Skip and get-started both just finish the activity; neither sets a result.
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeTheTour.this.finish();

			}
		});

		btngetStarted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeTheTour.this.finish();

			}
		});

	}

	/**
	 * Keeps the two views mutually exclusive: true hides the get-started button and shows the
	 * titles layout, and false does the reverse.
	 */
	public void setLayoutVisibility(boolean isVisible) {
		if (isVisible) {
			btngetStarted.setVisibility(View.GONE);
			titlesLayout.setVisibility(View.VISIBLE);

		} else {
			btngetStarted.setVisibility(View.VISIBLE);
			titlesLayout.setVisibility(View.GONE);

		}
	}
}
