/*
 * Tests of mobile coupons reached from a campaign detail page. Signed out, the coupon button asks
 * for login. Signed in, the user opens campaign "1"'s coupons and enters a wrong shop code and
 * then the right one in the redeem dialog. Asking for the coupons again must show the used count
 * raised by one. A second test checks how the coupon button follows each campaign. detail and
 * openCoupons drive the page, and used reads the count from the coupon list extra.
 */
package com.dalberio.oman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberio.oman.app.phase2.CustomDialogClass;
import com.dalberio.oman.app.phase2.LoginActivity;
import com.velrador.bean.CampaignCouponBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MobileCouponJobTest {

	@Test
	public void aSignedInUserRedeemsACouponWithTheShopsCode() throws Exception {
		AppSteps.start();
		// Nobody is signed in yet, so the coupon button leads to the login prompt, not the coupon
		// screen.
		Activity ask = Phone.start(openCoupons());
		assertEquals(CustomDialogClass.class, ask.getClass());
		ask.findViewById(R.id.btn_Login).performClick();
		assertEquals(LoginActivity.class.getName(), Phone.settle(ask).getComponent().getClassName());

		AppSteps.signIn("2", "user@mail.example", null);
		Intent open = openCoupons();
		// The used count is read before redeeming, so the check after is relative to whatever the
		// server held.
		int used = used(open);
		MobileCouponNew coupons = (MobileCouponNew) Phone.start(open);
		ViewGroup rows = (ViewGroup) coupons.findViewById(R.id.couponList);
		// The row picked is the one whose index equals the used count; e.g. 3 used picks the
		// fourth row.
		assertEquals(100, rows.getChildCount());
		assertEquals("20% off your bill", ((TextView) rows.getChildAt(used).findViewById(R.id.ctext)).getText().toString());
		rows.getChildAt(used).findViewById(R.id.redeem).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// AppSteps.find walks the dialog's view tree for the code field.
		EditText code = AppSteps.find(dialog.getWindow().getDecorView(), EditText.class);
		code.setText("1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// "1234" is refused with the vc_code error, and the dialog stays up for the second try.
		assertEquals(coupons.getString(R.string.vc_code), code.getError().toString());
		code.setText("BUSTAN20");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppSteps.idle();
		assertEquals(coupons.getString(R.string.save_cp_suc), ShadowToast.getTextOfLatestToast());
		// A successful redeem closes the coupon screen, and a new request shows one more used
		// coupon.
		assertTrue(coupons.isFinishing());
		assertEquals(used + 1, used(openCoupons()));
	}

	@Test
	public void theCouponButtonFollowsWhatTheCampaignOffers() throws Exception {
		AppSteps.start();
		TextView catalogue = (TextView) detail("3").findViewById(R.id.dp_mobile_coupons);
		assertEquals("Catalogue", catalogue.getText().toString());
		assertTrue(catalogue.isEnabled());
		// Campaigns "6" and "2" offer no coupons, so the button is disabled.
		assertFalse(detail("6").findViewById(R.id.dp_mobile_coupons).isEnabled());
		assertFalse(detail("2").findViewById(R.id.dp_mobile_coupons).isEnabled());
	}

	private static Activity detail(String id) throws Exception {
		Activity page = Phone.start(new Intent(AppSteps.app(), DetailPage.class).putExtra("id", id).putExtra("title", "Promotions"));
		AppSteps.idle();
		return page;
	}

	// the detail page of campaign 1 asked for its coupons
	private static Intent openCoupons() throws Exception {
		Activity page = detail("1");
		page.findViewById(R.id.dp_mobile_coupons).performClick();
		return Phone.settle(page);
	}

	/**
	 * Parses noOfCouponUsed of the first coupon in the "coupon_list" extra; a value that is not a
	 * number would throw NumberFormatException.
	 */
	@SuppressWarnings("unchecked")
	private static int used(Intent coupons) {
		return Integer.parseInt(((List<CampaignCouponBean>) coupons.getSerializableExtra("coupon_list")).get(0).getNoOfCouponUsed());
	}
}
