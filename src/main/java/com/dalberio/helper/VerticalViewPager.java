/*
 * Makes ViewPager page vertically by repositioning pages and exchanging touch coordinates. Every
 * page transformer, including the null one set in the constructor, is wrapped so pages stack top
 * to bottom after any custom transform. Touches are rescaled with X and Y swapped before ViewPager
 * sees them, so a vertical swipe reads as a horizontal drag. setScrollDurationFactor swaps
 * ViewPager's private scroller by reflection to change page animation length.
 */
package com.dalberio.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Null still installs the vertical wrapper below.
		setPageTransformer(true, null);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	// pages are laid out horizontally by ViewPager: move each one below the other, then apply the given transformer
	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
		super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Reset first because the last line adds to the current Y; without this, offsets
				// would pile up across calls.
				page.setTranslationY(0);
				if (transformer != null)
					transformer.transformPage(page, position);
				// A page at position 1 normally sits one width to the right. This cancels that
				// shift, and the next line moves it one height down instead, keeping any Y set by
				// the custom transformer.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getTranslationY() + position * page.getHeight());
			}
		});
	}

	public void setScrollDurationFactor(final double factor) {
		try {
			// These private field names must exist in ViewPager. If either is missing, the
			// exception is printed and the default speed stays.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					// With factor 2, a 300 ms scroll becomes 600 ms.
					super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// The event is changed in place. In a 1000×500 view, a touch at (400,100) becomes
		// (100/500·1000, 400/1000·500) = (200,200).
		ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// A second swap restores the original coordinates, so the event is unchanged when it moves
		// on to children.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
