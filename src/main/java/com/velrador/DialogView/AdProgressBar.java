/*
 * Inflates the loading_dialog layout and puts caller text into its title, giving DialogBox the
 * view it shows while waiting.
 */
package com.velrador.DialogView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalberio.oman.app.R;

public class AdProgressBar extends View {

	private DialogBox dialogBox;
	private Activity activity;
	private View view;

	public AdProgressBar(Activity activity) {
		super(activity.getBaseContext());
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public View getProgressLoader(String text) {

		view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog,
				null);

		// The layout must hold a TextView with id tvTitle; otherwise findViewById returns null and
		// setText throws.
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		title.setText(text);

		return view;

	}

}
