/*
 * Feeds a ListView with NotificationItem rows, each showing one line of text. The layout and which
 * text field is shown (English or Arabic) both follow MyUtility.getLanguage.
 */
package com.dalberio.oman.app.phase2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.NotificationItem;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {

	private List<NotificationItem> notificationItems;

	private Context context;

	public NotificationListAdapter(Context context,
			List<NotificationItem> notificationItems) {
		this.context = context;
		this.notificationItems = notificationItems;

	}

	@Override
	public int getCount() {
		return notificationItems.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// Read on every call, but a recycled convertView keeps the layout it was first inflated
		// with; only the text follows the current setting.
		boolean language = MyUtility.getLanguage(context);
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (language) {
				// Inflated with a null parent, so the row's root layout parameters are not
				// resolved against the ListView.
				v = mInflater.inflate(R.layout.noti_list_item, null);
			} else {
				v = mInflater.inflate(R.layout.noti_list_item_ar, null);
			}
		} else {
			v = convertView;
		}

		
		TextView notificationText = (TextView) v.findViewById(R.id.notiText);
		if(language){
			notificationText.setText(notificationItems.get(position).getNotificationText());
		}else{
			notificationText.setText(notificationItems.get(position).getNotificationTextAr());
		}
			
		
		return v;
	}

	

}
