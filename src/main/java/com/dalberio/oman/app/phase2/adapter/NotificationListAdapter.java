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

	private List<NotificationItem> socialBeans;

	private Context context;

	public NotificationListAdapter(Context context,
			List<NotificationItem> socialBeans) {
		this.context = context;
		this.socialBeans = socialBeans;

	}

	@Override
	public int getCount() {
		return socialBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return socialBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		boolean language = MyUtility.getLanguage(context);
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (language) {
				v = mInflater.inflate(R.layout.noti_list_item, null);
			} else {
				v = mInflater.inflate(R.layout.noti_list_item_ar, null);
			}
		} else {
			v = convertView;
		}

		
		TextView userName = (TextView) v.findViewById(R.id.notiText);
		if(language){
			userName.setText(socialBeans.get(position).getNotificationText());
		}else{
			userName.setText(socialBeans.get(position).getNotificationTextAr());
		}
			
		
		return v;
	}

	

}
