/*
 * Checks AdXMLParser against literal XML replies. The campaign reply holds two campaigns built by
 * campaign, one averageRating per campaign matched by position, and one map pin. A reply whose
 * status code is not zero gives an empty list. The profile test reads a full user record, then a
 * not-found reply whose code is kept while the user fields stay null.
 */
package com.dalberio.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.ProfileBean;

@RunWith(RobolectricTestRunner.class)
public class AdXMLParserTest {

	/**
	 * Every reply starts with this XML declaration.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

	/**
	 * The two averageRating elements pair with the campaigns by position, so the zeros belong to
	 * campaign 12.
	 */
	private static final String CAMPAIGNS = HEAD + "<campaignResponse>"
			+ "<statusMessage><code>0</code><message>SUCCESS</message></statusMessage>"
			+ campaign("11", "Nizwa Dates", "2") + campaign("12", "Sohar Fish &amp; Co", "1")
			+ "<averageRating><averageRatingEn>4.26</averageRatingEn><averageRatingAr>3</averageRatingAr></averageRating>"
			+ "<averageRating><averageRatingEn>0</averageRatingEn><averageRatingAr>0</averageRatingAr></averageRating>"
			+ "<campaignMap><id>5</id><campaignId>12</campaignId><campaignName>Sohar Fish</campaignName>"
			+ "<campaignNameAr>سمك صحار</campaignNameAr><contactNo>24000000</contactNo><latitude>24.34</latitude>"
			+ "<longitude>56.74</longitude><locationName>Sohar</locationName><locationNameAr>صحار</locationNameAr>"
			+ "<mapRadius>300</mapRadius><status>A</status></campaignMap>"
			+ "</campaignResponse>";

	/**
	 * Only the id, brand and display order vary. The thumbnail is t plus the id plus .jpg.
	 */
	private static String campaign(String id, String brand, String order) {
		return "<campaign><id>" + id + "</id><displayOrder>" + order + "</displayOrder><brandName>" + brand
				+ "</brandName><brandNamear>علامة</brandNamear><categoryId>4</categoryId><companyId>1</companyId>"
				+ "<listingType>F</listingType><noOfHits>7</noOfHits><noOfHitsAr>٧</noOfHitsAr>"
				+ "<promotionText>20% off</promotionText><promotionTextar>خصم</promotionTextar>"
				+ "<websiteUrl>https://shop.example</websiteUrl><thumbnail>t" + id + ".jpg</thumbnail>"
				+ "<likesEng>3</likesEng><likesArb>٣</likesArb><createdOn>2024-05-01T10:00:00+0400</createdOn>"
				+ "<locationEng>Muscat</locationEng><locationArb>مسقط</locationArb></campaign>";
	}

	@Test
	public void campaignListReplyGivesCampaignsRatingsAndMapPins() {
		List<CampaignBean> campaigns = AdXMLParser.getcampaignlist(CAMPAIGNS);
		assertEquals(2, campaigns.size());
		assertEquals("11", campaigns.get(0).getId());
		assertEquals("Nizwa Dates", campaigns.get(0).getBrandName());
		assertEquals("t11.jpg", campaigns.get(0).getThumbnail());
		// 4.26 comes back rounded to one decimal as 4.3, and the Arabic rating 3 comes back as
		// 3.0.
		assertEquals("4.3", campaigns.get(0).getRateCountEng());
		assertEquals("3.0", campaigns.get(0).getRateCountArb());
		// The &amp; entity is decoded to a plain ampersand.
		assertEquals("Sohar Fish & Co", campaigns.get(1).getBrandName());
		// Without any outlet element, the outlet detail is an empty string, not null.
		assertEquals("", campaigns.get(1).getOutletDetailsEng());

		List<CampaignMapBean> pins = AdXMLParser.getCampaignMapBeansFromCampaignList(CAMPAIGNS);
		assertEquals(1, pins.size());
		assertEquals("12", pins.get(0).getCampaignId());
		// Each pin's location names get a dot and the campaign id appended: Sohar with campaign 12
		// gives Sohar.12.
		assertEquals("Sohar.12", pins.get(0).getLocationName());
		assertEquals("صحار.12", pins.get(0).getLocationNameAr());
		assertEquals("300", pins.get(0).getMapRadius());

		String failed = HEAD + "<r><statusMessage><code>1</code><message>DATA_NOT_FOUND</message></statusMessage></r>";
		// Code 1 yields an empty list rather than null.
		assertTrue(AdXMLParser.getcampaignlist(failed).isEmpty());
	}

	@Test
	public void profileReplyGivesTheUserAndDefaultsUnverified() {
		String reply = HEAD + "<appUserResponse>"
				+ "<statusMessage><code>0</code><message>SUCCESS</message></statusMessage>"
				+ "<appUser><id>42</id><countryCode>968</countryCode><mobileNo>91234567</mobileNo>"
				+ "<createdDate>2024-05-01T10:00:00+0400</createdDate><status>A</status>"
				+ "<username>salim@mail.example</username><firstName>Salim</firstName><lastName>Al Harthy</lastName>"
				+ "<langPref>Arabic</langPref><appUserPicture>p42.jpg</appUserPicture><facebookId>fb42</facebookId>"
				+ "</appUser></appUserResponse>";
		// getProfile works here on a parser built with null.
		ProfileBean profile = new AdXMLParser(null).getProfile(reply);
		assertEquals("42", profile.getId());
		assertEquals("91234567", profile.getMobileNo());
		assertEquals("salim@mail.example", profile.getUsername());
		// The reply has no separate email element, and the email comes back equal to the username.
		assertEquals("salim@mail.example", profile.getEmailId());
		assertEquals("Salim", profile.getFirstName());
		assertEquals("p42.jpg", profile.getImage());
		assertEquals("fb42", profile.getFacebookId());
		assertNull(profile.getGoogleplusId());
		// The reply has no verified flag, so the profile defaults to N.
		assertEquals("N", profile.getIsMobileVerified());
		assertEquals("0", profile.getCode());
		// A parse that succeeds leaves the literal text noexception in the exception field.
		assertEquals("noexception", profile.getException());

		ProfileBean unknown = new AdXMLParser(null).getProfile(
				HEAD + "<r><statusMessage><code>12</code><message>USER_NOT_EXITS</message></statusMessage></r>");
		// Code 12 is kept even though no user was read.
		assertEquals("12", unknown.getCode());
		assertNull(unknown.getId());
	}
}
