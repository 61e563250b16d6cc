/*
 * Serializable record for one campaign, holding paired English and Arabic strings for brand,
 * promotion text, likes, rate count, hits, location and outlet details. Beside the data it carries
 * code, mesage and exception strings. An int type is checked against the ITEM and SECTION
 * constants. Every accessor is a plain get or set with no checks.
 */
package com.velrador.bean;

import java.io.Serializable;

public class CampaignBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String brandName;
	private String brandNameAr;
	private String categoryId;
	private String companyId;
	private String listingType;
	private String promotionText;
	private String promotionTextAr;
	private String websiteUrl;
	private String code;
	private String mesage;
	/**
	 * This starts as "noexception" and not null, so a bean whose setException was never called
	 * still returns that string.
	 */
	private String exception = "noexception";

	private String thumbnail;
	/**
	 * Order and count values are strings, so comparing them without parsing gives text order,
	 * where "10" sorts before "9".
	 */
	private String displayOrder;
	private String likesArb;
	private String likesEng;

	private String rateCountArb;
	private String rateCountEng;
	private String createdOn;
	private String noOfHitsAr;
	private String noOfHits;

	private String locationArb;
	private String locationEng;
	private String outletDetailsArb;
	private String outletDetailsEng;

	/**
	 * This field is public as well as reachable through getType/setType. It defaults to 0, which
	 * equals ITEM, so a new bean counts as an item until setType(SECTION) is called.
	 */
	public int type;

	/**
	 * ITEM (0) and SECTION (1) are the only type values defined here, but setType accepts any int
	 * without checking.
	 */
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	/**
	 * This returns the literal 1L on its own and is not tied to serialVersionUID, so changing one
	 * does not change the other.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandNameAr() {
		return brandNameAr;
	}

	public void setBrandNameAr(String brandNameAr) {
		this.brandNameAr = brandNameAr;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getListingType() {
		return listingType;
	}

	public void setListingType(String listingType) {
		this.listingType = listingType;
	}

	public String getPromotionText() {
		return promotionText;
	}

	public void setPromotionText(String promotionText) {
		this.promotionText = promotionText;
	}

	public String getPromotionTextAr() {
		return promotionTextAr;
	}

	public void setPromotionTextAr(String promotionTextAr) {
		this.promotionTextAr = promotionTextAr;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMesage() {
		return mesage;
	}

	public void setMesage(String mesage) {
		this.mesage = mesage;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getNoOfHits() {
		return noOfHits;
	}

	public void setNoOfHits(String noOfHits) {
		this.noOfHits = noOfHits;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getLikesArb() {
		return likesArb;
	}

	public void setLikesArb(String likesArb) {
		this.likesArb = likesArb;
	}

	public String getLikesEng() {
		return likesEng;
	}

	public void setLikesEng(String likesEng) {
		this.likesEng = likesEng;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getRateCountArb() {
		return rateCountArb;
	}

	public void setRateCountArb(String rateCountArb) {
		this.rateCountArb = rateCountArb;
	}

	public String getRateCountEng() {
		return rateCountEng;
	}

	public void setRateCountEng(String rateCountEng) {
		this.rateCountEng = rateCountEng;
	}

	public String getNoOfHitsAr() {
		return noOfHitsAr;
	}

	public void setNoOfHitsAr(String noOfHitsAr) {
		this.noOfHitsAr = noOfHitsAr;
	}

	public String getLocationEng() {
		return locationEng;
	}

	public void setLocationEng(String locationEng) {
		this.locationEng = locationEng;
	}

	public String getLocationArb() {
		return locationArb;
	}

	public void setLocationArb(String locationArb) {
		this.locationArb = locationArb;
	}

	public String getOutletDetailsEng() {
		return outletDetailsEng;
	}

	public void setOutletDetailsEng(String outletDetailsEng) {
		this.outletDetailsEng = outletDetailsEng;
	}

	public String getOutletDetailsArb() {
		return outletDetailsArb;
	}

	public void setOutletDetailsArb(String outletDetailsArb) {
		this.outletDetailsArb = outletDetailsArb;
	}

}
