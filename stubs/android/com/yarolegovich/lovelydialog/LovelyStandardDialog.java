// Stands in for lovely-dialog's LovelyStandardDialog: a message with a positive and a negative button.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class LovelyStandardDialog extends AbsLovelyDialog {

	private int buttonsColorRes;
	private String positive, negative;
	private View.OnClickListener positiveListener, negativeListener;

	public LovelyStandardDialog(Context context) {
		super(context);
	}

	public LovelyStandardDialog setTopColorRes(int colorRes) {
		topColorRes = colorRes;
		return this;
	}

	public LovelyStandardDialog setButtonsColorRes(int colorRes) {
		buttonsColorRes = colorRes;
		return this;
	}

	public LovelyStandardDialog setIcon(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	public LovelyStandardDialog setTitle(int titleRes) {
		title = context.getString(titleRes);
		return this;
	}

	public LovelyStandardDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
		positive = text;
		positiveListener = listener;
		return this;
	}

	public LovelyStandardDialog setNegativeButton(String text, View.OnClickListener listener) {
		negative = text;
		negativeListener = listener;
		return this;
	}

	public void show() {
		AlertDialog dialog = builder(null).setPositiveButton(positive, relay(positiveListener))
				.setNegativeButton(negative, relay(negativeListener)).show();
		if (buttonsColorRes != 0)
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
				dialog.getButton(which).setTextColor(context.getResources().getColor(buttonsColorRes));
	}

	private static DialogInterface.OnClickListener relay(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		};
	}
}
