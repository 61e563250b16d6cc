/*
 * Swaps two buttons on a Form with a card flip: the shown button turns edge-on, then the hidden
 * one turns in from the opposite edge. Each half takes 500 ms, so a full flip lasts about one
 * second.
 */
package com.dalberio.oman.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;

public class ViewFlipper {

	private Form form;

	public ViewFlipper(Form form) {
		this.form = form;
	}

	public void flipit() {

		final Button Edit = (Button) form.findViewById(R.id.next2);
		final Button Done = (Button) form.findViewById(R.id.next);
		Interpolator accelerator = new AccelerateInterpolator();
		Interpolator decelerator = new DecelerateInterpolator();
		// Edit counts as hidden only when it is GONE. In any other state, Edit is treated as the
		// visible button and Done as the one to bring in.
		final Button visibleButton = Edit.getVisibility() == View.GONE ? Done : Edit;
		final Button invisibleButton = Edit.getVisibility() == View.GONE ? Edit : Done;

		ObjectAnimator vToI = ObjectAnimator.ofFloat(visibleButton, "rotationY", 0, 90);
		vToI.setDuration(500);
		vToI.setInterpolator(accelerator);
		final ObjectAnimator Itov = ObjectAnimator.ofFloat(invisibleButton, "rotationY", -90, 0);
		Itov.setDuration(500);
		Itov.setInterpolator(decelerator);
		vToI.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator anim) {
				// Both visibility changes happen in the end callback, so the incoming button
				// appears only after the outgoing one has turned edge-on.
				visibleButton.setVisibility(View.GONE);
				Itov.start();
				invisibleButton.setVisibility(View.VISIBLE);
			}
		});

		vToI.start();

	}

}
