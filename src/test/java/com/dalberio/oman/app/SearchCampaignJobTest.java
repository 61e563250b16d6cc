/*
 * Checks keyword search from the category screen. Done on an empty keyword starts nothing and
 * shows no progress dialog. A keyword with no match toasts no_data_found, and so does an empty
 * result handed straight to the search callback. A matching keyword opens SearchCampaignList,
 * whose map button opens SearchCampaignMap, and the marker's info window starts the campaign's
 * detail. A second map is started directly with a keyword and an id list, then refreshed; it must
 * end with a single marker that opens campaign 3. The device location is set first with
 * AppSteps.at.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SearchCampaignJobTest {

	@Test
	public void keywordSearchListsOnlyMatchingCampaignsAndMapsThem() throws Exception {
		AppSteps.start();
		AppSteps.at(23.59, 58.42);
		Category category = (Category) Phone.start(new Intent(AppSteps.app(), Category.class)
				.putExtra("subcategory", AppSteps.categories("0")).putExtra("title", "Promotions"));
		EditText keyword = (EditText) category.findViewById(R.id.tv_search);
		// With an empty keyword, Done must start no activity and show no progress dialog.
		keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppSteps.idle();
		assertNull(shadowOf(category).getNextStartedActivity());
		assertNull(ShadowProgressDialog.getLatestDialog());

		// A keyword that matches nothing starts no activity and toasts no_data_found.
		keyword.setText("pizza");
		keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppSteps.idle();
		assertNull(shadowOf(category).getNextStartedActivity());
		assertEquals(category.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

		// A search whose answer failed to load hands over no featured list.
		category.onSuccessSearchMostvisited(new CampaignListBean());
		assertNull(shadowOf(category).getNextStartedActivity());
		assertEquals(category.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

		// The upper-case keyword still finds Karak House, so the match ignores case.
		keyword.setText("KARAK");
		keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
		SearchCampaignList list = (SearchCampaignList) Phone.start(Phone.settle(category));
		AppSteps.idle();
		// names drops null entries and "otherssss" entries, so exactly one real result remains.
		assertEquals("[Karak House]", names(list.beans));

		list.findViewById(R.id.iv_map_cl).performClick();
		SearchCampaignMap map = (SearchCampaignMap) Phone.start(Phone.settle(list));
		AppSteps.idle();
		// One result gives one marker. Clicking its info window yields Qurum and starts the detail
		// for id 2.
		assertEquals(1, map.markersList.size());
		map.markersList.get(0).showInfoWindow();
		assertEquals("Qurum", AppSteps.clickInfoWindow(map));
		assertEquals("2", Phone.settle(map).getStringExtra("id"));

		// The map of a search whose list leaves out the nearest campaign, refreshed.
		SearchCampaignMap part = (SearchCampaignMap) Phone.start(new Intent(AppSteps.app(), SearchCampaignMap.class)
				.putExtra("keyword", "off").putExtra("list", new ArrayList<String>(Arrays.asList("3"))).putExtra("title", "Promotions"));
		AppSteps.idle();
		// The refresh button reloads the markers for the keyword and id list passed in the intent.
		part.findViewById(R.id.refresh).performClick();
		AppSteps.idle();
		assertEquals(1, part.markersList.size());
		part.markersList.get(0).showInfoWindow();
		assertEquals("Muttrah Souq", AppSteps.clickInfoWindow(part));
		assertEquals("3", Phone.settle(part).getStringExtra("id"));
	}

	/**
	 * Builds a list string of brand names for a compact assertion, skipping null beans and any
	 * named "otherssss". For example, beans Karak House and otherssss give "[Karak House]".
	 */
	private static String names(List<CampaignBean> beans) {
		List<String> names = new ArrayList<String>();
		for (CampaignBean c : beans)
			if (c != null && !c.getBrandName().equals("otherssss"))
				names.add(c.getBrandName());
		return names.toString();
	}
}
