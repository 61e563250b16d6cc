/*
 * Shows banner ads in a vertical pager that advances by itself. onCreate starts GetBannerData with
 * this activity as callback, and onTaskCompleted stores the Banner, then calls setupBanner.
 * setupBanner installs the adapter, a shrink-and-fade page transformer and a Timer. The timer's
 * background thread posts Update to a main-thread Handler, which calls navigateNext. Back, the
 * skip button, any menu item, a null result or an empty banner list all go to MainActivity with
 * CLEAR_TOP and finish. Tapping an image opens DetailPage for that banner's campaign.
 */
package com.dalberio.oman.app.phase2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrador.bean.Banner;
import com.velrador.network.GetBannerData;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.utilities.MyUtility;
import com.dalberio.helper.VerticalViewPager;
import com.dalberio.oman.app.DetailPage;
import com.dalberio.oman.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends Activity implements
        View.OnClickListener, OnTaskCompleted {

    /**
     * At a page offset of 1 or more from centre, a page is scaled to 75 percent of its size.
     */
    private static final float MIN_SCALE = 0.75f;
    /**
     * Alpha is 0.75 at MIN_SCALE and rises linearly to 1 for a centred page.
     */
    private static final float MIN_ALPHA = 0.75f;

    VerticalViewPager list_ads;
    /**
     * The index past which navigateNext wraps to 0: with 6, page 5 is followed by page 0.
     */
    int NUM_PAGES = 6;
    int currentPage = 0;
    Banner banner = null;
    Timer swipeTimer;
    /**
     * Created on the main thread when the activity is constructed, so runnables posted from the
     * Timer thread run where views may be changed.
     */
    Handler handler = new Handler();

    Runnable Update = new Runnable() {
        public void run() {
            navigateNext();
        }
    };

    private ImageLoader loader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement);

        // resetViewBeforeLoading clears a reused ImageView before the next image arrives.
        // IN_SAMPLE_POWER_OF_2 downsamples large images by factors of 2. Images are cached in both
        // memory and disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        if (!MyUtility.isOnline(AdvertisementActivity.this)) {
            startActivity(new Intent(AdvertisementActivity.this,
                    MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }

        // Runs asynchronously, and the result comes back through onTaskCompleted with
        // RequestObject.BANNERAPI.
        new GetBannerData(this, this).execute("");
        loader = ImageLoader.getInstance();
        list_ads = (VerticalViewPager) findViewById(R.id.advPager);
        list_ads.setScrollDurationFactor(5);



    }

    void setupBanner() {
        // With no items there is nothing to page through, so the activity leaves as if back were
        // pressed.
        if (this.banner.getBannerItems() == null || this.banner.getBannerItems().size() == 0) {
            onBackPressed();
            return;
        }

        // The adapter reads this.banner, which onTaskCompleted assigned just before calling here.
        list_ads.setAdapter(new CustomPagerAdapter(this));
        list_ads.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        list_ads.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // position is 0 for the centred page, -1 for one page before and 1 for one page
                // after. Pages beyond that range are hidden with alpha 0.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Worked example at position 0.1: scaleFactor is 0.9, the vertical margin is 5
                    // percent of the height, and alpha is 0.75 + (0.15 / 0.25) * 0.25 = 0.9. At
                    // 0.5 and beyond, scaleFactor is clamped to 0.75 and alpha to 0.75.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Pages before centre shift down and pages after shift up by the same amount,
                    // pulling the shrunken neighbours toward the current page.
                    if (position < 0) {
                        view.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        view.setTranslationY(-vertMargin + horzMargin / 2);
                    }
                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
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


        /** To show images after pre-defined Time*/
        swipeTimer = new Timer();
        // The first advance comes 1 s after setup, then one every 6 s. The TimerTask only posts
        // Update because it runs off the main thread.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 6000);

    }


    /**
     * Pre-increments currentPage. At index 5 it is first set to -1, so the increment lands on 0,
     * and the move is animated.
     */
    public void navigateNext() {
        if (currentPage == NUM_PAGES - 1) {
            currentPage = -1;
        }
        list_ads.setCurrentItem(++currentPage, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish
        // drops this screen too.
        startActivity(new Intent(AdvertisementActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home arrow, behaves like back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so Update is no longer posted after destroy. It stays null when
        // setupBanner never ran.
        if (swipeTimer != null)
            swipeTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void onTaskCompleted(Object object, RequestObject requestObject) {
        // A null result means the banner request gave nothing, so the screen is left. Only
        // BANNERAPI results are handled.
        if (object != null) {
            switch (requestObject) {
                case BANNERAPI: {
                    this.banner = (Banner) object;
                    setupBanner();
                }
                break;
            }
        } else {
                onBackPressed();
        }
    }


    /**
     * FIT_XY is set both when loading starts and when it completes, so the image stretches to fill
     * the view. Failed and cancelled loads are ignored.
     */
    public void getImage(ImageView imageviewItem, String imageUrl) {
        loader.displayImage(imageUrl,
                imageviewItem, options, new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        ImageView imageview = (ImageView) view;
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        ImageView imageview = (ImageView) view;
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * Reads the outer activity's banner on every call, so banner must be set before the adapter is
     * installed.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return banner.getBannerItems().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Relies on adv_item's root being a RelativeLayout, as destroyItem does too; any other
            // root type would throw ClassCastException.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, then added explicitly below, as PagerAdapter expects
            // instantiateItem to add the page itself.
            View itemView = mLayoutInflater.inflate(R.layout.adv_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            //Banner Image
            getImage(imageView, banner.getBannerItems().get(position).getImage());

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
            // position is captured per page, so each image opens its own campaign. The extras
            // match those the push notifications pass to DetailPage.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent notificationIntent = new Intent(AdvertisementActivity.this, DetailPage.class);
                    notificationIntent.putExtra("id", banner.getBannerItems().get(position).getCampaignId())
                            .putExtra("title", getResources().getString(R.string.promotions)).putExtra("noti", true);
                    startActivity(notificationIntent);

                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
