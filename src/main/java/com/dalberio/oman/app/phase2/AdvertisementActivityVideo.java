/*
 * Shows a full-screen vertical pager of advertisement pages, one fragment for each entry of
 * mResources, with a skip button and an arrow laid over it. onCreate builds the image-loading
 * options and wires skip to onBackPressed and the arrow to navigateNext. It also installs
 * DummyAdapter, a shrink-and-fade page transformer and a scroll listener that hides both controls
 * while a YouTube entry is in view. navigateNext advances a locally tracked currentPage and wraps
 * back to the start, and onBackPressed leaves for MainActivity. getImage loads a URL into an
 * ImageView through the shared Universal Image Loader instance, using the options built in
 * onCreate.
 */
package com.dalberio.oman.app.phase2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalberio.fragments.ShowExpolreImagesAndVideos;
import com.dalberio.helper.VerticalViewPager;
import com.dalberio.oman.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Timer;

public class AdvertisementActivityVideo extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Built once in onCreate and reused by every getImage call, so getImage depends on onCreate
	 * having run first.
	 */
	private DisplayImageOptions options;
	private ImageLoader loader;

	/**
	 * Wrap limit for navigateNext: once currentPage equals NUM_PAGES - 1, the next call goes back
	 * to page 0.
	 */
	int NUM_PAGES = 6;
	/**
	 * Changed only in navigateNext, so a manual swipe does not move it.
	 */
	int currentPage = 0;

	ImageView arrowImg;
	VerticalViewPager list_ads;
	Timer swipeTimer;

	Button skipBtn;

	// Advertisement images and video
	String[] mResources = { "https://cdn.example/images/takeatour/explore/ad1.jpg",
			"https://cdn.example/images/takeatour/explore/ad2.jpg",
			"https://cdn.example/images/takeatour/explore/ad3.JPG",
			"https://cdn.example/images/takeatour/explore/ad4.jpg",
			"https://www.youtube.com/watch?v=lvxeTNDtjpA" };

	Handler handler = new Handler();

	// Moves the pager to the next page
	Runnable Update = new Runnable() {
		@Override
		public void run() {
			navigateNext();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.advertisement);
		getSupportActionBar().hide();

		// Caches decoded images in memory and on disk and clears the view before each load. The
		// loader may downsample by powers of two while keeping full 32-bit ARGB_8888 pixels.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// Shared singleton instance; getImage uses it together with the options above.
		loader = ImageLoader.getInstance();

		list_ads = (VerticalViewPager) findViewById(R.id.advPager);
		list_ads.setScrollDurationFactor(5);
		skipBtn = (Button) findViewById(R.id.skipBtn);
		// Skip leaves through onBackPressed, so it goes to MainActivity rather than to the
		// previous screen.
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		arrowImg = (ImageView) findViewById(R.id.arrowImg);
		arrowImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateNext();
			}
		});

        // Page count and content come from the activity's mResources array through DummyAdapter.
        list_ads.setAdapter(new DummyAdapter(getSupportFragmentManager()));

        list_ads.setPageMarginDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.holo_green_dark)));
        // Passing true draws the pages in reverse order; the transformer then resizes, shifts and
        // fades each page by its offset from the centred page.
        list_ads.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {
                // position is the page's offset from the current page, in pages: 0 for the centred
                // page and ±1 for its neighbours.
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well

                    float scaleFactor = Math
                            .max(MIN_SCALE, 1 - Math.abs(position));

                    // Set vertical margin to maintain centered between 2 pages
                    float vMargin = pageHeight * (1 - scaleFactor) / 2;
                    // Worked case at position 0.1 on a 1000×2000 page: scaleFactor is 0.9, vMargin
                    // is 100 and hMargin is 50, so the page is shifted by 75 (negated, because
                    // position ≥ 0). Any |position| of 0.25 or more clamps scaleFactor to
                    // MIN_SCALE, which is 0.75.
                    float hMargin = pageWidth  * (1 - scaleFactor) / 2;
                    // Negative positions get the positive shift and the rest get the negative one,
                    // so the two pages in view are pulled toward each other.
                    if (position < 0) {
                        view.setTranslationY(vMargin - hMargin / 2);

                    } else {
                        view.setTranslationY(-vMargin + hMargin / 2);

                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    // At scaleFactor 0.9 the alpha below is 0.75 + 0.15 / 0.25 × 0.25 = 0.9. At
                    // minimum scale the alpha is 0.75, and at full scale it is 1.
                    view.setScaleY(scaleFactor);


                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }


            }
        });


        // Visibility is reset on every scroll callback from the entry at position: a URL
        // containing "youtube" hides both skip and arrow, and any other URL shows them again.
        list_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mResources[position].contains("youtube")) {
                    skipBtn.setVisibility(View.GONE);
                    arrowImg.setVisibility(View.GONE);
                } else {
                    skipBtn.setVisibility(View.VISIBLE);
                    arrowImg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

	}

	/**
	 * Example with NUM_PAGES 6: from currentPage 5 the value is set to -1, and the pre-increment
	 * sends the pager to 0. Otherwise the pager smooth-scrolls to currentPage + 1.
	 */
	public void navigateNext(){
		if(currentPage==NUM_PAGES-1){
			currentPage=-1;
		}
		list_ads.setCurrentItem(++currentPage, true);
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Lower bounds for the transformer: within one page of the centre, a page never shrinks below
	 * 75% of its size or fades below 75% opacity.
	 */
	private static final float MIN_SCALE = 0.75f;
	private static final float MIN_ALPHA = 0.75f;

	/**
	 * Creates a ShowExpolreImagesAndVideos for each position from the activity's mResources. It
	 * also keeps every fragment it creates, so that clearAll can remove them from the
	 * FragmentManager.
	 */
	public class DummyAdapter extends FragmentPagerAdapter {

		private ArrayList<ShowExpolreImagesAndVideos> fragments = new ArrayList<ShowExpolreImagesAndVideos>();
		private FragmentManager manager;

		public DummyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			manager = fragmentManager;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call makes and records a new fragment, so the list grows with every call, in
			// call order.
			ShowExpolreImagesAndVideos f = new ShowExpolreImagesAndVideos(mResources[position]);
			fragments.add(f);
			return f;
		}

		@Override
		public int getCount() {
			return mResources.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed whenever the data set is
			// reported changed, so all pages are rebuilt.
			return POSITION_NONE;
		}

		/**
		 * pos indexes the fragments in the order getItem created them; a value outside the list
		 * throws IndexOutOfBoundsException.
		 */
		public ShowExpolreImagesAndVideos getVideosFragment(int pos) {
			return fragments.get(pos);
		}


		@Override
		public CharSequence getPageTitle(int position){
			// Every page gets the same fixed title.
			return "page N";
		}


		/**
		 * Commits one removal transaction for each recorded fragment, then empties the list so
		 * getVideosFragment no longer returns them.
		 */
		public void clearAll(){
			for(int i=0;i<fragments.size();i++){
				manager.beginTransaction().remove(fragments.get(i)).commit();
			}
			fragments.clear();
		}
	}




	/**
	 * View-based pager adapter that inflates adv_item for each page and loads its image with
	 * getImage. Each page wires its own skip button and arrow to the activity's onBackPressed and
	 * navigateNext.
	 */
	class CustomPagerAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;

		/**
		 * This adapter's own copy of the URLs, separate from the activity's array; getCount and
		 * instantiateItem read this one.
		 */
		String[] mResources = { "https://cdn.example/images/takeatour/explore/ad1.jpg",
				"https://cdn.example/images/takeatour/explore/ad2.jpg",
				"https://cdn.example/images/takeatour/explore/ad3.JPG",
				"https://cdn.example/images/takeatour/explore/ad4.jpg",
		"https://www.youtube.com/watch?v=lvxeTNDtjpA" };

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mResources.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are RelativeLayout roots of adv_item, and the cast relies on instantiateItem
			// having returned one.
			return view == ((RelativeLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inflated without attaching (false) and then added to container by hand below, so the
			// view is added exactly once.
			View itemView = mLayoutInflater.inflate(R.layout.adv_item, container, false);

			ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
			getImage(imageView, mResources[position]);

			Button skipBtn = (Button) itemView.findViewById(R.id.skipBtn);
			skipBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			ImageView arrowImg = (ImageView) itemView.findViewById(R.id.arrowImg);
			arrowImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					navigateNext();
				}
			});

			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RelativeLayout) object);
		}
	}







	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task.
	 * finish then closes this screen as well.
	 */
	@Override
	public void onBackPressed()
	{
		Intent i = new Intent(AdvertisementActivityVideo.this,
				MainActivity.class);

		startActivity(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * Every action-bar item, including the home button, leaves the same way as Back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	/*
	 * Set image to holder.
	 */
	public void getImage(ImageView imageviewItem, String imageUrl) {

		// FIT_XY is applied on start, on completion and on cancel, so the image stretches to fill
		// the view; a failed load leaves the scale type unchanged.
		loader.displayImage(imageUrl, imageviewItem, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
				((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			}
		});

	}
}
