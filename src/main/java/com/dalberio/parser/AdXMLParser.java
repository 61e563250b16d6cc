/*
 * Turns XML response strings from the server into the app's beans and model lists. Each method
 * creates its own XmlParser, parses the string into a DOM Document, selects elements by tag name
 * and copies child values into one new bean per element, then returns a list or a single bean. The
 * methods share no parsing state; only getVerify and getVali write the instance fields, which keep
 * the values of the last appUserResult element they matched. Several methods first read the
 * statusMessage code and build results only when it is "0", and some pick image URLs by screen
 * density or format relative review times from string resources.
 */
package com.dalberio.parser;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velrador.bean.AgeGroupBean;
import com.velrador.bean.BaseUrlBean;
import com.velrador.bean.CampaignBean;
import com.velrador.bean.CampaignCouponBean;
import com.velrador.bean.CampaignMapBean;
import com.velrador.bean.CampaignMediaBean;
import com.velrador.bean.CategoryBean;
import com.velrador.bean.CountryBean;
import com.velrador.bean.DetailPageBean;
import com.velrador.bean.FavoriteCategoryBean;
import com.velrador.bean.GenderListBean;
import com.velrador.bean.ImageBean;
import com.velrador.bean.InterestBean;
import com.velrador.bean.NationalityBean;
import com.velrador.bean.NotificationBean;
import com.velrador.bean.NumberValidationBean;
import com.velrador.bean.NumberVerificationBean;
import com.velrador.bean.PollOptionBean;
import com.velrador.bean.PollOptionLogBean;
import com.velrador.bean.PollQuestionBean;
import com.velrador.bean.PollResultBean;
import com.velrador.bean.ProfileBean;
import com.velrador.bean.SocialBean;
import com.velrador.bean.SocialBeanList;
import com.velrador.bean.UpdateInterestBean;
import com.velrador.bean.UserReviewBean;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.model.NotificationItem;
import com.dalberio.oman.app.phase2.model.OfferValidDate;
import com.dalberio.oman.app.phase2.model.StatusCode;
import com.dalberio.oman.app.phase4.model.ParkingHistory;
import com.dalberio.oman.app.phase4.model.ParkingVehicle;
import com.dalberio.oman.app.phase4.model.VehicleModel;
import com.dalberio.oman.app.phase4.model.VehicleType;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mixes static and instance parse methods; an instance is needed only for the non-static ones, and
 * its fields are scratch storage for the number verification and validation parsers.
 */
public class AdXMLParser {

	/**
	 * These fields are written by getVerify and getVali and are never reset, so on the same
	 * instance a later call on a response with no appUserResult element builds its bean from the
	 * previous call's values, or from nulls if there was none.
	 */
	private String id;
	private String countryCode;
	private String mobileNo;
	private String message;
	private String code;
	private String securityCode;
	private String senderId;
	private String status;
	private String username;

	/**
	 * The activity argument is ignored; a new instance starts with every scratch field null.
	 */
	public AdXMLParser(Activity activity) {
	}

