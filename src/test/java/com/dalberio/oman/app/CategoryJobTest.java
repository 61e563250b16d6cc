package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.MainActivity;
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
		MyUtility.saveSharedPreferences("category_url", "https://cdn.example/images/category/", app);
		Activity main = Phone.start(new Intent(app, MainActivity.class));

		main.findViewById(R.id.bg_promotion).performClick();
		Intent next = Phone.settle(main);
		assertEquals(Category.class.getName(), next.getComponent().getClassName());
		Activity category = Phone.start(next);
		View most = category.findViewById(R.id.viewPager);
		assertEquals("Promotions", ((TextView) category.findViewById(R.id.tv_titletextSubcat)).getText().toString());
		assertEquals("Restaurants & Cafes", ((TextView) most.findViewById(R.id.tv_fragMost1)).getText().toString());
		assertEquals("Automotive", ((TextView) category.findViewById(R.id.viewPagerOther).findViewById(R.id.tv_fragMost1)).getText().toString());

		most.findViewById(R.id.iv_fragMost2).performClick();
		next = Phone.settle(category);
		assertEquals(SubCategory.class.getName(), next.getComponent().getClassName());
		Activity sub = Phone.start(next);
		assertEquals("Promotions > Fashion & Shopping", ((TextView) sub.findViewById(R.id.tv_titlesubCatLevel2)).getText().toString());
		GridView grid = (GridView) sub.findViewById(R.id.gv_items);
		assertTrue(Phone.until(() -> grid.getChildCount() == 2
				&& !MyUtility.getSavedSharedPreferences("x202", app).isEmpty()));
		assertEquals("Clothing", ((TextView) grid.getChildAt(0).findViewById(R.id.text_home_subcat)).getText().toString());
		assertEquals("Electronics", ((TextView) grid.getChildAt(1).findViewById(R.id.text_home_subcat)).getText().toString());
		assertEquals("https://cdn.example/images/category/electronics.png", MyUtility.getSavedSharedPreferences("x202", app));
	}
}
