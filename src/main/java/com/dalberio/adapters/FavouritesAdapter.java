/*
 * Lists favourite categories, each row showing a category name and a drawable icon found from that
 * name. A null entry becomes a plain empty-background row instead. getView reads each bean's name
 * twice: once rewritten for display, and once unchanged for getResouceId. getResouceId maps two
 * fixed names to set drawables and otherwise looks up a drawable named after the lowercased
 * category name.
 */
package com.dalberio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrador.bean.FavoriteCategoryBean;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.typeface.AppTypeFace;

import java.util.ArrayList;

public class FavouritesAdapter extends ArrayAdapter {

	private String name, arName, engName;
	private Context context;
	private Typeface typefaceregular;
	private AppTypeFace apptypeface;
	private ArrayList<FavoriteCategoryBean> beanlist;

	public FavouritesAdapter(Context context, ArrayList<FavoriteCategoryBean> beanlist) {
		// No items are passed to ArrayAdapter; getCount and getView read beanlist directly, so the
		// adapter's own item storage stays empty.
		super(context, 0);
		this.context = context;
		this.beanlist = beanlist;
		apptypeface = AppTypeFace.getAppTypeface(context);
		typefaceregular = apptypeface.getTypeFaceGothicRegular();
	}

	@Override
	public int getCount() {
		return beanlist.size();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		// Requires context to be an Activity; any other Context throws ClassCastException here.
		// convertView is not reused, so every call inflates a fresh row.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		if (beanlist.get(position) == null) {
			row = inflater.inflate(R.layout.emptybg, null);
		} else {
			row = inflater.inflate(R.layout.row_subcategory, parent, false);
			TextView textViewTitle = (TextView) row
					.findViewById(R.id.text_home_subcat);
			ImageView imageViewIte = (ImageView) row
					.findViewById(R.id.view_home_subcat);

			// engName keeps the raw name for the icon lookup and only name is rewritten, so
			// "Banking and Insurance" shows as "Banking & Insurance" yet still matches the second
			// branch of getResouceId.
			engName = beanlist.get(position).getName();
			name = engName;

			if (name != null && name.contains("and")) {
				name = name.replaceAll("and", "&");
			}
			textViewTitle.setText(name);
			((TextView) row.findViewById(R.id.tv_circle1_home_subcat))
					.setVisibility(View.GONE);
			int id = getResouceId(engName);
			textViewTitle.setTypeface(typefaceregular);
			imageViewIte.setImageResource(id);

		}
		return row;

	}

	int getResouceId(String name) {

		if (name.equalsIgnoreCase("Jewellary &Watches")) {
			return R.drawable.fashion;
		} else if (name.equalsIgnoreCase("Banking and Insurance")) {
			return R.drawable.banking_insurance;
		} else {
			// getIdentifier returns 0 when no drawable has that name; for example, a category
			// "Food" looks for a drawable called food.
			int id = context.getResources().getIdentifier(name.toLowerCase(),
					"drawable", context.getPackageName());
			return id;
		}

	}

}
