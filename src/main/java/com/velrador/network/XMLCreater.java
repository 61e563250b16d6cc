/*
 * Builds the request bodies the app sends. Each static method turns its arguments into one XML
 * string, except getImage, which returns an HTML upload form, and the class keeps no state of its
 * own. Most methods fill a fixed template through String.format, where the %s placeholders are
 * filled in argument order; the rest splice values in by string concatenation. Only values passed
 * through convertToXMlEntity have markup characters escaped, and which fields get that varies by
 * method. getAppCredentials alone reads shared state: the static device and user id fields of
 * AppSharedPreference.
 */
package com.velrador.network;

import com.velrador.utilities.AppSharedPreference;
import com.dalberio.oman.app.phase4.model.ParkingHistory;

import java.util.List;

public class XMLCreater {
	
	/**
	 * Returns a bare fragment of two sibling elements separated by a space, with no declaration or
	 * root element, so it can be embedded in a larger body. The ids are read from the static
	 * fields at call time, so it reflects whatever was stored there last.
	 */
	public static String getAppCredentials(){
		String appCredentials = "<appUserDeviceId>"+AppSharedPreference.APP_USER_DEVICE_ID_Global+"</appUserDeviceId> <appUserId>"+AppSharedPreference.APP_USER_ID_Global+"</appUserId>";
		return appCredentials;
	}
	
	/**
	 * Three-argument overload under an appUserRequest root. The one-argument overload below uses
	 * an appUser root and carries only the mobile number.
	 */
	public static String registrationXml(String number,String code,String key)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<appUserRequest>"+
			  	" <mobileNo>%s</mobileNo>"+
			  	" <countryCode>%s</countryCode>"+
			   " <key>%s</key>"+
			"</appUserRequest>";
		
