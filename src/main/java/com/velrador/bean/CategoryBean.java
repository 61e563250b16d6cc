/*
 * Serializable record for a category, holding strings for its id, English and Arabic names and
 * URLs, images, parent links, display order, hit and campaign counts, and update details. Code,
 * Mesage and exception sit beside the data, and exception defaults to "noexception". Accessors
 * store and return values with no validation.
 */
package com.velrador.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String catUrlAr;
	private String catUrl;
	private String categoryName;
	private String categoryNameAr;
	private String displayOrder;
	/**
	 * Both flags are strings and not booleans, so callers must compare text values to test them.
	 */
	private String isMostVisited;
	private String isParent;
	private String noOfHits;
	private String noOfCampaign;
	private String noOfCampaignAr;
	private String noOfInnerCategory;
	/**
	 * parentId and parentName are independent, and setting one never updates the other.
	 */
	private String parentId;
	/**
	 * These two fields start with a capital letter, which lets their setters assign them without
	 * "this".
	 */
	private String Code;
	private String Mesage;
	/**
	 * A bean that never had setException called returns "noexception" and not null.
	 */
	private String exception = "noexception";
	/**
	 * image_url and categoryImage below are separate fields, each with its own accessors.
	 */
	private String image_url;

	private String updatedBy;
	private String parentName;
	private String updatedDate;
	/**
	 * Like displayOrder, this is a string, so ordering by it without parsing puts "10" before "9".
	 */
	private String sortedBy;
	private String categoryImage;

	/**
	 * @return the catUrlAr
	 */
	public String getCatUrlAr() {
		return catUrlAr;
	}

	/**
	 * @param catUrlAr
	 *            the catUrlAr to set
	 */
	public void setCatUrlAr(String catUrlAr) {
		this.catUrlAr = catUrlAr;
	}

	/**
	 * @return the catUrl
	 */
	public String getCatUrl() {
		return catUrl;
	}

	/**
	 * @param catUrl
	 *            the catUrl to set
	 */
	public void setCatUrl(String catUrl) {
		this.catUrl = catUrl;
	}

	/**
	 * @return the categoryImage
	 */
	public String getCategoryImage() {
		return categoryImage;
	}

	/**
	 * @param categoryImage
	 *            the categoryImage to set
	 */
	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	/**
	 * @return the updatedDate
	 */
	public String getUpdatedDate() {
		return updatedDate;
	}

	/**
	 * @param updatedDate
	 *            the updatedDate to set
	 */
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * @return the noOfCampaignAr
	 */
	public String getNoOfCampaignAr() {
		return noOfCampaignAr;
	}

	/**
	 * @param noOfCampaignAr
	 *            the noOfCampaignAr to set
	 */
	public void setNoOfCampaignAr(String noOfCampaignAr) {
		this.noOfCampaignAr = noOfCampaignAr;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getCategoryNameAr() {
		return categoryNameAr;
	}

	public void setCategoryNameAr(String categoryNameAr) {
		this.categoryNameAr = categoryNameAr;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsMostVisited() {
		return isMostVisited;
	}

	public void setIsMostVisited(String isMostVisited) {
		this.isMostVisited = isMostVisited;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}

	public String getNoOfHits() {
		return noOfHits;
	}

	public void setNoOfHits(String noOfHits) {
		this.noOfHits = noOfHits;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getNoOfCampaign() {
		return noOfCampaign;
	}

	public void setNoOfCampaign(String noOfCampaign) {
		this.noOfCampaign = noOfCampaign;
	}

	public String getNoOfInnerCategory() {
		return noOfInnerCategory;
	}

	public void setNoOfInnerCategory(String noOfInnerCategory) {
		this.noOfInnerCategory = noOfInnerCategory;
	}

	public String getCode() {
		return Code;
	}

	/**
	 * The parameter is code and the field is Code. Java names are case-sensitive, so this assigns
	 * the field and not the parameter.
	 */
	public void setCode(String code) {
		Code = code;
	}

	public String getMesage() {
		return Mesage;
	}

	public void setMesage(String mesage) {
		Mesage = mesage;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getSortedBy() {
		return sortedBy;
	}

	public void setSortedBy(String sortedBy) {
		this.sortedBy = sortedBy;
	}

}
