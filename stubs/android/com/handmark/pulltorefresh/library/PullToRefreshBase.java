// Stands in for Handmark's PullToRefreshBase: pulling down at the top shows a spinner and asks for a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase refreshView);
	}

	final FrameLayout header;
	private final ProgressBar spinner;
	private final int slop;
	private final int threshold;
	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (64 * getResources().getDisplayMetrics().density);
		header = new FrameLayout(context);
		spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
		header.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		spinner.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > slop
				&& isReadyForPull();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing)
			return false;
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// Only the spinner's visibility changes with the drag and nothing moves, unlike
			// Handmark's view, which slides its header down with the finger.
			spinner.setVisibility(dy > threshold ? VISIBLE : GONE);
			break;
		case MotionEvent.ACTION_UP:
			if (dy > threshold) {
				refreshing = true;
				if (listener != null)
					listener.onRefresh(this);
			} else
				spinner.setVisibility(GONE);
			break;
		case MotionEvent.ACTION_CANCEL:
			spinner.setVisibility(GONE);
			break;
		}
		return true;
	}
}
