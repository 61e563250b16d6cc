/*
 * Full-screen pager over the campaign images passed in the "list" extra, opening at the "pos"
 * extra (default 0). Each page loads the English or Arabic file, depending on the language
 * setting, from a fixed media address through the shared image loader. Its progress bar hides
 * whether loading succeeds or fails. The current page index is kept as the activity result so the
 * caller learns where the user stopped.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velrador.bean.CampaignMediaBean;
import com.velrador.utilities.MyUtility;

import java.util.ArrayList;

public class ImageViewActivity extends Activity {

	private ArrayList<CampaignMediaBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_view_activity);
		// Unchecked cast; the extra must be present because getCount reads its size.
		list = (ArrayList<CampaignMediaBean>) getIntent().getSerializableExtra("list");
		int pos = getIntent().getIntExtra("pos", 0);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(pos);
		// Set directly because the listener is attached afterwards and does not fire for the
		// starting page, so the result exists even if the user never swipes.
		setCurrentPosition(pos);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentPosition(position);
			}
		});
	}

	private void setCurrentPosition(int currentPosition) {
		// The index travels as the result intent's action string: page 3 becomes action "3", which
		// the caller must parse.
		setResult(RESULT_OK, new Intent(String.valueOf(currentPosition)));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = getLayoutInflater().inflate(R.layout.imageview, container, false);
			final View bar = page.findViewById(R.id.progress);
			String file = MyUtility.getLanguage(ImageViewActivity.this) ? list.get(position).getFileUrl()
					: list.get(position).getFileUrlAr();
			ImageLoader.getInstance().displayImage("https://www.media.example/content/images/media/" + file,
					(ImageView) page.findViewById(R.id.image),
					((MainApplication) getApplication()).getDisplayImageOptions(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							bar.setVisibility(View.GONE);
						}
					});
			// The page must be in the container before it is returned as the key.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
