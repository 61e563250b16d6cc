/*
 * Tests of the favourites grid, read by FavouriteListActivity from a favourite list response
 * passed in as an extra. The first test adds two categories from their campaign lists. It opens a
 * tile's campaigns, then drags tiles to the bin until the screen gives way to MainActivity. The
 * second test checks that a category the server names with "and" shows with "&", and that dropping
 * it removes it on the server side as well. dropOnTheBin drives the drag in both tests.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.bean.CampaignListBean;
import com.velrador.network.NetworkConnection;
import com.velrador.network.XMLCreater;

import net.pocketmagic.android.ccdyngridview.DynGridView;
import net.pocketmagic.android.ccdyngridview.DynGridViewItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

	@Test
	public void aCategoryAddedFromItsListOpensFromFavouritesUntilDroppedOnTheBin() throws Exception {
		AppSteps.start();
		AppSteps.signIn("5", "hamed.alsiyabi@example.com", null);
		Activity list = null;
		// Each pass opens one category's campaign list and taps its favourite button; the toast
		// confirms each add before the next one.
		for (String category : new String[] { "104", "103" }) {
			list = Phone.start(new Intent(AppSteps.app(), CampaignList.class)
					.putExtra("title", "Promotions").putExtra("bean", AppSteps.campaigns(category)));
			AppSteps.idle();
			list.findViewById(R.id.tv_favorite).performClick();
			AppSteps.idle();
			assertEquals(list.getString(R.string.added_to_fav), ShadowToast.getTextOfLatestToast());
		}

		// the home screen's favourites button
		String favourites = NetworkConnection.networkHit(XMLCreater.getFavList("5", "", "English"),
				"https://www.backend.example/api/webresources/CategoryResource/getFavoriteList", list);
		// The raw XML from getFavoriteList goes in as the "response" extra, which the screen
		// parses into tiles.
		Activity screen = Phone.start(new Intent(AppSteps.app(), FavouriteListActivity.class).putExtra("response", favourites));
		AppSteps.idle();
		DynGridView grid = (DynGridView) screen.findViewById(R.id.gridView_fav);
		// Both categories added above are in the grid.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Travel & Hotels", ((DynGridViewItemData) grid.getAdapter().getItem(0)).getLabel());

		View tile = grid.getChildAt(0);
		grid.performItemClick(tile, 0, 0);
		Intent campaigns = Phone.settle(screen);
		// The campaign list title is "Favourites > " followed by the tile's label.
		assertEquals("Favourites > Travel & Hotels", campaigns.getStringExtra("title"));
		assertEquals("Khareef Tours", ((CampaignListBean) campaigns.getSerializableExtra("bean")).getOthercampaignlist().get(0).getBrandName());

		dropOnTheBin(screen, grid, 1);
		// Removal is not finished when the drop returns, so the test waits for the count to fall
		// to one; the remaining tile is Travel & Hotels.
		assertTrue(Phone.until(() -> grid.getAdapter().getCount() == 1));
		assertEquals("Travel & Hotels", ((DynGridViewItemData) grid.getAdapter().getItem(0)).getLabel());
		dropOnTheBin(screen, grid, 0);
		// Dropping the last tile leaves nothing to show, and the screen moves to MainActivity.
		assertEquals(MainActivity.class.getName(), Phone.settle(screen).getComponent().getClassName());
	}

	@Test
	public void aFavouriteNamedWithAndIsDroppedFromTheServerToo() throws Exception {
		AppSteps.start();
		AppSteps.signIn("4", "fatma.alrawahi@example.com", null);
		String url = "https://www.backend.example/api/webresources/CategoryResource/";
		NetworkConnection.networkHit(XMLCreater.favoriteOperation("4", "", "104", "English"), url + "saveToFavorite", AppSteps.app());
		// a category the server names with "and", which its tile shows as "&"
		String favourites = NetworkConnection.networkHit(XMLCreater.getFavList("4", "", "English"), url + "getFavoriteList", AppSteps.app())
				.replace("Health &amp; Beauty", "Health and Beauty");
		// The escaped "Health &amp; Beauty" was replaced so that the response names the category
		// with "and", yet the tile below must read "&".
		Activity screen = Phone.start(new Intent(AppSteps.app(), FavouriteListActivity.class).putExtra("response", favourites));
		AppSteps.idle();
		DynGridView grid = (DynGridView) screen.findViewById(R.id.gridView_fav);
		assertEquals("Health & Beauty", ((DynGridViewItemData) grid.getAdapter().getItem(0)).getLabel());
		dropOnTheBin(screen, grid, 0);
		assertEquals(MainActivity.class.getName(), Phone.settle(screen).getComponent().getClassName());
		// A fresh getFavoriteList request after the drop checks the removal against the server
		// rather than the grid.
		assertTrue(NetworkConnection.networkHit(XMLCreater.getFavList("4", "", "English"), url + "getFavoriteList", AppSteps.app())
				.contains("<code>1</code>"));
	}

	/**
	 * Starts a drag with the grid's long-click listener on the tile at position. It then sends one
	 * ACTION_UP to the grid at the centre of the delete view's on-screen box. A bin at (x, y) that
	 * is 100 wide and 40 high gets the event at (x + 50, y + 20). No down or move events are sent.
	 */
	private static void dropOnTheBin(Activity screen, DynGridView grid, int position) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
		int[] bin = new int[2];
		View delete = screen.findViewById(R.id.delete);
		delete.getLocationOnScreen(bin);
		long now = SystemClock.uptimeMillis();
		grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bin[0] + delete.getWidth() / 2, bin[1] + delete.getHeight() / 2, 0));
	}
}
