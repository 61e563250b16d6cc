// Stands in for CCDynGridView's DynGridViewAdapter: shows each tile as image, label and count.
package net.pocketmagic.android.ccdyngridview;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynGridViewAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<DynGridViewItemData> items;

	public DynGridViewAdapter(Context context, ArrayList<DynGridViewItemData> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No favourite mark is drawn, unlike CCDynGridView, whose tiles carry a tappable favourite
		// icon.
		DynGridViewItemData item = items.get(position);
		LinearLayout tile = new LinearLayout(context);
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(context);
		image.setPadding(item.padLeft, item.padTop, item.padRight, item.padBottom);
		tile.addView(image, new LinearLayout.LayoutParams(item.width, item.height));
		ImageLoader.getInstance().displayImage(item.imageUrl, image);
		for (String text : new String[] { item.label, item.count }) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(text);
			tile.addView(tv);
		}
		return tile;
	}
}
