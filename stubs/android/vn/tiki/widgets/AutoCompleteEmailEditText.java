// Stands in for vn.tiki.widgets.AutoCompleteEmailEditText: an e-mail field that offers mail domains after '@'.
package vn.tiki.widgets;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

public class AutoCompleteEmailEditText extends AutoCompleteTextView {

	private static final String[] DOMAINS = { "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com",
			"omantel.net.om" };

	public AutoCompleteEmailEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line) {
			@Override
			public Filter getFilter() {
				return new Filter() {
					@Override
					protected FilterResults performFiltering(CharSequence constraint) {
						List<String> found = new ArrayList<String>();
						String text = constraint == null ? "" : constraint.toString();
						int at = text.indexOf('@');
						if (at > 0)
							for (String domain : DOMAINS)
								if (domain.startsWith(text.substring(at + 1)) && !domain.equals(text.substring(at + 1)))
									found.add(text.substring(0, at + 1) + domain);
						FilterResults results = new FilterResults();
						results.values = found;
						results.count = found.size();
						return results;
					}

					@Override
					@SuppressWarnings("unchecked")
					protected void publishResults(CharSequence constraint, FilterResults results) {
						clear();
						addAll((List<String>) results.values);
						notifyDataSetChanged();
					}
				};
			}
		});
	}
}
