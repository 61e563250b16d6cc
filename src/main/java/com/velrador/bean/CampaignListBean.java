/*
 * Serializable holder for a campaign list response: a code, a status, featured and other campaign
 * lists, and map entries. exception starts as the text noexception, and this class has no setter
 * for it. status and mapBeans can only be set, not read back through this class.
 */
package com.velrador.bean;

import java.io.Serializable;
import java.util.List;

public class CampaignListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String status;
	private String exception = "noexception";
	private List<CampaignBean> featuredlist;
	private List<CampaignBean> othercampaignlist;
	private List<CampaignMapBean> mapBeans;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getException() {
		return exception;
	}

	public List<CampaignBean> getFeaturedlist() {
		return featuredlist;
	}

	public void setFeaturedlist(List<CampaignBean> featuredlist) {
		this.featuredlist = featuredlist;
	}

	public List<CampaignBean> getOthercampaignlist() {
		return othercampaignlist;
	}

	public void setOthercampaignlist(List<CampaignBean> othercampaignlist) {
		this.othercampaignlist = othercampaignlist;
	}

	public void setMapBeans(List<CampaignMapBean> mapBeans) {
		this.mapBeans = mapBeans;
	}

}
