/*
 * Serializable holder of URL and page-text strings, with separate English and Arabic values for
 * terms, about-us and contact-us. Each getter returns exactly what its setter stored, and each is
 * null until set.
 */
package com.velrador.bean;

import java.io.Serializable;

public class BaseUrlBean implements Serializable {

	/**
	 * Fixed at 1L, so serialized copies are matched by this value and not by one computed from the
	 * class layout.
	 */
	private static final long serialVersionUID = 1L;

	private String mediaUrl;

	private String categoryUrl;
	private String coupenUrl;
	private String userPhotoUrl;
	private String termsConditionEngUrl;
	private String termsConditionArbUrl;

	private String aboutUs_eng;
	private String aboutUs_ar;
	private String contactUs_eng;
	private String contactUs_ar;

	public String getCategoryUrl() {
		return categoryUrl;
	}

	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	public String getCoupenUrl() {
		return coupenUrl;
	}

	public void setCoupenUrl(String coupenUrl) {
		this.coupenUrl = coupenUrl;
	}

	public String getTermsConditionArbUrl() {
		return termsConditionArbUrl;
	}

	public void setTermsConditionArbUrl(String termsConditionArbUrl) {
		this.termsConditionArbUrl = termsConditionArbUrl;
	}

	public String getTermsConditionEngUrl() {
		return termsConditionEngUrl;
	}

	public void setTermsConditionEngUrl(String termsConditionEngUrl) {
		this.termsConditionEngUrl = termsConditionEngUrl;
	}

	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getAboutUs_ar() {
		return aboutUs_ar;
	}

	public void setAboutUs_ar(String aboutUs_ar) {
		this.aboutUs_ar = aboutUs_ar;
	}

	/**
	 * These accessors read and write aboutUs_eng even though their names drop the _eng suffix. The
	 * Arabic pair above keeps its _ar suffix.
	 */
	public String getAboutUs() {
		return aboutUs_eng;
	}

	public void setAboutUs(String aboutUs_eng) {
		this.aboutUs_eng = aboutUs_eng;
	}

	/**
	 * Unlike the about-us pair, the English contact accessors keep the _eng suffix in their names.
	 */
	public String getContactUs_eng() {
		return contactUs_eng;
	}

	public void setContactUs_eng(String contactUs_eng) {
		this.contactUs_eng = contactUs_eng;
	}

	public String getContactUs_ar() {
		return contactUs_ar;
	}

	public void setContactUs_ar(String contactUs_ar) {
		this.contactUs_ar = contactUs_ar;
	}

}
