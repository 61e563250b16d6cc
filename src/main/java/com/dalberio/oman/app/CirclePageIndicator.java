/*
 * Draws one dot per page of an attached ViewPager, filling the current page's dot white and the
 * others grey. It becomes the pager's page change listener, moves the highlight on each page
 * selection, and forwards every callback to an optional listener. The page count is read from the
 * pager's adapter at each measure and draw, so notifyDataSetChanged only needs a relayout and
 * redraw. setViewPager must come before setCurrentItem, which calls into the pager.
 */
package com.dalberio.oman.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mCurrentPage;
	private final float mRadius;
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A radius of 4 dp: at density 2.0 that is 8 px.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintPage.setColor(0xFFBBBBBB);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets three radii of width. Five pages at an 8 px radius ask for 120 px plus
		// horizontal padding; the height is one such slot.
		setMeasuredDimension(
				resolveSize((int) (getCount() * 3 * mRadius) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (3 * mRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float gap = 3 * mRadius;
		// Centers the row: with width 200, five dots and a 24 px gap, left = (200 − 96) / 2 = 52,
		// giving centers at 52, 76, 100, 124 and 148.
		float left = (getWidth() - (count - 1) * gap) / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * gap, getHeight() / 2f, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces whatever listener was set on the pager, which is why outside listeners must go
		// through setOnPageChangeListener here.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before invalidate so the redraw fills the new dot.
		mCurrentPage = position;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
