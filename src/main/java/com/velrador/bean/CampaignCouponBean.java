/*
 * Holds one campaign coupon as strings: ids, English and Arabic text, URLs, extensions and content
 * types, an end date, status, creator fields, coupon counts and a validation value. One static
 * Context is shared by every instance through static accessors. All other members are plain
 * per-object get/set pairs with no checks.
 */
package com.velrador.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the version from the class shape, and adding or
 * removing a member changes it.
 */
public class CampaignCouponBean implements Serializable {

	private String campaignId;
	private String code;
	/**
	 * Because this is static, it is shared by all instances and left out of each bean's serialized
	 * form. Calling setContext from anywhere replaces it for every bean.
	 */
	private static Context context;
	private String contenttype;
	private String contentTypeAr;
	private String couponEndDate;

	/**
	 * couponId is a separate field from id below, and setting one never changes the other.
	 */
	private String couponId;
	private String couponExtension;
	private String couponExtensionAr;

	private String couponText;
	private String couponTextAr;
	private String couponUrl;
	private String couponUrlAr;
	private String id;
	private String status;
	private String createdOn;
	private String createdBy;

	/**
	 * Both counts are strings, so working out the remaining coupons needs parsing, for example
	 * "10" and "3" parse to give 7.
	 */
	private String noOfCoupon;
	private String noOfCouponUsed;
	private String validateCoupon;
	private String mobileCoupon;
	private String mobileCouponAr;

	/**
	 * This returns null until setContext has been called at least once in the process.
	 */
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		CampaignCouponBean.context = context;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponExtension() {
		return couponExtension;
	}

	public void setCouponExtension(String couponExtension) {
		this.couponExtension = couponExtension;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	/**
	 * The end date is stored as raw text with no parsing, so its format is whatever the setter
	 * received.
	 */
	public String getCouponEndDate() {
		return couponEndDate;
	}

	public void setCouponEndDate(String couponEndDate) {
		this.couponEndDate = couponEndDate;
	}

	public String getCouponText() {
		return couponText;
	}

	public void setCouponText(String couponText) {
		this.couponText = couponText;
	}

	public String getCouponTextAr() {
		return couponTextAr;
	}

	public void setCouponTextAr(String couponTextAr) {
		this.couponTextAr = couponTextAr;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public String getCouponUrlAr() {
		return couponUrlAr;
	}

	public void setCouponUrlAr(String couponUrlAr) {
		this.couponUrlAr = couponUrlAr;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getMobileCoupon() {
		return mobileCoupon;
	}

	public void setMobileCoupon(String mobileCoupon) {
		this.mobileCoupon = mobileCoupon;
	}

	public String getContentTypeAr() {
		return contentTypeAr;
	}

	public void setContentTypeAr(String contentTypeAr) {
		this.contentTypeAr = contentTypeAr;
	}

	public String getCouponExtensionAr() {
		return couponExtensionAr;
	}

	public void setCouponExtensionAr(String couponExtensionAr) {
		this.couponExtensionAr = couponExtensionAr;
	}

	/**
	 * @return the mobileCouponAr
	 */
	public String getMobileCouponAr() {
		return mobileCouponAr;
	}

	/**
	 * @param mobileCouponAr
	 *            the mobileCouponAr to set
	 */
	public void setMobileCouponAr(String mobileCouponAr) {
		this.mobileCouponAr = mobileCouponAr;
	}

	/**
	 * @return the noOfCoupon
	 */
	public String getNoOfCoupon() {
		return noOfCoupon;
	}

	/**
	 * @param noOfCoupon
	 *            the noOfCoupon to set
	 */
	public void setNoOfCoupon(String noOfCoupon) {
		this.noOfCoupon = noOfCoupon;
	}

	/**
	 * @return the noOfCouponUsed
	 */
	public String getNoOfCouponUsed() {
		return noOfCouponUsed;
	}

	/**
	 * @param noOfCouponUsed
	 *            the noOfCouponUsed to set
	 */
	public void setNoOfCouponUsed(String noOfCouponUsed) {
		this.noOfCouponUsed = noOfCouponUsed;
	}

	/**
	 * @return the validateCoupon
	 */
	public String getValidateCoupon() {
		return validateCoupon;
	}

	/**
	 * @param validateCoupon
	 *            the validateCoupon to set
	 */
	public void setValidateCoupon(String validateCoupon) {
		this.validateCoupon = validateCoupon;
	}

}
