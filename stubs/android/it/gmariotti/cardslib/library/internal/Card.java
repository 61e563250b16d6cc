// Stands in for cardslib's Card: a list row made from an inner layout, clickable and swipeable.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {

	public interface OnSwipeListener {
		void onSwipe(Card card);
	}

	public interface OnCardClickListener {
		void onClick(Card card, View view);
	}

	final int innerLayout;
	boolean swipeable;
	OnSwipeListener swipeListener;
	OnCardClickListener clickListener;

	public Card(Context context, int innerLayout) {
		this.innerLayout = innerLayout;
	}

	public void setupInnerViewElements(ViewGroup parent, View view) {
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	public void setOnClickListener(OnCardClickListener listener) {
		clickListener = listener;
	}
}