		return String.format(xmlString, number, code, key);
	}

	
	/**
	 * Produces exactly the same body as the three-argument registrationXml for the same arguments.
	 */
	public static String resendOTP(String number,String code,String key)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<appUserRequest>"+
			  	" <mobileNo>%s</mobileNo>"+
			  	" <countryCode>%s</countryCode>"+
			   " <key>%s</key>"+
			"</appUserRequest>";
		
		return String.format(xmlString, number, code, key);
	}
	
	/**
	 * The arguments fill deviceId, userId and langPref in order. The three-argument format call
	 * leaves nothing unfilled.
	 */
	public static String getPoll(String appUserDeviceId,String appUserId,String langpref)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<pollsRequest>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			   " <langPref>%s</langPref>"+
			"</pollsRequest>";
		
		return String.format(xmlString, appUserDeviceId, appUserId, langpref);
	}
	
	/**
	 * A null number is written by String.format as the text null inside mobileNo.
	 */
	public static String registrationXml(String number)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<appUser>"+
				
			  	" <mobileNo>%s</mobileNo>"+

			"</appUser>";
		
		return String.format(xmlString, number);
	}
	
	public static String getUserProfile(String username) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<appUser>"+
				
			  	" <username>%s</username>"+

			"</appUser>";
		
		return String.format(xmlString, username);
	}

	/**
	 * The four arguments map one to one, in order, onto id, mobileNo, countryCode and
	 * securityCode.
	 */
	public static String getValidate(String id,String mobileNo,String countryCode,String securityCode) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<appUser>"+
				
			  	" <id>%s</id>"+
			  	" <mobileNo>%s</mobileNo>"+
			  	" <countryCode>%s</countryCode>"+
			  	" <securityCode>%s</securityCode>"+
			"</appUser>";
		
		return String.format(xmlString, id,mobileNo,countryCode,securityCode);
	}
	
	/**
	 * Same root as getPoll, with pollId and pollOptionId added after langPref.
	 */
	public static String addPoll(String appUserDeviceId,String appUserId,String langPref,String pollId,String pollOptionId)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<pollsRequest>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	" <langPref>%s</langPref>"+
			  	" <pollId>%s</pollId>"+
			  	" <pollOptionId>%s</pollOptionId>"+
			"</pollsRequest>";
		
		return String.format(xmlString, appUserDeviceId, appUserId, langPref, pollId, pollOptionId);
	}
	
	/**
	 * The id argument fills categoryId. The output has the same shape as getMostVisitedXml.
	 */
	public static String getfavouriteList(String id, String appUserDeviceId,String appUserId,String lang_pref)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<categoryRequest>"+
			 " <categoryId>%s</categoryId>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	 " <langPref>%s</langPref>"+
			  	
			"</categoryRequest>";
		
		return String.format(xmlString, id, appUserDeviceId, appUserId, lang_pref);
	}
	
	/**
	 * Built by concatenation rather than format, so no categoryId element is written. The element
	 * order is appUserId before appUserDeviceId, unlike getfavouriteList.
	 */
	public static String getFavList(String appUserId, String appUserDeviceId, String langPref){
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<categoryRequest>"+
			 " <appUserId>"+appUserId+"</appUserId>"+
			  	" <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
			  	 " <langPref>"+langPref+"</langPref>"+
			  	
			"</categoryRequest>";
		
		return  xmlString;
	}
	
	/**
	 * Twelve placeholders take the twelve arguments in declaration order, and none are escaped.
	 * Unlike updateProfile, this body also carries countryCode, status and langPref.
	 */
	public static String getProfile(String id,String ageGroupId,String emailId,String firstName,String genderId,String lastName,String mobileNo,String countryCode,String nationalityId,String status,String username,String lang_pref)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<appUser>"+
			 " <id>%s</id>"+
			 " <ageGroupId>%s</ageGroupId>"+
			 " <emailId>%s</emailId>"+
			" <firstName>%s</firstName>"+
			 "<genderId>%s</genderId>"+
			"<lastName>%s</lastName>"+
			 "<mobileNo>%s</mobileNo>"+
			"<countryCode>%s</countryCode>"+
			 "<nationalityId>%s</nationalityId>"+
			 "<status>%s</status>"+
			 "<username>%s</username>"+
			"<langPref>%s</langPref>"+
			"</appUser>";
		
		return String.format(xmlString, id, ageGroupId, emailId, firstName, genderId, lastName, mobileNo, countryCode, nationalityId, status, username, lang_pref);
	}

	/**
	 * Returns an HTML multipart form rather than XML, with a relative action path. The first
	 * placeholder is the appUserId input and the second is appUserDeviceId, matching the argument
	 * order of the format call.
	 */
	public static String getImage(String appUserDeviceId,String appUserId)
	{
		String xmlString ="<html><body>"+	
			"<h1>File Upload with Jersey</h1>"+
			"<form action=\"webresources/AppUserResource/uploadPhoto\" method=\"post\""+
				" enctype=\"multipart/form-data\">"+
				"<input type=\"input\" name=\"appUserId\" value=\"%s\" />"+
				"<input type=\"input\" name=\"appUserDeviceId\" value=\"%s\" />"+
			"<p>"+
			" Select a file : <input type=\"file\" name=\"file\" "+
			" size=\"45\" /></p>"+
			"<input type=\"submit\" value=\"Upload It\" /></form></body></html>";
		
		return String.format(xmlString, appUserId,appUserDeviceId );
	}
	
	/**
	 * The header holds two placeholders, username then appUserId, which the final format call
	 * fills with appUserDeviceId and appUserId in that order. Interest ids are spliced in before
	 * formatting, so an id containing % would be read as a format directive.
	 */
	public static String updateInterst(String appUserDeviceId, String areaOfInterestId,String appUserId)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>" +
				
				"<areaOfInterestItem>" +
				
				"<username>%s</username>"+
				"<appUserId>%s</appUserId>";
		
		// one <areaOfInterest> entry per non-blank comma-separated id
		for(String str : areaOfInterestId.split(",")){
			
			// Blank pieces are skipped, but kept pieces are not trimmed. For example, "4,,7" gives
			// ids 4 and 7, and "4, 7" writes the second id as " 7". An empty input gives no
			// entries, and a null input throws NullPointerException.
			if(str.trim().length()>0){
				String  xmlString_subTag = " <areaOfInterest><id>"+str+"</id></areaOfInterest>";
				xmlString  = xmlString + xmlString_subTag;
			}
			
		}
		
		// The closing tag is appended only after the loop, so all interest entries sit inside the
		// root.
		xmlString = xmlString + "</areaOfInterestItem>";
		
		return String.format(xmlString, appUserDeviceId, appUserId );
	}

	/**
	 * Same template as getfavouriteList; id fills categoryId.
	 */
	public static String getMostVisitedXml(String id,String appUserDeviceId,String appUserId,String lang_pref) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<categoryRequest>"+
			 " <categoryId>%s</categoryId>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	 " <langPref>%s</langPref>"+
			  	
			"</categoryRequest>";
		
		return String.format(xmlString, id, appUserDeviceId, appUserId, lang_pref);
	}
	
	/**
	 * Uses a campaignRequest root with the id in campaignId.
	 */
	public static String getDetailCampaignXML(String id,String appUserDeviceId,String appUserId, String lang_pref)
	{	
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<campaignRequest>"+
			 " <campaignId>%s</campaignId>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	 " <langPref>%s</langPref>"+
			  	
			"</campaignRequest>";
		return String.format(xmlString, id, appUserDeviceId, appUserId, lang_pref);
	}

	/**
	 * Same root as getDetailCampaignXML, but the first value goes into categoryId.
	 */
	public static String getCampaignList(String categoryId,String appUserDeviceId,String appUserId, String lang_pref) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<campaignRequest>"+
			 " <categoryId>%s</categoryId>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	 " <langPref>%s</langPref>"+
			  	
			"</campaignRequest>";
		
		return String.format(xmlString, categoryId, appUserDeviceId, appUserId, lang_pref);
	}
	
	public static String getSearchCampaignList(String keyword,String appUserDeviceId,String appUserId, String lang_pref) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<campaignRequest>"+
			 " <keyword>%s</keyword>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	 " <langPref>%s</langPref>"+
			  	
			"</campaignRequest>";
		
		// Only the keyword is escaped. For example, "fish & chips" is written as "fish &amp;
		// chips".
		return String.format(xmlString, convertToXMlEntity(keyword), appUserDeviceId, appUserId, lang_pref);
	}
	
	public static String getSearchMapCampaignList(String keyword,String appUserDeviceId,String appUserId, String lang_pref) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			"<campaignRequest>"+
			 " <keyword>%s</keyword>"+
			  	" <appUserDeviceId>%s</appUserDeviceId>"+
			  	" <appUserId>%s</appUserId>"+
			  	 " <langPref>%s</langPref>"+
			  	
			"</campaignRequest>";
		
		// Identical output to getSearchCampaignList for the same arguments.
		return String.format(xmlString, convertToXMlEntity(keyword), appUserDeviceId, appUserId, lang_pref);
	}

	/**
	 * Nine placeholders; the gender argument fills genderId, which comes last here, unlike in
	 * getProfile.
	 */
	public static String updateProfile(String id, String ageGroupId, String emailId, String firstName, String lastName, String mobileNo,
									   String nationalityId, String username, String gender) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
					"<appUser>"+
					 " <id>%s</id>"+
					 " <ageGroupId>%s</ageGroupId>"+
					 " <emailId>%s</emailId>"+
					" <firstName>%s</firstName>"+
					"<lastName>%s</lastName>"+
					 "<mobileNo>%s</mobileNo>"+
					 "<nationalityId>%s</nationalityId>"+
					 "<username>%s</username>"+
					 "<genderId>%s</genderId>"+
					"</appUser>";
				
		// Only firstName and lastName are escaped. The other values are inserted as given.
		return String.format(xmlString, id, ageGroupId, emailId, convertToXMlEntity(firstName), convertToXMlEntity(lastName), mobileNo, nationalityId, username, gender);
	}
	
	
	/**
	 * Has no XML declaration. The key element is a fixed literal, and the device id sits in its
	 * own appUserDevice element ahead of appUser.
	 */
	public static String register(String id, String username, String pwd, String countryCode, String mobileNo, String authType, String facebookId, String googleplusId, String firstname, String appUserPicture, String lastname, String langPref) {
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id></appUserDevice><appUser><username>%s</username><pwd>%s</pwd><countryCode>%s</countryCode><mobileNo>%s</mobileNo><authType>%s</authType><facebookId>%s</facebookId><googleplusId>%s</googleplusId><firstName>%s</firstName><appUserPicture>%s</appUserPicture><lastName>%s</lastName><langPref>%s</langPref></appUser></appUserRequest>";
		// Username, password and mobile number are escaped. An empty facebookId or googleplusId
		// becomes a null argument, which String.format writes as the text null. A null facebookId
		// or googleplusId throws on isEmpty.
		return String.format(xmlString, id, convertToXMlEntity(username), convertToXMlEntity(pwd), countryCode, convertToXMlEntity(mobileNo), authType, facebookId.isEmpty() ? null:facebookId, googleplusId.isEmpty() ? null:googleplusId, firstname, appUserPicture, lastname, langPref);
	}

	/**
	 * Same body as register with a trailing referBy element filled from refCode.
	 */
	public static String registerWithCode(String id, String username, String pwd, String countryCode, String mobileNo, String authType, String facebookId, String googleplusId, String firstname, String appUserPicture, String lastname, String langPref, String refCode) {
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id></appUserDevice><appUser><username>%s</username><pwd>%s</pwd><countryCode>%s</countryCode><mobileNo>%s</mobileNo><authType>%s</authType><facebookId>%s</facebookId><googleplusId>%s</googleplusId><firstName>%s</firstName><appUserPicture>%s</appUserPicture><lastName>%s</lastName><langPref>%s</langPref><referBy>%s</referBy></appUser></appUserRequest>";
		return String.format(xmlString, id, convertToXMlEntity(username), convertToXMlEntity(pwd), countryCode, convertToXMlEntity(mobileNo), authType, facebookId.isEmpty() ? null:facebookId, googleplusId.isEmpty() ? null:googleplusId, firstname, appUserPicture, lastname, langPref, refCode);
	}
	
	public static String sendVerificationCode(String appUserDeviceId, String appUserId, String mobileNo, String countryCode, String langPref) {
		// The template puts countryCode before mobileNo, so the format call reorders those two
		// arguments relative to the parameter list.
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id></appUserDevice><appUser><id>%s</id><countryCode>%s</countryCode><mobileNo>%s</mobileNo><langPref>%s</langPref></appUser></appUserRequest>";
		return String.format(xmlString, appUserDeviceId, appUserId, countryCode, mobileNo, langPref);
	}
	
	public static String validateVerificationCode(String appUserDeviceId, String appUserId, String mobileNo, String countryCode, String securityCode) {
		// As in sendVerificationCode, countryCode and mobileNo swap places between the parameter
		// list and the format arguments. securityCode replaces langPref.
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id></appUserDevice><appUser><id>%s</id><countryCode>%s</countryCode><mobileNo>%s</mobileNo><securityCode>%s</securityCode></appUser></appUserRequest>";
		return String.format(xmlString, appUserDeviceId, appUserId, countryCode, mobileNo, securityCode);
	}
	
	public static String updateNotify(String id, boolean notify) {
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id><notification>%s</notification></appUserDevice></appUserRequest>";
		// The boolean is encoded as Y for true and N for false.
		return String.format(xmlString, id, notify?"Y":"N");
	}

	public static String forgotPassword(String id, String email, String langPref) {
		// The email value is written into the username element.
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id></appUserDevice><appUser><username>%s</username><langPref>%s</langPref></appUser></appUserRequest>";
		return String.format(xmlString, id, email, langPref);
	}
	
	/**
	 * Produces the same body as forgotPassword for the same arguments.
	 */
	public static String verifyEmail(String id, String email, String langPref) {
		String xmlString = "<appUserRequest><key>YOUR_APP_KEY</key><appUserDevice><id>%s</id></appUserDevice><appUser><username>%s</username><langPref>%s</langPref></appUser></appUserRequest>";
		return String.format(xmlString, id, email, langPref);
	}

	public static String getSocialLikes(String appUserId, String campaaignId, String langPref, String socialFriendType, List<String> list) {
		// The element name campaaignId is part of the body as written, so the receiving side must
		// expect that spelling.
		String xmlString = "<socialFriendsRequest><appUserId>%s</appUserId><campaaignId>%s</campaaignId><langPref>%s</langPref><socialFriendType>%s</socialFriendType>";
		// Adds one socialFriendsList element per list entry, in list order; an empty list adds
		// none. Entries are spliced in before formatting, so an entry containing % would be read
		// as a format directive.
		for(String ls : list) {
			xmlString += "<socialFriendsList>" + ls + "</socialFriendsList>";
		}
		xmlString += "</socialFriendsRequest>";
		// Formatting runs last, after the entries and the closing tag are in place, so it fills
		// only the four header placeholders.
		return String.format(xmlString, appUserId, campaaignId, langPref, socialFriendType);
	}
	
	public static String addLikeRequest(String appUserId, String appUserDeviceId, String campaignId, String langPref) {
		// isLikes is always Y, so this builder only ever sends a like.
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			
				"<likesRequest>"+
				    " <campaignId>"+campaignId+"</campaignId>"+
				  	" <appUserId>"+appUserId+"</appUserId>"+
				  	" <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
				  	 " <langPref>"+langPref+"</langPref>"+
				  	 "<isLikes>Y</isLikes>"+
				"</likesRequest>";
				return xmlString;
	}
	
	
	
	public static String saveCampaignCoupan(String appUserId, String appUserDeviceId,String campaignId,String langPref,String coupenId)
	{
		// The coupon id goes into coupenId, between appUserDeviceId and langPref.
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			  "<campaignCoupenRequest>"+
			    " <campaignId>"+campaignId+"</campaignId>"+
			    " <appUserId>"+appUserId+"</appUserId>"+
			     " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
			    " <coupenId>"+coupenId+"</coupenId>"+
			  	 " <langPref>"+langPref+"</langPref>"+
			  "</campaignCoupenRequest>";
		return xmlString;
	}
	
	public static String getCampaignCoupan(String appUserId,String appUserDeviceId,String campaignId,String langPref)
	{
		// getCampaignCoupan, getCampaignDetail, getCampaignLikes and hitResource build identical
		// bodies from the same arguments.
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
				"<campaignRequest>"+
					 " <campaignId>"+campaignId+"</campaignId>"+
				  	 " <appUserId>"+appUserId+"</appUserId>"+
				  	 " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
				  	 " <langPref>"+langPref+"</langPref>"+
				"</campaignRequest>";
		return xmlString;
	}

	public static String getCampaignDetail(String appUserId, String appUserDeviceId, String campaignId, String langPref) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
				"<campaignRequest>"+
					 " <campaignId>"+campaignId+"</campaignId>"+
				  	 " <appUserId>"+appUserId+"</appUserId>"+
				  	 " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
				  	 " <langPref>"+langPref+"</langPref>"+
				"</campaignRequest>";
		return xmlString;
	}
	
	public static String getCampaignLikes(String appUserId,String appUserDeviceId,String campaignId,String langPref)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
				"<campaignRequest>"+
					 " <campaignId>"+campaignId+"</campaignId>"+
				  	 " <appUserId>"+appUserId+"</appUserId>"+
				  	 " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
				  	 " <langPref>"+langPref+"</langPref>"+
				"</campaignRequest>";
		return xmlString;
	}
	public static String hitResource(String appUserId,String appUserDeviceId,String campaignId,String langPref)
	{
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
				"<campaignRequest>"+
					 " <campaignId>"+campaignId+"</campaignId>"+
				  	 " <appUserId>"+appUserId+"</appUserId>"+
				  	 " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
				  	 " <langPref>"+langPref+"</langPref>"+
				"</campaignRequest>";
		return xmlString;
	}

	
	public static String favoriteOperation(String appUserId, String appUserDeviceId, String categoryId, String langPref) {
		// Concatenation writes a null argument as the text null inside its element.
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
				  "<categoryRequest>"+
				  " <categoryId>"+categoryId+"</categoryId>"+
				   " <appUserId>"+appUserId+"</appUserId>"+
				    " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
				   " <langPref>"+langPref+"</langPref>"+
				   "</categoryRequest>";
		return xmlString;
	}

	
	public static String notificationItems(String appUserId, String appUserDeviceId, String langPref){
		// The three values are nested one level deeper, inside a notificationItem element within
		// the root.
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>"+	
			    "<notificationItemRequest>"+
			    " <notificationItem>"+
			     " <appUserId>"+appUserId+"</appUserId>"+
			     " <appUserDeviceId>"+appUserDeviceId+"</appUserDeviceId>"+
			     " <langPref>"+langPref+"</langPref>"+
			  "</notificationItem>"+
			 "</notificationItemRequest>";
		return xmlString;
	}
	
	public static String verifyRef(String id, String countryCode, String mobileNo) {
		// Uses an appUser root, so the countryCode and mobileNo pair is sent without a key or
		// device element.
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>" + 
				"<appUser><id>" + id + "</id><countryCode>" + countryCode + "</countryCode><mobileNo>" + mobileNo + "</mobileNo></appUser>"; 
		return xmlString;
	}
	
	public static String myRewards(String id) {
		String xmlString ="<?xml version='1.0' encoding='UTF-8'?>" +
					"<appUser><id>" + id + "</id></appUser>";
		return xmlString;
	}
	
	public static String addVehicle(String plateNumber, String plateCode,String vehicleTypeId, String vehicleModelId, String appUserId) {
		// The plate, type, model and user id are written in that order, with nothing escaped.
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleRequest>"+
			    "<plateNumber>"+plateNumber+"</plateNumber>"+
			    "<plateCode>"+plateCode+"</plateCode>"+
			    "<vehicleTypeId>"+vehicleTypeId+"</vehicleTypeId>"+
			     "<vehicleModelId>"+vehicleModelId+"</vehicleModelId>"+
			    "<appUserId>"+appUserId+"</appUserId>"+
			  "</vehicleRequest>";
		
		return xmlString;
	}
	
	/**
	 * Same body as addVehicle with a trailing id element that identifies the vehicle being edited.
	 */
	public static String editVehicle(String plateNumber, String plateCode,String vehicleTypeId, String vehicleModelId, String appUserId, String id) {
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleRequest>"+
			    "<plateNumber>"+plateNumber+"</plateNumber>"+
			    "<plateCode>"+plateCode+"</plateCode>"+
			    "<vehicleTypeId>"+vehicleTypeId+"</vehicleTypeId>"+
			     "<vehicleModelId>"+vehicleModelId+"</vehicleModelId>"+
			    "<appUserId>"+appUserId+"</appUserId>"+
			    "<id>"+id+"</id>"+
			  "</vehicleRequest>";
		
		return xmlString;
	}
	
	/**
	 * Carries only the vehicle id.
	 */
	public static String deleteVehicle(String id) {
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleRequest>"+
			    "<id>"+id+"</id>"+
			  "</vehicleRequest>";
		
		return xmlString;
	}
	
	public static String fetchVehicle(String appUserId){
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleRequest>"+
			    "<appUserId>"+appUserId+"</appUserId>"+
			  "</vehicleRequest>";
		
		return xmlString;
	}
	
	/**
	 * Asks for models by vehicle type id, under a separate vehicleModelRequest root.
	 */
	public static String fetchVehicleModel(String vehTypeid){
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleModelRequest>"+
			    "<vehicleTypeId>"+vehTypeid+"</vehicleTypeId>"+
			  "</vehicleModelRequest>";
		
		return xmlString;
	}
	
	
	/**
	 * Shares its root element with createParkingHistory but carries only the user id.
	 */
	public static String fetchParkingHistory(String appUserId){
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleParkingHistoryRequest>"+
			    "<appUserId>"+appUserId+"</appUserId>"+
			  "</vehicleParkingHistoryRequest>";
		
		return xmlString;
	}
	
	/**
	 * String.valueOf turns each getter result into text, and that text is then escaped. appUserId
	 * is the only value inserted without escaping.
	 */
	public static String createParkingHistory(ParkingHistory history, String appUserId){
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"+
			    "<vehicleParkingHistoryRequest>"+
			    "<ticketNo>"+convertToXMlEntity(String.valueOf(history.getTicket()))+"</ticketNo>"+
			    "<carPlateNo>"+convertToXMlEntity(String.valueOf(history.getPlateNumber()))+"</carPlateNo>"+
			    "<plateCode>"+convertToXMlEntity(String.valueOf(history.getCode()))+"</plateCode>"+
			    "<smsFrom>"+convertToXMlEntity(String.valueOf(history.getSmsFrom()))+"</smsFrom>"+
			    "<message>"+convertToXMlEntity(String.valueOf(history.getMsg()))+"</message>"+
			    "<source>"+convertToXMlEntity(String.valueOf(history.getSource()))+"</source>"+
			    "<appUserId>"+appUserId+"</appUserId>"+
			    "<startTime>"+convertToXMlEntity(String.valueOf(history.getStartTime()))+"</startTime>"+
			    "<endTime>"+convertToXMlEntity(String.valueOf(history.getEndTime())) +"</endTime>"+
		      "</vehicleParkingHistoryRequest>";
		
		return xmlString;
	}
	
	
	/**
	 * Escapes the five XML special characters. A null input is returned unchanged as null.
	 */
	public static String convertToXMlEntity(String str){
		if(str != null){
			// The ampersand must be replaced first. Otherwise the &lt; produced for "a<b" would
			// have its ampersand escaped again, becoming "a&amp;lt;b".
			str = str.replace("&", "&amp;");
			str = str.replace("<", "&lt;");
			str = str.replace(">", "&gt;");
			str = str.replace("\"", "&quot;");
			str = str.replace("'", "&apos;");
		}
		return str;
	}
	
	
}
