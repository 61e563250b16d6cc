/*
 * Shows one campaign coupon and lets a logged-in user redeem it. onCreate reads the title,
 * location texts, campaign id and a coupon list from the launching Intent, and loads the coupon
 * image. It then adds one plain row per used coupon and one redeemable row per remaining coupon,
 * based only on the list's first entry. A redeem tap opens a code-entry dialog and, on a matching
 * code, starts SaveCampaignCoupanTask with this activity as listener. onTaskCompleted reads the
 * server reply, shows a toast and closes the screen on success.
 */
package com.dalberio.oman.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrador.bean.CampaignCouponBean;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.SaveCampaignCoupanTask;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.MainActivity;
import com.dalberio.typeface.AppTypeFace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.util.ArrayList;

public class MobileCouponNew extends Activity implements OnTaskCompleted{
	private DisplayImageOptions options;
	/**
	 * Filled from the "coupon_list" extra; only element 0 is ever read, so the list must hold at
	 * least one entry or get(0) throws.
	 */
	private ArrayList<CampaignCouponBean> couponList;
	/**
	 * Campaign id from the launching Intent, sent with the redeem request in the XML body.
	 */
	String campaignid;
	private LinearLayout couponListLay;
	private TextView title_text;
	private AppTypeFace apptypeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobile_coupon_new);
		String Title=getIntent().getStringExtra("title");
		 // Unchecked cast of the extra; a missing "coupon_list" makes get(0) below throw, so
		 // callers must always supply it.
		 couponList=(ArrayList<CampaignCouponBean>) getIntent().getExtras().get("coupon_list");
		ImageView img=(ImageView)findViewById(R.id.iv_couponimage);
		// Must come after couponList is set, because getImage builds its URL from
		// couponList.get(0).
		getImage(img);
		title_text=(TextView)findViewById(R.id.tv_titlemobilecoupon);
		// langCheck moves header views found by id, so it has to run after setContentView.
		langCheck();
		title_text.setText(Title);
		couponListLay=(LinearLayout)findViewById(R.id.couponList);
		// Clears any children declared in the layout so the container holds only the generated
		// rows.
		couponListLay.removeAllViews();
		
		((TextView) this.findViewById(R.id.location)).setText(getIntent().getStringExtra("location"));
		((TextView) this.findViewById(R.id.promText)).setText(getIntent().getStringExtra("promText"));
		((TextView) this.findViewById(R.id.outletLocation)).setText(getIntent().getStringExtra("outlet"));
		this.campaignid = getIntent().getStringExtra("campaignid");
		
		// Both counts are strings parsed as ints; non-numeric text throws NumberFormatException.
		// Example: "5" total and "2" used gives 3 remaining. If used exceeds total the result is
		// negative and the redeem loop adds no rows.
		int remaining = Integer.parseInt(couponList.get(0).getNoOfCoupon()) - Integer.parseInt(couponList.get(0).getNoOfCouponUsed());
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One row per used coupon, inflated from the _gr layout, with no redeem listener attached.
		// Example: used "2" adds 2 such rows above the redeemable ones.
		for(int i = 0; i < Integer.parseInt(couponList.get(0).getNoOfCouponUsed()); i++){

			View view = inflater.inflate(R.layout.mobile_coupon_new_item_gr, null);
			TextView ctext = (TextView) view.findViewById(R.id.ctext);
			// MyUtility.getLanguage true selects the non-Ar text field, false the Ar field. Every
			// row repeats the first coupon's text.
			ctext.setText(MyUtility.getLanguage(MobileCouponNew.this)? couponList.get(0).getCouponText():couponList.get(0).getCouponTextAr());
			couponListLay.addView(view);
			
		}
		// One row per remaining coupon, each with a redeem handler. All handlers redeem the same
		// coupon id, couponList.get(0).getCouponId().
		for(int i = 0; i < remaining; i++){
			View view = inflater.inflate(R.layout.mobile_coupon_new_item, null);
			TextView ctext = (TextView) view.findViewById(R.id.ctext);
			ctext.setText(MyUtility.getLanguage(MobileCouponNew.this)? couponList.get(0).getCouponText():couponList.get(0).getCouponTextAr());
			
			view.findViewById(R.id.redeem).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a stored profile bean the user is sent to the login dialog activity
					// instead of the code prompt.
					if(AppSharedPreference.getInstance(getApplicationContext()).getProfileBean() == null){
						openLoginDialog();
					}else{
						// Asks for the verification code with a phone-style keypad; the save
						// request is built only after the dialog confirms.
						new LovelyTextInputDialog(MobileCouponNew.this)
						.setTopColorRes(R.color.app_orange)
						.setTitle(R.string.redeem_cop)
						.setMessage(R.string.v_code)
						.setIcon(R.drawable.app_icon)
						.setInputType(InputType.TYPE_CLASS_PHONE)
						.addTextWatcher(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
							        int after) {}

							@Override
							public void afterTextChanged(Editable s) {}
						})
						.setInputFilter(R.string.vc_code, new LovelyTextInputDialog.TextFilter() {
							@Override
							public boolean check(String text) {
								// The filter passes only when the entered text equals the coupon's
								// validation string, ignoring case. Otherwise the dialog shows the
								// vc_code message.
								return text.equalsIgnoreCase(couponList.get(0).getValidateCoupon());
							}
						})
						.setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
							@Override
							public void onTextInputConfirmed(String text) {
								// User id, device id and language preference come from shared
								// preferences at confirm time, not when the screen was built.
								String userdevideid  = AppSharedPreference.getInstance(getApplicationContext()).getUserDeviceId();
								String appuserid = AppSharedPreference.getInstance(getApplicationContext()).getAppUserId();
								String LanguageType = AppSharedPreference.getInstance(MobileCouponNew.this).getLangPref();
								String xmlinput = XMLCreater.saveCampaignCoupan(appuserid, userdevideid, campaignid, LanguageType, couponList.get(0).getCouponId());
								// This activity is handed to the task as both context and
								// OnTaskCompleted listener, so the reply arrives in
								// onTaskCompleted with request SAVE_COUPON.
								SaveCampaignCoupanTask save2Coupon = new SaveCampaignCoupanTask(xmlinput,MobileCouponNew.this, MobileCouponNew.this);
								save2Coupon.execute("");
							}
						}).show();
					}
					
				}
			});
			couponListLay.addView(view);
			
		}
		
		this.findViewById(R.id.iv_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and removes screens
				// above it; finish also closes this one.
				startActivity(new Intent(MobileCouponNew.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		this.findViewById(R.id.iv_backarrow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs last so that title_text is already bound when its typeface is set.
		setFont();
	}
	
	/**
	 * Opens the login screen as a separate activity; this screen stays on the back stack
	 * underneath.
	 */
	public void openLoginDialog(){
	  	Intent intent = new Intent(this, CustomDialogClass.class);
        startActivity(intent);
	}
	
	/**
	 * Uses the application's shared ImageLoader and display options. The file name comes from the
	 * first coupon: the non-Ar URL when getLanguage is true, the Ar one otherwise.
	 */
	private void getImage(ImageView img) {
		assert this != null;
		final MainApplication application = (MainApplication) getApplication();
        final ImageLoader mImageLoader = application.getImageLoader();
        options = application.getDisplayImageOptions();
		img.setVisibility(View.VISIBLE);
		
		
		boolean lang = MyUtility.getLanguage(this);
		String url =  lang? couponList.get(0).getCouponUrl():couponList.get(0).getCouponUrlAr();
		// The file name is appended to a fixed base path; an empty name requests the directory
		// path itself.
		String pathh = "https://www.coupon-server.example/app/images/coupon/" + url;
		
		Log.v("pathh",pathh);
		// Loads asynchronously into img; every listener callback is empty, so a failed load leaves
		// the view showing whatever the options define.
		mImageLoader.displayImage(pathh, img, options, new ImageLoadingListener() {
            
            @Override
            public void onLoadingStarted(String arg0, View arg1) {}

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {}

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {}
        });
		
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Title font follows the language flag: Gothic bold when getLanguage is true, Tahoma bold
	 * otherwise.
	 */
	private void setFont() {
		
		apptypeface = AppTypeFace.getAppTypeface(this);
		
		apptypeface.getTypeFaceGothicRegular();
		Typeface typeFaceGothicBold = apptypeface.getTypeFaceGothicBold();
		Typeface typefacetahomabold=apptypeface.getTypeFaceTahomaBold();
		
		if (MyUtility.getLanguage(getApplicationContext())) {
			title_text.setTypeface(typeFaceGothicBold);
		}else{
			title_text.setTypeface(typefacetahomabold);
		}
	}
	
	/**
	 * Mirrors the header for right-to-left use. It puts the logo and back arrow on the right,
	 * moves home to the left and swaps in the Arabic arrow image. Any other language value leaves
	 * the layout as declared.
	 */
	private void langCheck(){
    	// Reads the stored language string directly, compared case-insensitively with "arabic",
    	// rather than MyUtility.getLanguage used elsewhere.
    	if(AppSharedPreference.getInstance(this).getLanguage().equalsIgnoreCase("arabic")){
    		
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        	findViewById(R.id.ivlogo).setLayoutParams(params);
        	
        	RelativeLayout.LayoutParams params_home = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	params_home.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params_home.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    		findViewById(R.id.iv_home).setLayoutParams(params_home);
    		
    		RelativeLayout.LayoutParams params_arrow = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_arrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params_arrow.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // setMargins takes pixels, so the 20 right margin is not scaled for screen density.
            params_arrow.setMargins(0, 0, 20, 0);
            findViewById(R.id.iv_backarrow).setLayoutParams(params_arrow);
            
            ((ImageView) findViewById(R.id.iv_backarrow)).setImageResource(R.drawable.arrow_arabic);
    	
    	}
    }

	@Override
	public void onTaskCompleted(Object result, RequestObject request) {
		// A null result, such as a failed request, is ignored with no message to the user.
		if(result == null)
			return;
		
		switch(request){
			case SAVE_COUPON:
				// Success is detected by the text "<code>0</code>" anywhere in the reply. Success
				// shows a toast and closes the screen; any other reply only asks the user to try
				// again.
				if(result.toString().contains("<code>0</code>")){
					Toast.makeText(this, R.string.save_cp_suc, Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, R.string.plz_try_again, Toast.LENGTH_SHORT).show();
				}
				break;
			
		}
		
	}
}
