// Stands in for CCDynGridView's DeleteZone: the view a dragged tile is dropped on to delete it.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DeleteZone extends ImageView {

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
