/*
 * Serializable bundle for a detail page: a list of CampaignMapBean entries, a list of
 * CampaignMediaBean entries, a website, a contact number, and English and Arabic footer text. Each
 * getter returns the stored value, which is null until set.
 */
package com.velrador.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailPageBean implements Serializable {
	/**
	 * The setters keep the list references they are given, so the caller and this bean share the
	 * same list.
	 */
	private ArrayList<CampaignMapBean> campaignMapBeans;
	private ArrayList<CampaignMediaBean> campaignMediaBeans;
	private String website;
	private String contactNo;

	private String footer;

	private String footer_ar;

	private static final long serialVersionUID = 1L;

	public ArrayList<CampaignMapBean> getCampaignMapBeans() {
		return campaignMapBeans;
	}

	public void setCampaignMapBeans(ArrayList<CampaignMapBean> campaignMapBeans) {
		this.campaignMapBeans = campaignMapBeans;
	}

	/**
	 * This returns the stored ArrayList typed as List, while the setter requires an ArrayList.
	 * Changes a caller makes to the result show up in this bean.
	 */
	public List<CampaignMediaBean> getCampaignMediaBeans() {
		return campaignMediaBeans;
	}

	public void setCampaignMediaBeans(
			ArrayList<CampaignMediaBean> campaignMediaBeans) {
		this.campaignMediaBeans = campaignMediaBeans;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * @return the contactNo
	 */
	public String getContactNo() {
		return contactNo;
	}

	/**
	 * @param contactNo
	 *            the contactNo to set
	 */
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooter_ar() {
		return footer_ar;
	}

	public void setFooter_ar(String footer_ar) {
		this.footer_ar = footer_ar;
	}

}
