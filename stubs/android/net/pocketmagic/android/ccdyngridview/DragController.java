// Stands in for CCDynGridView's DragController: says whether a long press starts dragging a tile.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;

public class DragController {

	boolean enabled;

	public DragController(Context context) {
	}

	public void setDragEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
