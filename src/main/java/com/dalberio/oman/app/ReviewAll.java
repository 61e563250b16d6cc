/*
 * Shows the user reviews passed in the launching intent, one inflated row per review inside a
 * vertical container. onCreate picks English or Arabic layouts and fonts from
 * MyUtility.getLanguage and wires the back and home icons. For each review it loads the avatar
 * through the application's shared ImageLoader and fills the short name from getEmailName, the
 * relative time, the star rating and the comment in the chosen language. A row is attached only
 * when it passes the publication filter.
 */
package com.dalberio.oman.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrador.bean.UserReviewBean;
import com.velrador.utilities.MyUtility;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ReviewAll extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden; back and home come from icons in the layout instead.
		getSupportActionBar().hide();
		AppTypeFace apptypeface=AppTypeFace.getAppTypeface(this);
		Typeface typeFaceGothicBold =apptypeface.getTypeFaceGothicBold();
		Typeface typefaceTahomaBold=apptypeface.getTypeFaceTahomaBold();
		// true gives review_all and false review_all_ar; the same flag later selects the row
		// layout, the font and which comment text is shown.
		if(MyUtility.getLanguage(this))
		setContentView(R.layout.review_all);
		else 
		setContentView(R.layout.review_all_ar);
		
		
		/*****
		 * BackArrow Click Listener
		 */
		
		findViewById(R.id.iv_backarrow).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ReviewAll.this.finish();
		}
	});

		((TextView)findViewById(R.id.tv_titletextSubcat))
				.setTypeface(MyUtility.getLanguage(getApplicationContext()) ? typeFaceGothicBold : typefaceTahomaBold);
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener()
		{
			
		@Override
		public void onClick(View v)
			{
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes
				// the activities above it, and this screen is finished as well.
				startActivity(new Intent(ReviewAll.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				ReviewAll.this.finish();
			}
		});
	/*****
	 * Build a view for each review passed in the intent.
	 */
	List<UserReviewBean>userReviewBeans=(List<UserReviewBean>) getIntent().getSerializableExtra("bean");
	LinearLayout userRoot=(LinearLayout)findViewById(R.id.userReviewRoot);
	MainApplication application=(MainApplication)getApplication();
	ImageLoader imageLoader=application.getImageLoader();
	// One options object shared by every row: images are cached in memory and on disc, cleared
	// before loading, decoded at a power-of-two sample size, and drawn with a corner radius of
	// 1000 so avatars come out round.
	DisplayImageOptions options1=new DisplayImageOptions.Builder()        
			 .cacheInMemory(true)     
			 .resetViewBeforeLoading(true)			   
			 .displayer(new RoundedBitmapDisplayer(1000))
			 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			 .cacheOnDisc(true)
			 .bitmapConfig(Bitmap.Config.ARGB_8888)
			 .build();
	 	
   
	// Every review gets a row built and its image load started, but rows failing the filter at the
	// end are never added to userRoot.
	for(int i=0;i<userReviewBeans.size();i++){
		View view=null;
		// Re-read for each row; it decides both the row layout and whether the English or Arabic
		// comment is used.
		boolean flag=MyUtility.getLanguage(this);
		if(flag)
		{
			 view=LayoutInflater .from(ReviewAll.this).inflate(R.layout.user_review,null);
			 }else
			 {
					view=LayoutInflater .from(ReviewAll.this).inflate(R.layout.user_review_arabic,null);
				 	 
			 }
		
		ImageView userImage=(ImageView)view.findViewById(R.id.userImage);
		// A value containing "http" anywhere is used as a full URL; otherwise it is taken as a
		// file name appended to the userphoto base path, so "a.jpg" becomes that path plus
		// "a.jpg".
		String imageFromServer = "https://www.appservice.example/portal/images/userphoto/"+userReviewBeans.get(i).getUserImage();
		if (userReviewBeans.get(i).getUserImage().contains("http")) {
			imageFromServer=userReviewBeans.get(i).getUserImage();
		}
		getImage(userImage, options1, imageLoader, imageFromServer);
		TextView userName=(TextView)view.findViewById(R.id.userName);
		userName.setText(getEmailName(userReviewBeans.get(i).getUserName()));
		RelativeTimeTextView commentTime=(RelativeTimeTextView)view.findViewById(R.id.commentTime);
		RatingBar ratingBar=(RatingBar)view.findViewById(R.id.userRating);
		TextView commentTextView=(TextView)view.findViewById(R.id.commentText);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		// Layer 2 of a RatingBar's progress drawable holds the filled stars, so only those are
		// tinted with the fixed colour; SRC_ATOP keeps the star shapes.
		stars.getDrawable(2).setColorFilter(Color.parseColor("#ef9321"), PorterDuff.Mode.SRC_ATOP);
		commentTime.setText(userReviewBeans.get(i).getReviewDate());
		ratingBar.setRating(Float.valueOf(userReviewBeans.get(i).getStar()));
		String commentText;
		commentText=userReviewBeans.get(i).getCommentText();
		if(flag){
			if(commentText.trim().equals("")){
				commentTextView.setVisibility(View.GONE);
			}else{
				
				commentTextView.setText(commentText);
				
			}
		}else{
			// commentText is replaced by the Arabic text here, so both the visibility check and
			// the final filter test the text actually shown.
			commentText=userReviewBeans.get(i).getCommentTextAr();
			if(commentText.trim().equals("")){
				commentTextView.setVisibility(View.GONE);
			}else{
				
				commentTextView.setText(commentText);
			}
		}
			// Only published reviews with a comment and a user name are shown
			if(!commentText.trim().equals("")&&!userReviewBeans.get(i).getUserName().isEmpty()&& userReviewBeans.get(i).getStatus().equalsIgnoreCase("P"))
			userRoot.addView(view);
		
	}
		
	}

/**
 * Makes the view visible and hands the URL to the shared ImageLoader; every listener callback is
 * empty, so a failed load leaves the view as the reset-before-loading option left it.
 */
private void getImage(ImageView img, DisplayImageOptions options,
	ImageLoader imageLoader, String imageFromServer)
	{			
		img.setVisibility(View.VISIBLE);
		imageLoader.displayImage(imageFromServer, img, options, new ImageLoadingListener()
		{
	
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
	
			}
	
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason)
			{
				
			}
	
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage)
			{
				
			}
	
			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
	
			}
		});
	
	}

/**
 * Returns the part before the first "@", e.g. "abc@xyz" gives "abc". With no "@", indexOf gives
 * -1, substring throws, the exception is swallowed and the value is returned whole; an empty
 * string is returned as is.
 */
public String getEmailName(String emailId){
	if (!emailId.isEmpty()) {
		try {
			int pos = emailId.indexOf("@");
			emailId = emailId.substring(0, pos);
		} catch (Exception ex) {

		}
	}
	return emailId;

}

}
