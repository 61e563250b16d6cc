/*
 * Serializable user review with English and Arabic comment text, a star rating held as a String,
 * status, language preference and the reviewer's id, image and name. The review time is kept three
 * ways, as a Date, a display string in reviewDate and a long in milliseconds, and each setter
 * changes only its own field, so keeping them in step is up to the caller.
 */
package com.velrador.bean;

import java.io.Serializable;
import java.util.Date;

public class UserReviewBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String commentText;
	private String commentTextAr;
	private Date dateTime;
	private String langPref;
	private String reviewDate;
	private String star;
	private String status;
	/**
	 * Defaults to 0 when never set, which as epoch milliseconds is the start of 1970 UTC, so an
	 * ascending sort on this value puts reviews without a time first.
	 */
	private long timeInMills;
	private String userId;
	private String userImage;
	private String userName;

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getCommentTextAr() {
		return commentTextAr;
	}

	public void setCommentTextAr(String commentTextAr) {
		this.commentTextAr = commentTextAr;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getLangPref() {
		return langPref;
	}

	public void setLangPref(String langPref) {
		this.langPref = langPref;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTimeInMills() {
		return timeInMills;
	}

	public void setTimeInMills(long timeInMills) {
		this.timeInMills = timeInMills;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
