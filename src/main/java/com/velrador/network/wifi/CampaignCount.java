/*
 * Holds the four counts that GetCampaignCount reads from the campaign-count XML, kept as the raw
 * text of each element rather than as parsed numbers.
 */
package com.velrador.network.wifi;

public class CampaignCount {
	/**
	 * Each field is null until it is set; GetCampaignCount fills all four with whatever
	 * XmlParser.getValue returns, so the value for a missing tag passes through unchanged.
	 */
	private String totalCampaign;
	private String totalCampaignAr;
	private String totalPermotion;
	private String totalPromotionAr;

	public String getTotalCampaign() {
		return totalCampaign;
	}

	public void setTotalCampaign(String totalCampaign) {
		this.totalCampaign = totalCampaign;
	}

	public String getTotalCampaignAr() {
		return totalCampaignAr;
	}

	public void setTotalCampaignAr(String totalCampaignAr) {
		this.totalCampaignAr = totalCampaignAr;
	}

	public String getTotalPermotion() {
		return totalPermotion;
	}

	public void setTotalPermotion(String totalPermotion) {
		this.totalPermotion = totalPermotion;
	}

	public String getTotalPromotionAr() {
		return totalPromotionAr;
	}

	public void setTotalPromotionAr(String totalPromotionAr) {
		this.totalPromotionAr = totalPromotionAr;
	}

}
