package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalberio.adapters.FeaturedlistAdapter;
import com.velrador.bean.CampaignBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CampaignListJobTest {

	@Test
	public void featuredAndOtherSectionsSortFilterAndOpenTheDetailCountingTheHit() throws Exception {
		AppSteps.start();
		CampaignList screen = (CampaignList) Phone.start(new Intent(AppSteps.app(), CampaignList.class)
				.putExtra("title", "Promotions > Restaurants & Cafes").putExtra("bean", AppSteps.campaigns("101")));
		AppSteps.idle();
		ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.lv_featured)).getChildAt(0);
		assertEquals("[null, Al Bustan Grill, otherssss, Shuwa Corner, Karak House]", rows(list));

		((Spinner) screen.findViewById(R.id.sorting)).setSelection(3);
		AppSteps.idle();
		assertEquals("[null, Al Bustan Grill, otherssss, Karak House, Shuwa Corner]", rows(list));

		((EditText) screen.findViewById(R.id.tv_search)).setText("shuwa");
		assertEquals("[otherssss, Shuwa Corner]", rows(list));
		((EditText) screen.findViewById(R.id.tv_search)).setText("");

		list.performItemClick(null, 4, 0);
		Intent detail = Phone.settle(screen);
		assertEquals(DetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertTrue(detail.getStringExtra("response").contains("<brandName>Karak House</brandName>"));
		int hits = Integer.parseInt(screen.bean.getOthercampaignlist().get(0).getNoOfHits());
		assertTrue(detail.getStringExtra("response").contains("<noOfHits>" + (hits + 1) + "</noOfHits>"));

		// A category with no featured campaigns: after a sort, the tapped campaign opens.
		CampaignList travel = (CampaignList) Phone.start(new Intent(AppSteps.app(), CampaignList.class)
				.putExtra("title", "Promotions > Travel & Hotels").putExtra("bean", AppSteps.campaigns("103")));
		AppSteps.idle();
		((Spinner) travel.findViewById(R.id.sorting)).setSelection(1);
		AppSteps.idle();
		ListView others = (ListView) ((ViewGroup) travel.findViewById(R.id.lv_featured)).getChildAt(0);
		assertEquals("[otherssss, Khareef Tours]", rows(others));
		others.performItemClick(null, 2, 0);
		assertEquals("5", Phone.settle(travel).getStringExtra("id"));
	}

	private static String rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (CampaignBean c : ((FeaturedlistAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData())
			names.add(c == null ? null : c.getBrandName());
		return names.toString();
	}
}
