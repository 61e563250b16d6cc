// Stands in for lovely-dialog's shared part: a coloured top bar with the icon, then title and message.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class AbsLovelyDialog {

	final Context context;
	int topColorRes;
	int iconRes;
	CharSequence title;
	CharSequence message;

	AbsLovelyDialog(Context context) {
		this.context = context;
	}

	AlertDialog.Builder builder(View below) {
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		icon.setPadding(pad, pad, pad, pad);
		if (topColorRes != 0)
			icon.setBackgroundColor(context.getResources().getColor(topColorRes));
		content.addView(icon, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, pad, pad, 0);
		// Title and message views are always added and stay empty when unset; lovely-dialog hides
		// the ones it is not given.
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		body.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		body.addView(messageView);
		if (below != null)
			body.addView(below);
		content.addView(body);
		return new AlertDialog.Builder(context).setView(content);
	}
}
