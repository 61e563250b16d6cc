package com.dalberio.typeface;

import android.content.Context;
import android.graphics.Typeface;

/**
 * @description This class is used for getting fonts used in app.
 * 
 */

public class AppTypeFace {

	/**
	 * Each Typeface field is loaded from assets on first use and then cached for the life of the
	 * singleton.
	 */
	private Typeface arialFont;

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static AppTypeFace sAppTypeface;

	/**
	 * Stores the context used for every later asset lookup.
	 */
	private AppTypeFace(Context context) {
		if (mContext == null) {
			mContext = context;
		}
	}

	private Context mContext;

	/**
	 * @purpose static method which returns instance of AppTypeFace
	 * 
	 * @param context
	 *            Context of calling method.
	 * 
	 */

	public static AppTypeFace getAppTypeface(Context context) {

		// There is no locking, so two threads calling this together can each create an instance.
		if (sAppTypeface == null)
			sAppTypeface = new AppTypeFace(context);

		return sAppTypeface;
	}

	/**
	 * @purpose This medthod is used to get Helvetica CE Regular Typerface.
	 * @return Typeface Contain object of HelveticaCeRegular
	 * 
	 */
	private Typeface helveticaCERegular;

	/**
	 * The font file must exist under assets/fonts, or createFromAsset fails.
	 */
	public Typeface getTypeFaceHelveticaCERegular() {

		if (helveticaCERegular == null) {

			helveticaCERegular = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/HelveticaCERegular.ttf");
		}
		return helveticaCERegular;
	}

	/**
	 * @purpose This medthod is used to get Gothic Regular Typerface.
	 * @return Typeface Contain object of Gothic Regular
	 * 
	 */
	private Typeface mFaceGothicRegular;

	public Typeface getTypeFaceGothicRegular() {
		if (mFaceGothicRegular == null) {

			mFaceGothicRegular = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/GOTHIC.ttf");
		}
		return mFaceGothicRegular;
	}

	/**
	 * @purpose This medthod is used to get Gothic Bold Typerface.
	 * @return Typeface Contain object of Gothic Bold
	 * 
	 */
	private Typeface mFaceGothicBold;

	public Typeface getTypeFaceGothicBold() {
		if (mFaceGothicBold == null) {

			mFaceGothicBold = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/GOTHICB.ttf");

		}
		return mFaceGothicBold;
	}

	/**
	 * @purpose This medthod is used to get Tahoma Bold Typerface.
	 * @return Typeface Contain object of Tahoma Bold
	 * 
	 */

	private Typeface mtahomaBold;

	public Typeface getTypeFaceTahomaBold() {

		if (mtahomaBold == null) {
			mtahomaBold = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/TAHOMABD.TTF");
		}

		return mtahomaBold;
	}
	
	/**
	 * @purpose This medthod is used to get Tahoma Regular Typerface.
	 * @return Typeface Contain object of Tahoma Regular
	 * 
	 */

	private Typeface mtahoma;

	public Typeface getTypeFaceTahomaRegular() {

		if (mtahoma == null) {
			mtahoma = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/TAHOMA.TTF");
		}

		return mtahoma;
	}

	// arabic font
	private Typeface arFont;

	/**
	 * @purpose This medthod is used to get Gothic Bold Italics
	 *          Typerface.
	 * @return Typeface Contain object of Gothic Bold Italics
	 * 
	 */
	private Typeface mFaceGothicBoldItalics;

	public Typeface getTypeFaceGothicBoldItalics() {

		if (mFaceGothicBoldItalics == null) {

			mFaceGothicBoldItalics = Typeface.createFromAsset(
					mContext.getAssets(), "fonts/GOTHICBI.ttf");
		}
		return mFaceGothicBoldItalics;
	}
	
	/**
	 * @purpose This medthod is used to get Gothic Italics Typerface.
	 * @return Typeface Contain object of Gothic Italics
	 * 
	 */

	private Typeface mFaceGothicItalics;

	public Typeface getTypeFaceGothicItalics() {

		if (mFaceGothicItalics == null) {
			mFaceGothicItalics = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/GOTHICI.ttf");
		}
		return mFaceGothicItalics;
	}
	
	
	/**
	 * @purpose This medthod is used to get Roboto Regular Typerface.
	 * @return Typeface Contain object of ROBOTO-REGULAR
	 * 
	 */

	private Typeface mRobotoRegular;

	public Typeface getRobotRegular() {

		if (mRobotoRegular == null) {
			mRobotoRegular = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/ROBOTO-REGULAR.ttf");
		}

		return mRobotoRegular;
	}
	/**
	 * @purpose This medthod is used to get Roboto Light
	 *          Typerface.
	 * @return Typeface Contain object of ROBOTO-LIGHT
	 * 
	 */

	private Typeface mRobotoLight;

	public Typeface getRobotoLight() {

		if (mRobotoLight == null) {
			mRobotoLight = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/ROBOTO-LIGHT.ttf");
		}

		return mRobotoLight;
	}

	public Typeface getArialTypeface() {

		if (arialFont == null) {

			arialFont = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/arial.ttf");
		}
		return arialFont;
	}

	public Typeface getArFont() {

		if (arFont == null) {

			arFont = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/DroidNaskh-Regular.ttf");
		}

		return arFont;
	}

	/**
	 * Returns the shared instance, creating one from this object's context if the static field was
	 * cleared.
	 */
	public AppTypeFace getInstance() {
		if (sAppTypeface == null)
			sAppTypeface = new AppTypeFace(mContext);
		return sAppTypeface;
	}

}
