// Stands in for CCDynGridView's DynGridViewItemData: one tile (count, label, image size and padding, image URL);
// the id it is given is not kept: the grid's item id is the tile's position.
package net.pocketmagic.android.ccdyngridview;

public class DynGridViewItemData {

	final String count;
	final String label;
	final int width, height, padLeft, padTop, padRight, padBottom;
	final String imageUrl;

	public DynGridViewItemData(String count, String label, int width, int height, int padLeft, int padTop,
			int padRight, int padBottom, boolean favourite, boolean favouriteVisible, String imageUrl, int id) {
		this.count = count;
		this.label = label;
		this.width = width;
		this.height = height;
		this.padLeft = padLeft;
		this.padTop = padTop;
		this.padRight = padRight;
		this.padBottom = padBottom;
		this.imageUrl = imageUrl;
	}

	public String getLabel() {
		return label;
	}
}
