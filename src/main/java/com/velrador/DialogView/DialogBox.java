/*
 * A Dialog that builds a no-title, white-backed window and shows the AdProgressBar loader with the
 * fixed text "Please wait...". The constructors and setters only store values in fields. cancel,
 * dismiss, isShowing and show each pass straight through to Dialog.
 */
package com.velrador.DialogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;

public class DialogBox extends Dialog {

	private AdProgressBar progressbar;
	private Context context;
	private DialogBox dialogBox;
	Activity activity;
	private String[] option;
	private String selected;
	private boolean bool;
	private Object callingClassObject;
	private int type = 0;

	public DialogBox(Activity activity) {
		super(activity);
		this.activity = activity;
		// This constructor keeps the application context, while the four-argument one keeps
		// whatever context the caller passes.
		this.context = activity.getApplicationContext();
	}

	public DialogBox(Activity activity, int theme, int type, Context context) {

		super(context, theme);

		this.activity = activity;
		this.context = context;
		this.type = type;
		new ContextThemeWrapper(activity,
				theme == 0 ? android.R.style.Theme_Dialog
						: android.R.style.Theme_InputMethod);
	}

	public void setValue(String[] option, String selected,
			Object callingClassObject, DialogBox dialogBox) {
		this.dialogBox = dialogBox;
		this.option = option;
		this.selected = selected;
		this.callingClassObject = callingClassObject;
	}

	public void setValue(DialogBox dialogBox) {
		this.dialogBox = dialogBox;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This must come before setContentView below, because Android rejects window features
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setBackgroundDrawableResource(android.R.color.white);

		// onCreate runs on the first show(), so the loader view is built then, once per dialog
		// instance.
		progressbar = new AdProgressBar(activity);

		String text = "Please wait...";
		setContentView(progressbar.getProgressLoader(text));
	}

	@Override
	public void show() {
		super.show();
	}

}