	/*list interest*/
	public static List<InterestBean> getAreaOfInterest(String xmlResponse) {
		// getElementsByTagName searches the whole document in document order, so each
		// areaOfInterest element at any depth yields one InterestBean, and a response without one
		// gives an empty list rather than null.
		XmlParser parser 					= new XmlParser();
		List<InterestBean> interestBeanList	= new ArrayList<InterestBean>();
		NodeList nodeList 					= parser.getDomElement(xmlResponse).getElementsByTagName("areaOfInterest");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 				= (Element) nodeList.item(i);
			InterestBean interest 	= new InterestBean();
			interest.setId(parser.getValue(e, "id"));
			interest.setName(parser.getValue(e, "name"));
			interest.setNameAr(parser.getValue(e, "nameAr"));
			interest.setStatus(parser.getValue(e, "status"));
			interestBeanList.add(interest);
		}
		return interestBeanList;
	}
	
	/**
	 * Collects the raw text of each appUserInterest element in document order, keeping duplicates.
	 */
	public static List<String> getUserAreaOfInterest(String xmlResponse) {
		XmlParser parser 					= new XmlParser();
		List<String> userInterests	= new ArrayList<String>();
		NodeList nodeList 					= parser.getDomElement(xmlResponse).getElementsByTagName("appUserInterest");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 				= (Element) nodeList.item(i);
			
			// The value is the node value of the element's first child, so each appUserInterest
			// must contain a child node, normally its text, directly inside it.
			userInterests.add(e.getFirstChild().getNodeValue());
		}
		return userInterests;
	}
	/*list nationality*/
	public static List<NationalityBean> getNationalityList(String xmlResponse) {
		// Builds one NationalityBean per nationality element, with nameAr stored through
		// setNamear; no matches give an empty list.
		XmlParser parser 						= new XmlParser();
		List<NationalityBean> NationalityBeanList	= new ArrayList<NationalityBean>();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("nationality");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 					= (Element) nodeList.item(i);
			NationalityBean nationality 	= new NationalityBean();
			nationality.setId(parser.getValue(e, "id"));
			nationality.setName(parser.getValue(e, "name"));
			nationality.setNamear(parser.getValue(e, "nameAr"));
			nationality.setStatus(parser.getValue(e, "status"));
			NationalityBeanList.add(nationality);
		}
		return NationalityBeanList;
	}
	
	/**
	 * Returns one bean rather than a list; when no categoryRequest element is present the bean
	 * comes back with none of its fields set.
	 */
	public static FavoriteCategoryBean getFavourites(String xmlResponse) {
		XmlParser parser 						= new XmlParser();
		FavoriteCategoryBean favbean			= new FavoriteCategoryBean();
		Document doc 							= parser.getDomElement(xmlResponse);
		NodeList nodeList=null;
		try
		{
			nodeList=doc.getElementsByTagName("categoryRequest");
		}catch(Exception e)
		{
			
		}
		
		// Every categoryRequest element writes into the same bean, so with several elements the
		// values of the last one in document order remain.
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			favbean.setId(parser.getValue(e, "id"));
			// An empty categoryId is replaced by MyUtility.EventId, so the bean always carries a
			// category id even when the response leaves it blank.
			favbean.setCategory_id(parser.getValue(e, "categoryId").equals("")?MyUtility.EventId:parser.getValue(e, "categoryId"));
			favbean.setName(parser.getValue(e, "name"));
			favbean.setTitle(parser.getValue(e, "title"));
		}
		return favbean;
	}

	/**
	 * Builds one GenderListBean per gender element, copying only id and the English and Arabic
	 * type names.
	 */
	public static List<GenderListBean> getgenderlist(String xmlResponse) {
		XmlParser parser 						= new XmlParser();
		List<GenderListBean> genderList			= new ArrayList<GenderListBean>();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("gender");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			GenderListBean gender			= new GenderListBean();
			gender.setId(parser.getValue(e, "id"));
			gender.setGenderType(parser.getValue(e, "genderType"));
			gender.setGenderTypeAr(parser.getValue(e, "genderTypeAr"));
			genderList.add(gender);
		}
		return genderList;
	}

	/**
	 * Besides returning the country list, fills the two caller-supplied maps as a side effect: map
	 * gets English name to code and mapAr gets Arabic name to code.
	 */
	public static List<CountryBean> getCountryList(String xmlResponse,	HashMap<String, String> map,HashMap<String, String> mapAr) {
		XmlParser parser 						= new XmlParser();
		List<CountryBean> countrybeanlist			= new ArrayList<CountryBean>();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("country");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			CountryBean countrybean			= new CountryBean();
			countrybean.setCountryCode(parser.getValue(e, "countryCode"));
			countrybean.setCountryName(parser.getValue(e, "countryName"));
			countrybean.setCountryNameAr(parser.getValue(e, "countryNameAr"));
			countrybean.setId(parser.getValue(e, "id"));
			Log.e("Name&&&&&&&&&&&&&&77>"+countrybean.getCountryName(), "Code&&&&&&&&&&&&&&-->"	+ countrybean.getCountryCode());
			
			// HashMap.put replaces an existing key, so two countries with the same name leave only
			// the later code; for example "A"→"1" then "A"→"2" keeps "2", while both beans stay in
			// the returned list.
			map.put(countrybean.getCountryName(), countrybean.getCountryCode());
			mapAr.put(countrybean.getCountryNameAr(), countrybean.getCountryCode());

			
			countrybeanlist.add(countrybean);
		}
		return countrybeanlist;
	}

	/**
	 * Builds one AgeGroupBean per ageGroup element with id, both names and status.
	 */
	public static List<AgeGroupBean> getAgeGroup(String xmlResponse) {
		XmlParser parser 						= new XmlParser();
		List<AgeGroupBean> agegrouplist			= new ArrayList<AgeGroupBean>();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("ageGroup");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			AgeGroupBean agegrouppbean			= new AgeGroupBean();
			agegrouppbean.setId(parser.getValue(e, "id"));
			agegrouppbean.setName(parser.getValue(e, "name"));
			agegrouppbean.setNameAr(parser.getValue(e, "nameAr"));
			agegrouppbean.setStatus(parser.getValue(e, "status"));
			agegrouplist.add(agegrouppbean);
		}
		return agegrouplist;
	}
	
	/**
	 * Makes three passes over the same document: the code and message of the last statusMessage,
	 * the appUserId of the last areaOfInterestItem, and the ids of all areaOfInterest elements in
	 * document order.
	 */
	public static UpdateInterestBean updateInterest(String xmlResponse) {
		
		XmlParser parser 			= new XmlParser();
		Document doc 				= parser.getDomElement(xmlResponse);
		UpdateInterestBean interest	= new UpdateInterestBean();
		
		NodeList nodeList 			= doc.getElementsByTagName("statusMessage");
		String[] areaOfInterest		= null;
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 		= (Element) nodeList.item(i);
			interest.setCode(parser.getValue(e, "code"));
			interest.setMessage(parser.getValue(e, "message"));
			
			Log.i("CODE:------>",interest.getCode());
			Log.i("MESSAGE:------>",interest.getMessage());
		}

		nodeList = doc.getElementsByTagName("areaOfInterestItem");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 			= (Element) nodeList.item(i);
			interest.setAppUserId(parser.getValue(e, "appUserId"));
			
		}
		
		nodeList = doc.getElementsByTagName("areaOfInterest");
		 // The array is sized to the number of areaOfInterest elements, so a response with none
		 // stores an empty array, not null; two elements with ids "3" and "7" give {"3","7"}.
		 areaOfInterest		= new String[nodeList.getLength()];
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 			= (Element) nodeList.item(i);
			areaOfInterest[i]=parser.getValue(e, "id");
		}
		
		interest.setId(areaOfInterest);
			Log.i("ID ARRAY",interest.getId().toString());
		return interest;
		
	}

	
	
	/**
	 * Returns null when the document cannot be built, an empty list when the status code is not
	 * "0", and otherwise one CategoryBean per categoryItem with the "Events" category taken out.
	 * The status code is taken from the last statusMessage element, so the response must include
	 * one.
	 */
	public static List<CategoryBean> getmostvisited(String xmlResponse,Context activity) {
		XmlParser parser 					= new XmlParser();
		Document doc 						= parser.getDomElement(xmlResponse);
		List<CategoryBean> categorybeanlist = new ArrayList<CategoryBean>();
		String code 						= null;
		// densityDpi is compared to the DisplayMetrics constants below to choose which image URL
		// field fills each bean.
		int density 						= activity.getResources().getDisplayMetrics().densityDpi;

		if (doc == null) {
			categorybeanlist = null;
		} else {

			NodeList nodeList = doc.getElementsByTagName("statusMessage");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element e 		= (Element) nodeList.item(i);
				code 			= parser.getValue(e, "code");
			}

			 // Only the first sortedBy element is read; without one every bean is tagged
			 // "MostVisited", and the chosen text is copied unchanged into each bean.
			 NodeList list = doc.getElementsByTagName("sortedBy");
			 String sortedByStrng="MostVisited";
			 if(list!=null && list.getLength()!=0)
			{
				 Node node = list.item(0);
			    sortedByStrng= node.getTextContent();
			}
			 Log.v("sortedByStrng", "sortedByStrng"+sortedByStrng);
			// placeholder hit count for categories that have none
			int k=-1;
			if (code.equalsIgnoreCase("0")) {
				nodeList = doc.getElementsByTagName("categoryItem");
				for (int i = 0; i < nodeList.getLength(); i++) {
					CategoryBean categorybean 			= new CategoryBean();
					Element e 							= (Element) nodeList.item(i);
					categorybean.setNoOfCampaign(parser.getValue(e,"noOfCampaign"));
					categorybean.setNoOfCampaignAr(parser.getValue(e,"noOfCampaignAr"));
					categorybean.setNoOfInnerCategory(parser.getValue(e,"noOfInnerCategory"));

					// Every category element inside the current categoryItem writes into the same
					// bean, so when a categoryItem holds more than one category the last one's
					// values remain.
					NodeList nodeList2 = e.getElementsByTagName("category");
					for (int j=0; j<nodeList2.getLength();j++) {
						Element e2 		= (Element) nodeList2.item(j);
						categorybean.setCategoryName(parser.getValue(e2,"categoryName"));
						categorybean.setCatUrl(parser.getValue(e2,"url"));
						categorybean.setCatUrlAr(parser.getValue(e2,"urlArb"));
						categorybean.setCategoryNameAr(parser.getValue(e2,"categoryNameAr"));
						categorybean.setDisplayOrder(parser.getValue(e2,"displayOrder"));
						categorybean.setId(parser.getValue(e2,"id"));
						categorybean.setIsMostVisited(parser.getValue(e2,"isMostVisited"));

						categorybean.setIsParent(parser.getValue(e2,"isParent"));
						String noOfhit=parser.getValue(e2, "noOfHits");
						Log.v("Sort order", categorybean.getCategoryName()+"==>"+categorybean.getDisplayOrder());
						// k is shared across the whole response and is not reset per categoryItem,
						// so the first category with an empty noOfHits gets "0", the next "1", and
						// so on, while categories with a value keep their own.
						if(noOfhit.equals(""))
						{
							k++;
						}
						
						if(noOfhit.equals(""))
						{
							noOfhit=k+"";	
						}
						categorybean.setNoOfHits(noOfhit);
						categorybean.setParentId(parser.getValue(e2,"parentId"));
						categorybean.setUpdatedBy(parser.getValue(e2,"updateBy"));
						categorybean.setUpdatedDate(parser.getValue(e2,"updatedDate"));
						categorybean.setCategoryImage(parser.getValue(e2,"categoryImage"));
						categorybean.setSortedBy(sortedByStrng);

						// Low density reads the ldpi field and extra-high the xhdpi field; medium,
						// high and any other density, including xxhdpi and above, read the hdpi
						// field.
						switch (density) {
                        case DisplayMetrics.DENSITY_LOW:
                        	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480ldpi"));
                            break;
                            case DisplayMetrics.DENSITY_MEDIUM:
                        	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480hdpi"));
                            break;
                    case DisplayMetrics.DENSITY_HIGH:
                    	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480hdpi"));
                       break;
    
                    case DisplayMetrics.DENSITY_XHIGH:
                    	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480xhdpi"));
                       break;
                    default:
                    	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480hdpi"));
                       break;
						}
					}

					categorybeanlist.add(categorybean);
					
					// After each add the whole list is scanned and every bean whose name equals
					// "Events" in any letter case is removed through the iterator, so such a
					// category never appears in the result whatever its position.
					for (Iterator<CategoryBean> it = categorybeanlist.iterator(); it.hasNext();)
					{
						CategoryBean cb = it.next();
						if (cb.getCategoryName().equalsIgnoreCase("Events"))
						{
							it.remove();
						}
					}
				}
			}
		}
		return categorybeanlist;
	}
	
	/**
	 * Returns null when the document cannot be built, otherwise one NotificationItem per
	 * notificationItem element, or an empty list when there are none.
	 */
	public static List<NotificationItem> getNotificationItems(String xmlResponse,Context activity) {
		XmlParser parser 					= new XmlParser();
		Document doc 						= parser.getDomElement(xmlResponse);
		List<NotificationItem> notificationItems = new ArrayList<NotificationItem>();

		if (doc == null) {
			notificationItems = null;
		} else {

			NodeList nodeList = doc.getElementsByTagName("notificationItem");
			if(nodeList!=null){
				for (int i = 0; i < nodeList.getLength(); i++) {
					NotificationItem notificationItem 			= new NotificationItem();
					Element e 							= (Element) nodeList.item(i);
					// campaignId, id, notificationId and tableId go through Integer.parseInt, so
					// each must be integer text; an empty or non-numeric value throws
					// NumberFormatException out of this method.
					notificationItem.setCampaignId(Integer.parseInt(parser.getValue(e,"campaignId")));
					notificationItem.setId(Integer.parseInt(parser.getValue(e,"id")));
					notificationItem.setNotificationId(Integer.parseInt(parser.getValue(e,"notificationId")));
					notificationItem.setNotificationText(parser.getValue(e,"notificationText"));
					notificationItem.setNotificationTextAr(parser.getValue(e,"notificationTextAr"));
					notificationItem.setTableId(Integer.parseInt(parser.getValue(e,"tableId")));
					notificationItems.add(notificationItem);
				}
			}
		
		}
		return notificationItems;
	}

	/**
	 * Builds campaigns only when the last statusMessage code is "0"; otherwise the list is empty,
	 * and a response without a statusMessage is not expected here.
	 */
	public static List<CampaignBean> getcampaignlist(String xmlResponse) {
		XmlParser parser 					= new XmlParser();
		Document doc 						= parser.getDomElement(xmlResponse);
		List<CampaignBean> campaignlist 	= new ArrayList<CampaignBean>();
		String code 						= null;
		NodeList nodeList 					= doc.getElementsByTagName("statusMessage");
		CampaignBean campaign;
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 		= (Element) nodeList.item(i);
			code 			= parser.getValue(e, "code");
		}
		   NumberFormat formatter = NumberFormat.getNumberInstance();
	        formatter.setMinimumFractionDigits(2);
	        formatter.setMaximumFractionDigits(2);
		if (code.equalsIgnoreCase("0")) {
			nodeList 			= doc.getElementsByTagName("campaign");
			// Ratings are paired with campaigns by position, so the i-th averageRating element in
			// the document supplies the ratings of the i-th campaign; there must be at least as
			// many averageRating elements as campaigns.
			NodeList nodeRatingList 			= doc.getElementsByTagName("averageRating");
			for (int i=0; i<nodeList.getLength(); i++) {
				campaign 	= new CampaignBean();
				Element e 		= (Element) nodeList.item(i);
				Element e2 		= (Element) nodeRatingList.item(i);
				campaign.setDisplayOrder(parser.getValue(e, "displayOrder"));
				campaign.setBrandName(parser.getValue(e, "brandName"));
				campaign.setBrandNameAr(parser.getValue(e, "brandNamear"));
				campaign.setCategoryId(parser.getValue(e, "categoryId"));
				campaign.setCompanyId(parser.getValue(e, "companyId"));
				campaign.setListingType(parser.getValue(e, "listingType"));
				campaign.setNoOfHits(parser.getValue(e, "noOfHits"));
				campaign.setNoOfHitsAr(parser.getValue(e, "noOfHitsAr"));
				campaign.setPromotionText(parser.getValue(e, "promotionText"));
				campaign.setPromotionTextAr(parser.getValue(e, "promotionTextar"));
				campaign.setWebsiteUrl(parser.getValue(e, "websiteUrl"));
				campaign.setId(parser.getValue(e, "id"));
				campaign.setThumbnail(parser.getValue(e, "thumbnail"));
				campaign.setLikesEng(parser.getValue(e, "likesEng"));
				campaign.setLikesArb(parser.getValue(e, "likesArb"));
				campaign.setCreatedOn(parser.getValue(e, "createdOn"));
				
				campaign.setLocationEng(parser.getValue(e, "locationEng"));
				campaign.setLocationArb(parser.getValue(e, "locationArb"));
				campaign.setOutletDetailsEng(parser.getValue(e, "outletDetailsEng"));
				campaign.setOutletDetailsArb(parser.getValue(e, "outletDetailsArb"));
				
				
				// Each rating is rounded to one decimal: "3.46" becomes 34.6, rounds to 35 and
				// divides to 3.5, stored as "3.5"; a whole value "4" becomes "4.0". The Arabic and
				// English values must both parse as floats.
				campaign.setRateCountArb(""+ Math.round((Float.parseFloat(parser.getValue(e2, "averageRatingAr"))*10.0)) / 10.0);
				campaign.setRateCountEng(""+ Math.round((Float.parseFloat(parser.getValue(e2, "averageRatingEn"))*10.0)) / 10.0);

				campaignlist.add(campaign);
			}
		}
		return campaignlist;
	}
	/**
	 * Reads campaignMap elements from a campaign list response into map markers, one per element.
	 */
	public static ArrayList<CampaignMapBean> getCampaignMapBeansFromCampaignList(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("campaignMap");
		ArrayList<CampaignMapBean> arrayList		 	= new ArrayList<CampaignMapBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			CampaignMapBean campainMap			    = new CampaignMapBean();
			
			campainMap.setCampaignId(parser.getValue(e, "campaignId"));
			campainMap.setContactNo(parser.getValue(e, "contactNo"));
			campainMap.setCampaignName(parser.getValue(e,"campaignName"));
			campainMap.setCampaignNameAr(parser.getValue(e,"campaignNameAr"));
			campainMap.setId(parser.getValue(e, "id"));
			campainMap.setLatitude(parser.getValue(e, "latitude"));
			// The campaign id is appended after a dot to both location names, so "Mall" for
			// campaign 12 becomes "Mall.12" and campaigns sharing one location keep distinct
			// names.
			campainMap.setLocationName(parser.getValue(e, "locationName")+"."+parser.getValue(e, "campaignId"));
			campainMap.setLocationNameAr(parser.getValue(e, "locationNameAr")+"."+parser.getValue(e, "campaignId"));
			campainMap.setLongitude(parser.getValue(e, "longitude"));
			campainMap.setMapRadius(parser.getValue(e, "mapRadius"));
			campainMap.setStatus(parser.getValue(e, "status"));
			arrayList.add(campainMap);
			
		}

		return arrayList;
		
	}
	
	/**
	 * Builds one NotificationBean per notificationCampaign element with only its ids and text.
	 */
	public static ArrayList<NotificationBean> getNotificationBean(String xmlResponse){
		
		XmlParser parser 						= new XmlParser();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("notificationCampaign");
		ArrayList<NotificationBean> arrayList 	= new ArrayList<NotificationBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			NotificationBean notification		= new NotificationBean();
			
			notification.setNotificationCampaignId(parser.getValue(e, "notificationCampaignId"));
			notification.setNotificationId(parser.getValue(e, "notificationId"));
			notification.setNotificationText(parser.getValue(e, "notificationText"));
			arrayList.add(notification);
			
		}
		
		return arrayList;
		
	}
	
	/**
	 * Collects appUserList entries into a list of SocialBean and wraps it in a SocialBeanList,
	 * which carries an empty list when none match.
	 */
	public static SocialBeanList getSocialBeanList(String xmlResponse){
		
		XmlParser parser 						= new XmlParser();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("appUserList");
		SocialBeanList items					= new SocialBeanList();
		List<SocialBean> arrayList 				= new ArrayList<SocialBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			
			SocialBean socialBean				= new SocialBean ();
			
			socialBean.setAppUserPicture(parser.getValue(e, "appUserPicture"));
			socialBean.setFirstName(parser.getValue(e, "firstName"));
			socialBean.setLastName(parser.getValue(e, "lastName"));
			socialBean.setId(parser.getValue(e, "id"));
			socialBean.setUsername(parser.getValue(e, "username"));
			arrayList.add(socialBean);
			
		}
		items.setSocialBeans(arrayList);
		return items;
		
	}
	
	/**
	 * Returns null when the response has no statusMessage element; with several, the bean is
	 * created once and holds the code and message of the last one.
	 */
	public static StatusCode getStatusCode(String xmlResponse){
		
		XmlParser parser 						= new XmlParser();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("statusMessage");
		StatusCode statusCode					= null;
		for (int i=0; i<nodeList.getLength(); i++) {
			if(statusCode == null)
				statusCode  = new StatusCode();
			Element e 							= (Element) nodeList.item(i);
			
			statusCode.setCode(parser.getValue(e, "code"));
			statusCode.setMessage(parser.getValue(e, "message"));
			
		}
		return statusCode;
		
	}
	
	/**
	 * Returns null for null input; otherwise a bean is always returned, filled from the scratch
	 * fields, so it carries the values of the last appUserResult here or, when there is none,
	 * whatever an earlier call on this instance left.
	 */
	public NumberVerificationBean getVerify(String xmlResponse) {

		NumberVerificationBean numVery=null;
		if (xmlResponse != null)
		{
				XmlParser parser 				= new XmlParser();
				NodeList nodeList 				= parser.getDomElement(xmlResponse).getElementsByTagName("appUserResult");
	
			for (int i=0; i<nodeList.getLength(); i++) {
				Element e 		= (Element) nodeList.item(i);
				id 				= parser.getValue(e, "id");
				mobileNo 		= parser.getValue(e, "mobileNo");
				code 			= parser.getValue(e, "code");
				countryCode 	= parser.getValue(e, "countryCode");
				message 		= parser.getValue(e, "message");
				securityCode 	= parser.getValue(e, "securityCode");
				senderId 		= parser.getValue(e, "senderId");
	
				Log.e("code-->", code);
			}

			numVery 				=new NumberVerificationBean();
			numVery.setCode(code);
			numVery.setCountrycode(countryCode);
			numVery.setId(id);
			numVery.setMessage(message);
			numVery.setNumber(mobileNo);
			numVery.setSecurityCode(securityCode);
			numVery.setSenderId(senderId);
		}
		return numVery;
		
	}

	/**
	 * Always returns a bean; for null input or a code other than "0" it is left empty.
	 */
	public BaseUrlBean getBaseUrl(String xmlResponse) {
		BaseUrlBean baseUrlBean 		= new BaseUrlBean();
		if(xmlResponse!= null)
		{
		XmlParser parser 				= new XmlParser();
		Document doc 					= parser.getDomElement(xmlResponse);
		NodeList doc_new = doc.getElementsByTagName("baseUrl");
		// The status is the text of the first code element anywhere in the document, so the
		// response must contain at least one.
		String code 					= doc.getElementsByTagName("code").item(0).getTextContent();


		// With status "0", all ten URL tags must be present, since the text of the first of each
		// is copied into the bean.
		if (code.equalsIgnoreCase("0")) {

			Node categoryUrl 			= doc.getElementsByTagName("categoryUrl").item(0);
			Node coupenUrl 				= doc.getElementsByTagName("coupenUrl").item(0);
			Node mediaUrl 				= doc.getElementsByTagName("mediaUrl").item(0);
			Node aboutUs_eng			= doc.getElementsByTagName("aboutUsEngUrl").item(0);
			Node aboutUs_ar			    = doc.getElementsByTagName("aboutUsArbUrl").item(0);
			Node termsConditionArbUrl	= doc.getElementsByTagName("termsConditionArbUrl").item(0);
			Node termsConditionEngUrl	= doc.getElementsByTagName("termsConditionEngUrl").item(0);
			Node userPhotoUrl			= doc.getElementsByTagName("userPhotoUrl").item(0);
			Node contactUsEn			= doc.getElementsByTagName("contactUsEngUrl").item(0);
			Node contactUsAr			= doc.getElementsByTagName("contactUsArbUrl").item(0);
			
			
			
			baseUrlBean.setCategoryUrl(categoryUrl.getTextContent());
			baseUrlBean.setCoupenUrl(coupenUrl.getTextContent());
			baseUrlBean.setMediaUrl(mediaUrl.getTextContent());
			baseUrlBean.setAboutUs(aboutUs_eng.getTextContent());
			baseUrlBean.setAboutUs_ar(aboutUs_ar.getTextContent());
			baseUrlBean.setTermsConditionArbUrl(termsConditionArbUrl.getTextContent());
			baseUrlBean.setTermsConditionEngUrl(termsConditionEngUrl.getTextContent());
			baseUrlBean.setUserPhotoUrl(userPhotoUrl.getTextContent());
			baseUrlBean.setContactUs_ar(contactUsAr.getTextContent());
			baseUrlBean.setContactUs_eng(contactUsEn.getTextContent());
		}
		}
		return baseUrlBean;
	}

	/**
	 * Yields "0" for null input; otherwise the text of the first rewardPoint element, which the
	 * response must then contain.
	 */
	public String getMyRewardPoints(String xmlResponse) {
		String point		= "0";
		if(xmlResponse!= null)
		{
			XmlParser parser 	= new XmlParser();
			Document doc 		= parser.getDomElement(xmlResponse);
			point 				= doc.getElementsByTagName("rewardPoint").item(0).getTextContent();
		}	
		return point;
	}
	
	
	/**
	 * Returns null unless the raw text contains "SUCCESS"; the test is a plain substring search,
	 * so it matches that word anywhere in the response, in a tag, attribute or value.
	 */
	public OfferValidDate checkValidDates(String xmlResponse)
	{
		OfferValidDate offerValidDate = null;
		
		
		
		if(xmlResponse!= null)
		{
			if(xmlResponse.contains("SUCCESS"))
			{	
				offerValidDate = new OfferValidDate();
				XmlParser parser 	= new XmlParser();
				Document doc 		= parser.getDomElement(xmlResponse);
				// Each of the five tags must be present once the SUCCESS test passes, as the text
				// of the first match of each is read.
				offerValidDate.setEndDate(doc.getElementsByTagName("endDate").item(0).getTextContent());
				offerValidDate.setIsValidDates(doc.getElementsByTagName("isValidDates").item(0).getTextContent());
				offerValidDate.setRemarks(doc.getElementsByTagName("remarks").item(0).getTextContent());
				offerValidDate.setStartDate(doc.getElementsByTagName("startDate").item(0).getTextContent());
				offerValidDate.setStatus(doc.getElementsByTagName("status").item(0).getTextContent());
			}
		}	
		return offerValidDate;
	}

	/**
	 * Copies the code and message of the last statusMessage into an ImageBean; with none, the bean
	 * is returned with both unset.
	 */
	public ImageBean getimage(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("statusMessage");
		ImageBean imageBean 							= new ImageBean();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							        = (Element) nodeList.item(i);
			
			imageBean.setCode(parser.getValue(e, "code"));
			imageBean.setMessage(parser.getValue(e, "message"));
			Log.e("Image Upload code-->", imageBean.getCode());
		}
		return imageBean;
}
	
	/**
	 * Any exception raised while parsing or reading is replaced by a new Exception with an empty
	 * message, so callers see neither its type nor its cause.
	 */
	public NumberValidationBean getVali(String xmlResponse) throws Exception
	{
		try {
			XmlParser parser = new XmlParser();
			NodeList nodeList = parser.getDomElement(xmlResponse).getElementsByTagName("appUserResult");

			for (int i = 0; i < nodeList.getLength(); i++) {
				Element e = (Element) nodeList.item(i);
				id = parser.getValue(e, "id");
				mobileNo = parser.getValue(e, "mobileNo");
				code = parser.getValue(e, "code");
				countryCode = parser.getValue(e, "countryCode");
				message = parser.getValue(e, "message");
				// The security code is read from the element named "securitCode" into the scratch
				// field.
				securityCode = parser.getValue(e, "securitCode");
				status = parser.getValue(e, "status");
				username = parser.getValue(e, "username");
				Log.e("code-->", code);
			}
			// Like getVerify, the bean is built from the scratch fields even when no appUserResult
			// element was found.
			NumberValidationBean numVal = new NumberValidationBean();
			numVal.setCode(code);
			numVal.setCountrycode(countryCode);
			numVal.setId(id);
			numVal.setMessage(message);
			numVal.setNumber(mobileNo);
			numVal.setStatus(status);
			numVal.setUsername(username);
			return numVal;
		} catch (Exception e) {
			throw new Exception("");
		}
	}
	
	/**
	 * Returns null only when the response has neither an appUser nor a statusMessage element; with
	 * several appUser elements each one replaces the bean, so the last wins.
	 */
	public ProfileBean getProfile(String xmlResponse) {
		XmlParser parser 						= new XmlParser();
		Document doc 							= parser.getDomElement(xmlResponse);
		NodeList nodeList 						= doc.getElementsByTagName("appUser");
		ProfileBean profilebean					= null;
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							= (Element) nodeList.item(i);
			profilebean							= new ProfileBean();	
			profilebean.setId(parser.getValue(e, "id"));
			profilebean.setCountryCode(parser.getValue(e, "countryCode"));
			profilebean.setCreatedDate(parser.getValue(e, "createdDate"));
			// The optional fields are set only when their tag name occurs somewhere in the raw
			// response text, not necessarily inside this appUser element.
			if(xmlResponse.contains("ageGroupId"))
			profilebean.setAgeGroupId(parser.getValue(e, "ageGroupId"));
			if(xmlResponse.contains("firstName"))
			profilebean.setFirstName(parser.getValue(e, "firstName"));
			if(xmlResponse.contains("genderId"))
			profilebean.setGenderId(parser.getValue(e, "genderId"));
			if(xmlResponse.contains("lastName"))
			profilebean.setLastName(parser.getValue(e, "lastName"));
			profilebean.setMobileNo(parser.getValue(e, "mobileNo"));
			if(xmlResponse.contains("nationalityId"))
			profilebean.setNationalityId(parser.getValue(e, "nationalityId"));
			if(xmlResponse.contains("securityCode"))
			profilebean.setSecurityCode(parser.getValue(e, "securityCode"));
			profilebean.setStatus(parser.getValue(e, "status"));
			profilebean.setUsername(parser.getValue(e, "username"));
			// The email id is filled from the username element, so both fields hold the same
			// value.
			profilebean.setEmailId(parser.getValue(e, "username"));
			if(xmlResponse.contains("langPref"))
			profilebean.setLangPref(parser.getValue(e, "langPref"));
			if(xmlResponse.contains("appUserPicture"))
			profilebean.setImage(parser.getValue(e, "appUserPicture"));
			// When the tag name does not appear, mobileVerified and emailVerified default to "N"
			// rather than being left unset.
			if(xmlResponse.contains("mobileVerified"))
			profilebean.setIsMobileVerified(parser.getValue(e, "mobileVerified"));
			else
			profilebean.setIsMobileVerified("N");
			if(xmlResponse.contains("emailVerified"))
			profilebean.setEmailVerified(parser.getValue(e, "emailVerified"));
			else
			profilebean.setEmailVerified("N");
			if(xmlResponse.contains("facebookId"))
			profilebean.setFacebookId(parser.getValue(e, "facebookId"));
			if(xmlResponse.contains("googleplusId"))
			profilebean.setGoogleplusId(parser.getValue(e, "googleplusId"));
		}
		
		 // The status code and message go into the same bean, and a bean is created here when no
		 // appUser element was present, so a pure status response still returns a ProfileBean.
		 nodeList 								= doc.getElementsByTagName("statusMessage");
				for (int i=0; i<nodeList.getLength(); i++) {
					if(profilebean==null)
						profilebean					= new ProfileBean();				
					Element e 							= (Element) nodeList.item(i);
					profilebean.setCode(parser.getValue(e, "code"));
					profilebean.setMessage(parser.getValue(e, "message"));
				}
		return profilebean;
	}

	/**
	 * Writes the parsed values into AppSharedPreference globals and shared preferences instead of
	 * returning them.
	 */
	public void getUserInfo(String xmlResponse, Context activity) {
		XmlParser parser 					= new XmlParser();
		Document doc 						= parser.getDomElement(xmlResponse);
		NodeList nodeList 					= doc.getElementsByTagName("deviceId");
		NodeList nodeId 					= doc.getElementsByTagName("id");
		// Both values come from the first deviceId and the first id element in document order,
		// wherever they sit, and each element must exist.
		String deviceId 							= nodeList.item(0).getTextContent();
		String id 							= nodeId.item(0).getTextContent();

		AppSharedPreference.APP_USER_DEVICE_ID_Global=id;
		AppSharedPreference.APP_USER_ID_Global=deviceId;
		MyUtility.saveSharedPreferences("appUserDeviceId", id, activity);
		// The language is stored as "English" when MyUtility.getLanguage returns true and "Arabic"
		// otherwise, under both the lang_pref and Language keys.
		MyUtility.saveSharedPreferences("lang_pref", (MyUtility.getLanguage(activity))?"English" : "Arabic", activity);
		MyUtility.saveSharedPreferences("Language",(MyUtility.getLanguage(activity))?"English" : "Arabic", activity);
	}

	/**
	 * Gathers a campaign's map points, media items and the website, contact number and footer
	 * texts into one DetailPageBean; map location names are kept without the campaign id suffix.
	 */
	public DetailPageBean getDetailPageBean(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		Document doc 									= parser.getDomElement(xmlResponse);
		NodeList nodeList 								= doc.getElementsByTagName("campaignMap");
		ArrayList<CampaignMapBean> arrayList		 	= new ArrayList<CampaignMapBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			CampaignMapBean campainMap			    = new CampaignMapBean();
			campainMap.setCampaignId(parser.getValue(e, "campaignId"));
			campainMap.setContactNo(parser.getValue(e, "contactNo"));
			campainMap.setCreatedBy(parser.getValue(e,"createdBy"));
			campainMap.setCreatedOn(parser.getValue(e,"createdOn"));
			campainMap.setId(parser.getValue(e, "id"));
			campainMap.setLatitude(parser.getValue(e, "latitude"));
			campainMap.setLocationName(parser.getValue(e, "locationName"));
			campainMap.setLocationNameAr(parser.getValue(e, "locationNameAr"));
			campainMap.setLongitude(parser.getValue(e, "longitude"));
			campainMap.setMapRadius(parser.getValue(e, "mapRadius"));
			campainMap.setStatus(parser.getValue(e, "status"));
			arrayList.add(campainMap);
		}
		NodeList nodeList2 								= doc.getElementsByTagName("campaignMedia");
		ArrayList<CampaignMediaBean> arrayList2		 	= new ArrayList<CampaignMediaBean>();
		for (int i=0; i<nodeList2.getLength(); i++) {
			Element e 							    	= (Element) nodeList2.item(i);
			CampaignMediaBean campainMedia			    = new CampaignMediaBean();
			campainMedia.setCampaignId(parser.getValue(e, "campaignId"));
			campainMedia.setContentType(parser.getValue(e, "contentType"));
			campainMedia.setContentTypeAr(parser.getValue(e, "contentTypeAr"));
			campainMedia.setCreatedBy(parser.getValue(e, "createdBy"));
			campainMedia.setCreatedOn(parser.getValue(e, "createdOn"));
			campainMedia.setFileExtension(parser.getValue(e, "fileExtension"));
			campainMedia.setFileExtensionAr(parser.getValue(e, "fileExtensionAr"));
			campainMedia.setFileUrl(parser.getValue(e, "fileUrl"));
			campainMedia.setFileUrlAr(parser.getValue(e, "fileUrlAr"));
			String displayOrder = 							parser.getValue(e, "displayOrder");
			// A blank or missing display order gets "1000" followed by the element's index as
			// text: the third media item (i = 2) becomes "10002". Present values are trimmed.
			campainMedia.setDisplayOrder(displayOrder!=null && !displayOrder.equals("")?displayOrder.trim():"1000"+i);
			campainMedia.setId(parser.getValue(e, "id"));
			campainMedia.setStatus(parser.getValue(e, "status"));
			campainMedia.setType(parser.getValue(e, "type"));
			campainMedia.setPublishedUrl(parser.getValue(e, "publishedUrl"));
			campainMedia.setPublishedUrlAr(parser.getValue(e, "publishedUrlAr"));
			arrayList2.add(campainMedia);
		}
		
		DetailPageBean bean 	= new DetailPageBean();
		
		// Each of these four takes the first matching element in document order, so contactNo may
		// come from inside a campaignMap element; a missing tag becomes an empty string.
		Node website 	= doc.getElementsByTagName("websiteUrl").item(0);
		Node contactNo 	= doc.getElementsByTagName("contactNo").item(0);
		Node footer 	= doc.getElementsByTagName("campaign_footer").item(0);
		Node footer_ar 	= doc.getElementsByTagName("campaign_footer_ar").item(0);
		bean.setWebsite( website==null? "" : website.getTextContent());
		bean.setContactNo(contactNo ==null? "" :contactNo.getTextContent());
		bean.setFooter( footer !=null?footer.getTextContent():"");

		bean.setFooter_ar(footer_ar != null?footer_ar.getTextContent():"");
		
		bean.setCampaignMapBeans(arrayList);
		bean.setCampaignMediaBeans(arrayList2);
		return bean;
	}

	/**
	 * Builds one UserReviewBean per reviewItemList element and turns each reviewDate into a
	 * relative time label from the activity's string resources.
	 */
	public ArrayList<UserReviewBean> getUserReviewBean(String xmlResponse, Activity activity) {
		XmlParser parser 								= new XmlParser();
		Document doc 									= parser.getDomElement(xmlResponse);
		NodeList nodeList 								= doc.getElementsByTagName("reviewItemList");
		// The pattern expects text such as "2000-01-02T10:20:30+0400"; the Z field reads the
		// numeric zone offset.
		SimpleDateFormat  formatter=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ",  Locale.ENGLISH);
		ArrayList<UserReviewBean> reviewBeans = new ArrayList<UserReviewBean>();
		// Formatting the current time and parsing it back drops the milliseconds, so the reference
		// time has whole-second precision like the review dates.
		String dateNow=formatter.format(new Date(System.currentTimeMillis()));
		Date now=null;
				
		try{
			now=formatter.parse(dateNow);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		

		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 						        = (Element) nodeList.item(i);
			UserReviewBean userreviewBean		    = new UserReviewBean();
			userreviewBean.setCommentText(parser.getValue(e, "commentText"));
			userreviewBean.setCommentTextAr(parser.getValue(e, "commentTextAr"));
			userreviewBean.setUserId(parser.getValue(e,"userId"));
			userreviewBean.setLangPref(parser.getValue(e,"langPref"));
			userreviewBean.setStar(parser.getValue(e,"star"));
				
			String time=parser.getValue(e, "reviewDate");
			// strip non-ASCII characters before parsing the date
			time=time.replaceAll("[^\\x00-\\x7F]", "");
			String text;
			try {
				Date dateTime=formatter.parse(time);
				userreviewBean.setDateTime(dateTime);
				userreviewBean.setTimeInMills(dateTime.getTime());
				// The difference is truncated toward zero by each TimeUnit conversion: 90 seconds
				// gives 1 minute, 3 hours 59 minutes gives 3 hours, and 47 hours gives 1 day.
				long diff =now.getTime()-dateTime.getTime();
				long diffInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
				long diffMin = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
				// Five minutes are added to the seconds value only, so this first test applies
				// when diffSec is at most 60, which needs a difference of at most minus 240
				// seconds while diffMin stays 0.
				long diffSec = TimeUnit.SECONDS.convert(diff,TimeUnit.MILLISECONDS)+(5*60);
				if(diffSec<=60 && diffMin==0)
				{
					text=activity.getString(R.string.just_now);
				}else
				{	
					
					// The chain gives: 0 minutes, "just now"; 1, "1 min ago"; 2 to 60, "N mins
					// ago"; 61 to 119, "1 hour ago"; more hours within the first day, "N hours
					// ago"; then days up to 30. Any negative diffMin, for a date later than now,
					// also falls into the minutes branch and shows "just now".
					if(diffMin==0)
						text=activity.getString(R.string.just_now);
				
					else if(diffMin==1)
				
					text=diffMin+" "+activity.getString(R.string.min_ago);
					else if(diffMin<=60 && diffMin<120)
				{
				if(diffMin<1)
					text=activity.getString(R.string.just_now);
				else
				text=diffMin+" "+activity.getString(R.string.mins_ago);	
					
				}else if(diffInDays==0)
				{
					if(TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS)==1)
					text=(TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS))+" " +activity.getString(R.string.hour_ago);
				else
					text=(TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS))+" " +activity.getString(R.string.hours_ago);
				}else if(diffInDays==1)
				{
				text=diffInDays+" "+activity.getString(R.string.day_ago);
				}
				else if(diffInDays<31)
				{
				text=diffInDays+" "+activity.getString(R.string.days_ago);
				}
				else if(diffInDays<365)
				{
				// From 31 days on, the label is an empty string.
				text="" ;
					}else
				{
				text="" ;	

				}
				}
				
				// When the date cannot be parsed the exception is printed, the review date text
				// stays unset, and the bean is still added to the list.
				userreviewBean.setReviewDate(text);
				
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			userreviewBean.setUserImage(parser.getValue(e,"appUserPicture"));
			userreviewBean.setStar(parser.getValue(e, "star"));
			userreviewBean.setUserName(parser.getValue(e, "username"));
			userreviewBean.setStatus(parser.getValue(e, "status"));
			reviewBeans.add(userreviewBean);
		}
		return reviewBeans;
	}

	/**
	 * The first six tags are required, since their first match is read directly; the four location
	 * and outlet tags are copied only when present.
	 */
	public CampaignBean getCampaignBean(String xmlResponse) {
		XmlParser parser = new XmlParser();
		Document doc = parser.getDomElement(xmlResponse);
		CampaignBean campaign = new CampaignBean();

			campaign.setBrandName(doc.getElementsByTagName("brandName").item(0).getTextContent());
			campaign.setBrandNameAr(doc.getElementsByTagName("brandNamear").item(0).getTextContent());
			campaign.setCategoryId(doc.getElementsByTagName("categoryId").item(0).getTextContent());
			campaign.setPromotionText(doc.getElementsByTagName("promotionText").item(0).getTextContent());
			campaign.setPromotionTextAr(doc.getElementsByTagName("promotionTextar").item(0).getTextContent());
			campaign.setWebsiteUrl(doc.getElementsByTagName("websiteUrl").item(0).getTextContent());
			
			if (doc.getElementsByTagName("locationEng") != null && doc.getElementsByTagName("locationEng").getLength() > 0 )
			{
				campaign.setLocationEng(doc.getElementsByTagName("locationEng").item(0).getTextContent());
			}
			if (doc.getElementsByTagName("locationArb") != null && doc.getElementsByTagName("locationArb").getLength() > 0 )
			{
				campaign.setLocationArb(doc.getElementsByTagName("locationArb").item(0).getTextContent());
			}
			if (doc.getElementsByTagName("outletDetailsEng") != null && doc.getElementsByTagName("outletDetailsEng").getLength() > 0 )
			{
				campaign.setOutletDetailsEng(doc.getElementsByTagName("outletDetailsEng").item(0).getTextContent());
			}
			if (doc.getElementsByTagName("outletDetailsArb") != null && doc.getElementsByTagName("outletDetailsArb").getLength() > 0 )
			{
				campaign.setOutletDetailsArb(doc.getElementsByTagName("outletDetailsArb").item(0).getTextContent());
			}
		return campaign;
	}

	/**
	 * Reads campaignMapItem elements, and like the campaign list variant appends "." and the
	 * campaign id to both location names.
	 */
	public ArrayList<CampaignMapBean> getCampaignMapBeans(
			String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("campaignMapItem");
		ArrayList<CampaignMapBean> arrayList		 	= new ArrayList<CampaignMapBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			CampaignMapBean campainMap			    = new CampaignMapBean();
			
			campainMap.setCampaignId(parser.getValue(e, "campaignId"));
			campainMap.setContactNo(parser.getValue(e, "contactNo"));
			campainMap.setCampaignName(parser.getValue(e,"campaignName"));
			campainMap.setCampaignNameAr(parser.getValue(e,"campaignNameAr"));
			campainMap.setId(parser.getValue(e, "id"));
			campainMap.setLatitude(parser.getValue(e, "latitude"));
			campainMap.setLocationName(parser.getValue(e, "locationName")+"."+parser.getValue(e, "campaignId"));
			campainMap.setLocationNameAr(parser.getValue(e, "locationNameAr")+"."+parser.getValue(e, "campaignId"));
			campainMap.setLongitude(parser.getValue(e, "longitude"));
			campainMap.setMapRadius(parser.getValue(e, "mapRadius"));
			campainMap.setStatus(parser.getValue(e, "status"));
			arrayList.add(campainMap);
			
		}

		return arrayList;
	
	}

	/**
	 * Returns null when the document cannot be built. Options and option logs are collected from
	 * the whole document first and attached only inside the polls loop, so a response without a
	 * polls element returns a bean with no options or logs set.
	 */
	public PollResultBean getPoll(String xmlResponse) {
		XmlParser parser 									= new XmlParser();
		PollResultBean resultBean							= new PollResultBean();
		Document doc 										= parser.getDomElement(xmlResponse);
		if (doc == null)
			return null;
		NodeList nodeList 								= doc.getElementsByTagName("pollOption");
		ArrayList<PollOptionBean> optionBeans = new ArrayList<PollOptionBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			PollOptionBean  bean				    = new PollOptionBean();
			bean.setOptiontext(parser.getValue(e, "optionText"));
			bean.setPollId(parser.getValue(e, "pollId"));
			bean.setId(parser.getValue(e,"id"));
			bean.setOptiontextAr(parser.getValue(e, "optionTextAr"));
			bean.setOptionCount(parser.getValue(e, "optionCount"));
			bean.setOptionCountAr(parser.getValue(e, "optionCountAr"));
			optionBeans.add(bean);
			
		}
		nodeList 								= doc.getElementsByTagName("pollOptionLog");
		ArrayList<PollOptionLogBean> logbean	= new ArrayList<PollOptionLogBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			PollOptionLogBean bean				    = new PollOptionLogBean();
			bean.setAppUserId(parser.getValue(e, "appUserId"));
			bean.setPollId(parser.getValue(e, "pollId"));
			bean.setId(parser.getValue(e,"id"));
			bean.setPollOptionId(parser.getValue(e, "pollOptionId"));
			logbean.add(bean);
			
		}
		// With several polls elements, the result carries the last poll's id, question and status,
		// while the same option and log lists are attached for every poll.
		nodeList 							= doc.getElementsByTagName("polls");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e = (Element) nodeList.item(i);
			
			resultBean.setOptions(optionBeans);
			resultBean.setOptionloglist(logbean);
			resultBean.setId( parser.getValue(e,"id"));
			resultBean.setPollQuestion(parser.getValue(e,"pollQuestion"));
			resultBean.setPollQuestionAr(parser.getValue(e, "pollQuestionAr"));
			resultBean.setStatus(parser.getValue(e, "status"));
		}
		return resultBean;
	}
	/**
	 * Unlike getPoll, every polls element becomes its own PollQuestionBean, options are attached
	 * even when there are no polls, and option ids are not read.
	 */
	public PollResultBean getPollList(String xmlResponse) {
		XmlParser parser 									= new XmlParser();
		PollResultBean resultBean							= new PollResultBean();
		Document doc 										= parser.getDomElement(xmlResponse);
		NodeList nodeList 								= doc.getElementsByTagName("pollOption");
		ArrayList<PollOptionBean> optionBeans = new ArrayList<PollOptionBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			PollOptionBean  bean				    = new PollOptionBean();
			bean.setOptiontext(parser.getValue(e, "optionText"));
			bean.setPollId(parser.getValue(e, "pollId"));
			bean.setOptiontextAr(parser.getValue(e, "optionTextAr"));
			bean.setOptionCount(parser.getValue(e, "optionCount"));
			bean.setOptionCountAr(parser.getValue(e, "optionCountAr"));
			optionBeans.add(bean);
			
		}
		resultBean.setOptions(optionBeans);
		nodeList 				= doc.getElementsByTagName("polls");
		ArrayList<PollQuestionBean> arrayList= new ArrayList<PollQuestionBean>();
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e = (Element) nodeList.item(i);
			PollQuestionBean bean	= new PollQuestionBean();
			bean.setId(parser.getValue(e,"id"));
			bean.setPollQuestion(parser.getValue(e,"pollQuestion"));
			bean.setPollQuestionAr(parser.getValue(e, "pollQuestionAr"));
			bean.setStatus(parser.getValue(e, "status"));
			arrayList.add(bean);
		}
		resultBean.setQuestions(arrayList);
		return resultBean;
	}

	/**
	 * The like count is simply the number of likesItemList elements in the response, zero when
	 * there are none.
	 */
	public int getLikeCount(String xmlResponse) {
		XmlParser parser 					= new XmlParser();
		NodeList nodeList 					= parser.getDomElement(xmlResponse).getElementsByTagName("likesItemList");
		return nodeList.getLength();
	}

	/**
	 * Returns the categoryId of each favoriteCategoryList element in document order.
	 */
	public ArrayList<String> getFavouriteList(String xmlResponse) {
		XmlParser parser 						= new XmlParser();
		ArrayList<String> favouriteList= new ArrayList<String>();
		NodeList nodeList 						= parser.getDomElement(xmlResponse).getElementsByTagName("favoriteCategoryList");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			favouriteList.add(parser.getValue(e,"categoryId"));
		}
		return favouriteList;
	}

	/**
	 * Parses category items like getmostvisited but keeps noOfHits as sent, sets no sort label and
	 * removes no category; the list is filled only when the last statusMessage code is "0".
	 */
	public ArrayList<CategoryBean> getFavouriteCategoryList(String xmlResponse, Context activity) {
		XmlParser parser 					= new XmlParser();
		Document doc 						= parser.getDomElement(xmlResponse);
		ArrayList<CategoryBean> categorybeanlist = new ArrayList<CategoryBean>();
		
		String code 						= null;
		String message 						= null;
		int density 						= activity.getResources().getDisplayMetrics().densityDpi;
		NodeList nodeList 					= doc.getElementsByTagName("statusMessage");
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 						= (Element) nodeList.item(i);
			code 							= parser.getValue(e, "code");
			message 						= parser.getValue(e, "message");
		}

		if (code.equalsIgnoreCase("0")) {
			nodeList 						= doc.getElementsByTagName("categoryItem");
			for (int i=0; i<nodeList.getLength(); i++) {
				CategoryBean categorybean 					= new CategoryBean();
				Element e 									= (Element) nodeList.item(i);
				categorybean.setNoOfCampaign(parser.getValue(e,"noOfCampaign"));
				categorybean.setNoOfCampaignAr(parser.getValue(e,"noOfCampaignAr"));
				categorybean.setNoOfInnerCategory(parser.getValue(e,"noOfInnerCategory"));

				// As in getmostvisited, every category inside one categoryItem writes into the
				// same bean, so the last category's values remain.
				NodeList nodeList2 = e.getElementsByTagName("category");
				for (int j=0; j<nodeList2.getLength();j++) {
					Element e2 		= (Element) nodeList2.item(j);

					categorybean.setCategoryName(parser.getValue(e2,"categoryName"));
					categorybean.setCatUrl(parser.getValue(e2,"url"));
					categorybean.setCatUrlAr(parser.getValue(e2,"urlArb"));
					categorybean.setCategoryNameAr(parser.getValue(e2,"categoryNameAr"));
					categorybean.setDisplayOrder(parser.getValue(e2,"displayOrder"));
					categorybean.setId(parser.getValue(e2,"id"));
					categorybean.setIsMostVisited(parser.getValue(e2,"isMostVisited"));
					categorybean.setIsParent(parser.getValue(e2,"isParent"));
					categorybean.setNoOfHits(parser.getValue(e2,"noOfHits"));
					categorybean.setParentId(parser.getValue(e2,"parentId"));
					categorybean.setUpdatedBy(parser.getValue(e2,"updateBy"));
					categorybean.setUpdatedDate(parser.getValue(e2,"updatedDate"));
					categorybean.setCategoryImage(parser.getValue(e2,"categoryImage"));

					// Here medium density reads the mdpi field and any density outside the four
					// named ones reads the xhdpi field.
					switch (density) {
                    case DisplayMetrics.DENSITY_LOW:
                    	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480ldpi"));
                        break;
                        case DisplayMetrics.DENSITY_MEDIUM:
                        	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480mdpi"));
                        break;
                case DisplayMetrics.DENSITY_HIGH:
                	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480hdpi"));
                   break;

                case DisplayMetrics.DENSITY_XHIGH:
                	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480xhdpi"));
                   break;
                default:
                	categorybean.setImage_url(parser.getValue(e2,"androidNormal320X480xhdpi"));
                   break;
					}
				}

				categorybeanlist.add(categorybean);
			}
		}

		return categorybeanlist;
	}
	
	/**
	 * Builds one CampaignCouponBean per campaignCoupon element; the element's id is stored as the
	 * coupon id.
	 */
	public ArrayList<CampaignCouponBean> getCampaignCoupon(
			String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		ArrayList<CampaignCouponBean> CouponList= new ArrayList<CampaignCouponBean>();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("campaignCoupon");
		
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    = (Element) nodeList.item(i);
			CampaignCouponBean bean			    	= new CampaignCouponBean();
			bean.setCampaignId(parser.getValue(e, "campaignId"));
			bean.setCouponId(parser.getValue(e, "id"));
			bean.setContenttype(parser.getValue(e,"contentType"));
			bean.setContentTypeAr(parser.getValue(e, "contentTypeAr"));
			bean.setCouponEndDate(parser.getValue(e, "couponEndDate"));
			bean.setCouponText(parser.getValue(e, "couponText"));
			bean.setCouponTextAr(parser.getValue(e, "couponTextAr"));
			bean.setCouponUrl(parser.getValue(e, "couponUrl"));
			bean.setCouponUrlAr(parser.getValue(e, "couponUrlAr"));
			bean.setCreatedBy(parser.getValue(e, "createdBy"));
			bean.setCouponExtension(parser.getValue(e, "couponExtension"));
			bean.setCreatedOn(parser.getValue(e, "createdOn"));
			bean.setMobileCoupon(parser.getValue(e, "mobileCoupon"));
			bean.setCouponExtensionAr(parser.getValue(e, "couponExtensionAr"));
			bean.setNoOfCoupon(parser.getValue(e, "noOfCoupon"));
			bean.setNoOfCouponUsed(parser.getValue(e, "noOfCouponUsed"));
			bean.setValidateCoupon(parser.getValue(e, "validateCoupon"));
			CouponList.add(bean);
			
		}
		
		return CouponList;
	}

	/**
	 * Model and type are stored as the vehicleModelId and vehicleTypeId values, not as names, so
	 * callers match them against the lists from getVehicleModels and getVehicleTypes.
	 */
	public ArrayList<ParkingVehicle> getParkingVehicle(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		ArrayList<ParkingVehicle> parkingVehicles		= new ArrayList<ParkingVehicle>();
		Document doc 									= parser.getDomElement(xmlResponse);
		NodeList nodeList 								= doc.getElementsByTagName("vehicle");
		
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    	= (Element) nodeList.item(i);
			ParkingVehicle bean			    			= new ParkingVehicle();
			bean.setCode(parser.getValue(e, "plateCode"));
			bean.setModel(parser.getValue(e, "vehicleModelId"));
			bean.setType(parser.getValue(e, "vehicleTypeId"));
			bean.setPlateNumber(parser.getValue(e, "plateNumber"));
			bean.setId(parser.getValue(e, "id"));
			parkingVehicles.add(bean);
		}
		
		return parkingVehicles;
	}

	/**
	 * Each model keeps its vehicleTypeId, which links it to an entry from getVehicleTypes.
	 */
	public ArrayList<VehicleModel> getVehicleModels(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		ArrayList<VehicleModel> vehicleModels			= new ArrayList<VehicleModel>();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("vehicleModel");
		
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    	= (Element) nodeList.item(i);
			VehicleModel bean			    			= new VehicleModel();
			bean.setName(parser.getValue(e, "vehicleModelName"));
			bean.setNameAr(parser.getValue(e, "vehicleModelNameAr"));
			bean.setTypeId(parser.getValue(e, "vehicleTypeId"));
			bean.setId(parser.getValue(e, "id"));
			vehicleModels.add(bean);
		}
		
		return vehicleModels;
	}

	/**
	 * Builds one VehicleType per vehicleType element with id and both names.
	 */
	public ArrayList<VehicleType> getVehicleTypes(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		ArrayList<VehicleType> vehicleTypes			= new ArrayList<VehicleType>();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("vehicleType");
		
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    	= (Element) nodeList.item(i);
			VehicleType bean			    			= new VehicleType();
			bean.setName(parser.getValue(e, "vehicleName"));
			bean.setNameAr(parser.getValue(e, "vehicleNameAr"));
			bean.setId(parser.getValue(e, "id"));
			vehicleTypes.add(bean);
		}
		
		return vehicleTypes;
	}

	/**
	 * Copies each vehicleParkingHistory element's plate, times, source and ticket number as text,
	 * with no parsing of the times.
	 */
	public ArrayList<ParkingHistory> getParkingHistory(String xmlResponse) {
		XmlParser parser 								= new XmlParser();
		ArrayList<ParkingHistory> parkingHistories		= new ArrayList<ParkingHistory>();
		NodeList nodeList 								= parser.getDomElement(xmlResponse).getElementsByTagName("vehicleParkingHistory");
		
		for (int i=0; i<nodeList.getLength(); i++) {
			Element e 							    	= (Element) nodeList.item(i);
			ParkingHistory bean			    			= new ParkingHistory();
			bean.setPlateNumber(parser.getValue(e, "carPlateNo"));
			bean.setStartTime(parser.getValue(e, "startTime"));
			bean.setEndTime(parser.getValue(e, "endTime"));
			bean.setCode(parser.getValue(e, "plateCode"));
			bean.setId(parser.getValue(e, "id"));
			bean.setSmsFrom(parser.getValue(e, "smsFrom"));
			bean.setSource(parser.getValue(e, "source"));
			bean.setTicket(parser.getValue(e, "ticketNo"));
			parkingHistories.add(bean);
		}
		
		return parkingHistories;
	}
}
