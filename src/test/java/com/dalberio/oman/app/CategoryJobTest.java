/*
 * One test follows the Promotions tile from MainActivity down through the category levels against
 * the started backend. Each tap's intent is settled and then started by hand. The image base URL
 * is stored in preferences first, so the sub-category screen can build tile image addresses from
 * it. Along the way the test checks the two pagers' tiles, the grid and its saved image URL, and
 * the rows kept in the database. It also checks the third level, the subtitle after a switch to
 * Arabic, and the move to CampaignList on a campaign list response.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalberio.database.DatabaseManager;
import com.dalberio.oman.app.phase2.MainActivity;
import com.velrador.bean.RequestBean;
import com.velrador.network.NewNetworkCall;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobTest {

	@Test
	public void promotionsTileOpensTheServersCategoriesAndATileItsSubCategories() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// The sub-category screen appends file names to this base, so the Electronics tile's image
		// is expected as the base plus "electronics.png".
		MyUtility.saveSharedPreferences("category_url", "https://cdn.example/images/category/", app);
		Activity main = Phone.start(new Intent(app, MainActivity.class));

		main.findViewById(R.id.bg_promotion).performClick();
		Intent next = Phone.settle(main);
		assertEquals(Category.class.getName(), next.getComponent().getClassName());
		Activity category = Phone.start(next);
		// viewPager holds the most visited tiles; the other categories sit under viewPagerOther,
		// checked two lines below.
		View most = category.findViewById(R.id.viewPager);
		assertEquals("Promotions", ((TextView) category.findViewById(R.id.tv_titletextSubcat)).getText().toString());
		assertEquals("Restaurants & Cafes", ((TextView) most.findViewById(R.id.tv_fragMost1)).getText().toString());
		assertEquals("Automotive", ((TextView) category.findViewById(R.id.viewPagerOther).findViewById(R.id.tv_fragMost1)).getText().toString());

		// The second most visited tile, iv_fragMost2, is Fashion & Shopping, as the level-2 title
		// below confirms.
		most.findViewById(R.id.iv_fragMost2).performClick();
		next = Phone.settle(category);
		assertEquals(SubCategory.class.getName(), next.getComponent().getClassName());
		Activity sub = Phone.start(next);
		assertEquals("Promotions > Fashion & Shopping", ((TextView) sub.findViewById(R.id.tv_titlesubCatLevel2)).getText().toString());
		GridView grid = (GridView) sub.findViewById(R.id.gv_items);
		// The grid fills asynchronously, so the test waits until both tiles exist and "x202" has
		// been saved; asserting at once could read an empty grid.
		assertTrue(Phone.until(() -> grid.getChildCount() == 2
				&& !MyUtility.getSavedSharedPreferences("x202", app).isEmpty()));
		assertEquals("Clothing", ((TextView) grid.getChildAt(0).findViewById(R.id.text_home_subcat)).getText().toString());
		assertEquals("Electronics", ((TextView) grid.getChildAt(1).findViewById(R.id.text_home_subcat)).getText().toString());
		assertEquals("https://cdn.example/images/category/electronics.png", MyUtility.getSavedSharedPreferences("x202", app));

		// The tapped category's tiles are kept under its name, where the screen looks them up offline.
		Cursor kept = new DatabaseManager(app).getCategoryRecord("Fashion & Shopping");
		// Two rows, one per tile shown in the grid.
		assertEquals(2, kept.getCount());
		kept.close();

		// A tile with inner categories opens the next level with them.
		((SubCategory) sub).onSuccessMostvisited(AppSteps.categories("102"));
		// Calling the success callback directly with the categories of "102" skips a tap, and the
		// resulting intent opens a level whose grid holds two items.
		Activity level3 = Phone.start(Phone.settle(sub));
		assertEquals(2, ((GridView) level3.findViewById(R.id.gv_items)).getAdapter().getCount());

		// Back on the categories after the language turned to Arabic, the title is cut to its first part.
		AppSharedPreference.getInstance(app).setLanguage("Arabic");
		// Running onResume again makes the categories screen read the language just set, before
		// setTitile builds the subtitle.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(category);
		((Category) category).setTitile("Clothing");
		assertEquals("Promotions > Clothing", AppSharedPreference.getInstance(app).getSubTitle());

		// A campaign list request of type "SubCategoryLevel2" bound to the sub-category screen;
		// its response handler must start CampaignList.
		RequestBean campaigns = new RequestBean();
		campaigns.setActivity(sub);
		campaigns.setType("SubCategoryLevel2");
		campaigns.setMethodName("getcampaignlist");
		campaigns.setXmlinput(XMLCreater.getCampaignList("101", "", "", "English"));
		new NewNetworkCall(campaigns).execute("");
		assertEquals(CampaignList.class.getName(), Phone.settle(sub).getComponent().getClassName());
	}
}
