// Stands in for com.hb.views.PinnedSectionListView: a plain ListView; section rows scroll with the others.
package com.hb.views;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context) {
		super(context);
	}
}
