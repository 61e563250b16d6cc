package com.dalberio.oman.app;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Extends OnPageChangeListener, so the indicator itself receives page events from its bound pager.
 * Any other listener is added through setOnPageChangeListener.
 */
public interface PageIndicator extends OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     */
    public void setViewPager( ViewPager view );

    /**
     * Bind the indicator to a ViewPager.
     */
    public void setViewPager( ViewPager view, int initialPosition );

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    public void setCurrentItem( int item );

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener( OnPageChangeListener listener );

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
