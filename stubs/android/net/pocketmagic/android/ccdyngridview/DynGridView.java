// Stands in for CCDynGridView's DynGridView: a GridView whose taps and drops on the delete view reach its listener.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class DynGridView extends GridView {

	public interface DynGridViewListener {
		void onItemClick(View v, int position, int id);

		void onItemFavClick(View v, int position, int id);

		void onDragStart();

		void onDragStop();

		void onItemsChanged(int positionOne, int positionTwo);

		void onItemDeleted(int position, int id);

		void onSwipeLeft();

		void onSwipeRight();

		void onSwipeUp();

		void onSwipeDown();
	}

	private DynGridViewListener listener;
	private View deleteView;
	private int deleteVisibility;
	private DragController dragController;
	private View dragged;
	private int dragPosition;
	private float downX, downY;

	public DynGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null)
					listener.onItemClick(view, position, (int) id);
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (dragController == null || !dragController.enabled)
					return false;
				dragged = view;
				dragPosition = position;
				getParent().requestDisallowInterceptTouchEvent(true);
				if (deleteView != null) {
					deleteVisibility = deleteView.getVisibility();
					deleteView.setVisibility(VISIBLE);
				}
				if (listener != null)
					listener.onDragStart();
				return true;
			}
		});
	}

	public void setDynGridViewListener(DynGridViewListener listener) {
		this.listener = listener;
	}

	public void setDeleteView(View deleteView) {
		this.deleteView = deleteView;
	}

	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	public DragController getDragController() {
		return dragController;
	}

	// Swipes are not reported.
	public void setSwipeEnabled(boolean enabled) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
		}
		if (dragged == null)
			return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			dragged.setTranslationX(ev.getRawX() - downX);
			dragged.setTranslationY(ev.getRawY() - downY);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			dragged.setTranslationX(0);
			dragged.setTranslationY(0);
			dragged = null;
			// Only a drop on the delete view is reported: no tile is swapped, so onItemsChanged
			// and onItemFavClick are never called, unlike CCDynGridView, which rearranges tiles by
			// dragging.
			boolean drop = ev.getActionMasked() == MotionEvent.ACTION_UP && isOverDeleteView(ev);
			if (deleteView != null)
				deleteView.setVisibility(deleteVisibility);
			if (listener != null) {
				listener.onDragStop();
				if (drop)
					listener.onItemDeleted(dragPosition, (int) getItemIdAtPosition(dragPosition));
			}
		}
		return true;
	}

	private boolean isOverDeleteView(MotionEvent ev) {
		if (deleteView == null)
			return false;
		int[] at = new int[2];
		deleteView.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + deleteView.getWidth(), at[1] + deleteView.getHeight())
				.contains((int) ev.getRawX(), (int) ev.getRawY());
	}
}
