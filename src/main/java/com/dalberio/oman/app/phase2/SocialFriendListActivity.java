/*
 * Shows a list of social contacts handed over by the caller in the "socialBean" intent extra. It
 * hides the action bar, picks an English or Arabic layout from MyUtility.getLanguage, and wires a
 * back button and a home button. It then binds the contacts to a SocialListAdapter. The adapter
 * shares the application's ImageLoader and uses display options built here, so every row's picture
 * is cached and shaped the same way.
 */
package com.dalberio.oman.app.phase2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrador.bean.SocialBean;
import com.velrador.bean.SocialBeanList;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.MainApplication;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.adapter.SocialListAdapter;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SocialFriendListActivity extends ActionBarActivity {
	
/**
 * Row list from the inflated layout; assigned in onCreate after setContentView.
 */
ListView list_social;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The layout supplies its own back and home icons, so the support action bar is hidden
		// rather than styled.
		getSupportActionBar().hide(); 
		AppTypeFace apptypeface = AppTypeFace.getAppTypeface(this);
		Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomabold = apptypeface.getTypeFaceTahomaBold();

		// setContentView must run before any findViewById below, since every view is looked up in
		// whichever layout is chosen here; true selects the non-Arabic layout.
		if (MyUtility.getLanguage(this)) {
			setContentView(R.layout.activity_social_list);

		} else {
			setContentView(R.layout.activity_social_list_ar);
		}
		
		
		findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
				
				
		
		((TextView) (findViewById(R.id.tv_titletextSubcat)))
		.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typeFaceGothicBold
						: typefacetahomabold);
		
		
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP makes the platform finish activities stacked above an
				// existing MainActivity in the task, and this screen is finished explicitly as
				// well.
				Intent homeIntent = new Intent(SocialFriendListActivity.this,
						MainActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				SocialFriendListActivity.this.finish();
				
				
			}
		});
		
		
		
		// Precondition: the starter must put a SocialBeanList under "socialBean", because its list
		// is read straight away with no null check.
		SocialBeanList socialBeanList=(SocialBeanList) getIntent().getSerializableExtra("socialBean");
		List<SocialBean> socialBeans=socialBeanList.getSocialBeans();
		
		
		
		list_social=(ListView) findViewById(R.id.list_social);
		
		assert (this != null);
		MainApplication application = (MainApplication) getApplication();
		ImageLoader loader = application.getImageLoader();
		// A missing URI or a failed load falls back to the profile_pic drawable.
		// RoundedBitmapDisplayer rounds the bitmap's corners with radius 1000, and images are
		// cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.profile_pic)
		.showImageOnFail(R.drawable.profile_pic).cacheInMemory(true)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(1000))
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		
		
		
		SocialListAdapter adapter=new SocialListAdapter(getApplicationContext(),socialBeans, options, loader);
		list_social.setAdapter(adapter);
		
		
					
		
	}
	
	@Override
	public void onBackPressed() {
	    // finish() is called before the default back handling, which also closes this activity.
	    finish();
	    super.onBackPressed();
	}
}
