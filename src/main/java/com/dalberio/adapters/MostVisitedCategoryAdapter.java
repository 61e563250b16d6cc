/*
 * Fills a grid with the most visited categories held in a SubcategoryBean, reading the bean on
 * every call. Each cell shows the category name in Arabic or English according to the saved
 * language, plus an icon looked up from the English name.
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

import com.velrador.bean.SubcategoryBean;
import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.R;
import com.dalberio.typeface.AppTypeFace;

public class MostVisitedCategoryAdapter extends ArrayAdapter {

	private Context context;
	private Typeface typefaceregular;
	private AppTypeFace apptypeface;
	private SubcategoryBean bean;

	public MostVisitedCategoryAdapter(Context context,
			SubcategoryBean bean) {
		super(context, 0);
		this.context = context;
		this.bean = bean;

	}

	@Override
	public int getCount() {
		// The count follows getMostvisitedbeans, not the ArrayAdapter's own items, which stay
		// empty.
		return bean.getMostvisitedbeans().size();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		apptypeface = AppTypeFace.getAppTypeface(context);
		typefaceregular = apptypeface.getTypeFaceGothicRegular();
		// Inflates only when no recycled row is given; every field below is set again on each
		// call, so a reused cell keeps nothing from its last position.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.home_grid_row, parent, false);
		}
		TextView textViewTitle = (TextView) row.findViewById(R.id.itemtext);
		ImageView imageViewIte = (ImageView) row.findViewById(R.id.itemview);
		textViewTitle.setTextColor(context.getResources().getColor(R.color.darktext));
		textViewTitle.setTypeface(typefaceregular);
		// Only the saved value "Arabic", in any letter case, picks the Arabic name; any other
		// value shows the English name.
		if (AppSharedPreference.getInstance(context).getLanguage()
				.equalsIgnoreCase("Arabic")) {
			textViewTitle.setText(bean.getMostvisitedbeans().get(position)
					.getCategoryNameAr());
		} else {
			textViewTitle.setText(bean.getMostvisitedbeans().get(position)
					.getCategoryName());
		}
		// The icon always comes from the English name, whatever the display language. "automotive"
		// maps to the retail drawable, and any other name maps to a drawable with the lowercased
		// name, or 0 when none exists.
		String name = bean.getMostvisitedbeans().get(position).getCategoryName();
		if (name.equalsIgnoreCase("automotive")) {
			imageViewIte.setImageResource(R.drawable.retail);
		} else {
			int id = context.getResources().getIdentifier(name.toLowerCase(),
					"drawable", context.getPackageName());
			imageViewIte.setImageResource(id);
		}

		return row;

	}

}
