// Stands in for cardslib's CardArrayAdapter: one row per Card, its inner layout filled by the card.
package it.gmariotti.cardslib.library.internal;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class CardArrayAdapter extends ArrayAdapter<Card> {

	public CardArrayAdapter(Context context, List<Card> cards) {
		super(context, 0, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Card card = getItem(position);
		// convertView is ignored and a new row is inflated on every call, unlike cardslib, which
		// recycles the view it is given.
		View row = LayoutInflater.from(getContext()).inflate(card.innerLayout, parent, false);
		card.setupInnerViewElements(parent, row);
		if (card.clickListener != null)
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					card.clickListener.onClick(card, v);
				}
			});
		if (card.swipeable) {
			row.setClickable(true);
			row.setOnTouchListener(new View.OnTouchListener() {
				float downX;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float dx = event.getRawX() - downX;
					switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getRawX();
						break;
					case MotionEvent.ACTION_MOVE:
						v.setTranslationX(dx);
						break;
					case MotionEvent.ACTION_UP:
						v.setTranslationX(0);
						if (Math.abs(dx) > v.getWidth() / 3) {
							v.setPressed(false);
							if (card.swipeListener != null)
								card.swipeListener.onSwipe(card);
							return true;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						v.setTranslationX(0);
						break;
					}
					return false;
				}
			});
		}
		return row;
	}
}
