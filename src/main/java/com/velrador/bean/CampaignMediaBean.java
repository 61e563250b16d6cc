package com.velrador.bean;

import java.io.Serializable;

/**
 * Serializable record of one media entry for a campaign. Each URL, content type and file extension
 * has a second Ar field alongside it.
 */
public class CampaignMediaBean implements Serializable {

	/**
	 * Kept fixed so serialized copies written before compatible changes, such as added fields,
	 * still load.
	 */
	private static final long serialVersionUID = 1L;
	private String campaignId;
	private String contentType;
	private String contentTypeAr;
	private String publishedUrl;
	private String publishedUrlAr;

	private String createdBy;
	private String createdOn;
	private String fileExtension;
	private String fileExtensionAr;
	private String fileUrl;
	private String fileUrlAr;
	private String id;
	/**
	 * This type is a String, unlike the int type in CampaignBean that is compared with ITEM and
	 * SECTION. Values from the two cannot be swapped.
	 */
	private String type;
	private String status;

	/**
	 * Stored as text: ordering by it directly puts "10" before "2" unless each value is parsed to
	 * a number first.
	 */
	private String displayOrder;

	/**
	 * Returns the literal 1L rather than the constant, so change both together if the version
	 * moves.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	/**
	 * @return the campaignId
	 */
	public String getCampaignId() {
		return campaignId;
	}

	/**
	 * @param campaignId
	 *            the campaignId to set
	 */
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @return the contentTypeAr
	 */
	public String getContentTypeAr() {
		return contentTypeAr;
	}

	/**
	 * @param contentTypeAr
	 *            the contentTypeAr to set
	 */
	public void setContentTypeAr(String contentTypeAr) {
		this.contentTypeAr = contentTypeAr;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdOn
	 */
	public String getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn
	 *            the createdOn to set
	 */
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * @return the fileExtension
	 */
	public String getFileExtension() {
		return fileExtension;
	}

	/**
	 * @param fileExtension
	 *            the fileExtension to set
	 */
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	/**
	 * @return the fileExtensionAr
	 */
	public String getFileExtensionAr() {
		return fileExtensionAr;
	}

	/**
	 * @param fileExtensionAr
	 *            the fileExtensionAr to set
	 */
	public void setFileExtensionAr(String fileExtensionAr) {
		this.fileExtensionAr = fileExtensionAr;
	}

	/**
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * @param fileUrl
	 *            the fileUrl to set
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * @return the fileUrlAr
	 */
	public String getFileUrlAr() {
		return fileUrlAr;
	}

	/**
	 * @param fileUrlAr
	 *            the fileUrlAr to set
	 */
	public void setFileUrlAr(String fileUrlAr) {
		this.fileUrlAr = fileUrlAr;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the publishedUrl
	 */
	public String getPublishedUrl() {
		return publishedUrl;
	}

	/**
	 * @param publishedUrl
	 *            the publishedUrl to set
	 */
	public void setPublishedUrl(String publishedUrl) {
		this.publishedUrl = publishedUrl;
	}

	/**
	 * @return the publishedUrlAr
	 */
	public String getPublishedUrlAr() {
		return publishedUrlAr;
	}

	/**
	 * @param publishedUrlAr
	 *            the publishedUrlAr to set
	 */
	public void setPublishedUrlAr(String publishedUrlAr) {
		this.publishedUrlAr = publishedUrlAr;
	}

	/**
	 * @return the displayOrder
	 */
	public String getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @param displayOrder
	 *            the displayOrder to set
	 */
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
}
