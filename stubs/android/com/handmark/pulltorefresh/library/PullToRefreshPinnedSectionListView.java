// Stands in for the pull-to-refresh PinnedSectionListView: a list whose first row is the refresh spinner.
package com.handmark.pulltorefresh.library;

import com.hb.views.PinnedSectionListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class PullToRefreshPinnedSectionListView extends PullToRefreshBase {

	private final PinnedSectionListView list;

	public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new PinnedSectionListView(context);
		list.addHeaderView(header, null, false);
		list.setHeaderDividersEnabled(false);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	boolean isReadyForPull() {
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}
}
