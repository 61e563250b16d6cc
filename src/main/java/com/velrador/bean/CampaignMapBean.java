/*
 * Serializable holder for one campaign location. It keeps the campaign id and names, contact
 * number, coordinates, location names in two languages, map radius, audit fields and status as
 * strings, plus a distanceFromUser double. The names, audit fields, id and status have setters
 * only.
 */
package com.velrador.bean;

import java.io.Serializable;

public class CampaignMapBean implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String campaignId;
	private String contactNo;
	private String campaignName;
	private String campaignNameAr;
	private String createdBy;
	private String createdOn;
	private String id;
	/**
	 * Latitude, longitude and mapRadius are kept as text, so any distance math must parse them
	 * first, and a value that cannot be parsed fails there rather than here.
	 */
	private String latitude;
	private String longitude;
	private String locationName;
	private String locationNameAr;
	private String mapRadius;
	private String status;
	/**
	 * The only numeric field. It stays 0.0 until setDistanceFromUser is called, so an entry never
	 * measured reads as zero distance.
	 */
	private double distanceFromUser;

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public void setCampaignNameAr(String campaignNameAr) {
		this.campaignNameAr = campaignNameAr;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationNameAr() {
		return locationNameAr;
	}

	public void setLocationNameAr(String locationNameAr) {
		this.locationNameAr = locationNameAr;
	}

	public String getMapRadius() {
		return mapRadius;
	}

	public void setMapRadius(String mapRadius) {
		this.mapRadius = mapRadius;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getDistanceFromUser() {
		return distanceFromUser;
	}

	public void setDistanceFromUser(double distanceFromUser) {
		this.distanceFromUser = distanceFromUser;
	}

}
