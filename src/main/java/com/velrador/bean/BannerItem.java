/*
 * Plain holder pairing an image string with a campaign id, set and read through accessors.
 */
package com.velrador.bean;

public class BannerItem {

	private String image;
	private String campaignId;

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
