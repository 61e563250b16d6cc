/*
 * Serializable user profile that gathers identity fields (names, username, email, mobile number
 * with country code), social account ids, image, language preference, verification flags and a
 * server reply's code, message and security code in one object. Every value except the interest
 * ids is a String, including flags such as emailVerified and isMobileVerified and the created
 * date, so they are compared or parsed as text. Some fields can only be written here: createdDate,
 * emailVerified, status and interestId have setters but no getters.
 */
package com.velrador.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String ageGroupId;
	private String code;
	private String countryCode;
	/**
	 * Held as a String, so no date parsing or format check happens when it is set.
	 */
	private String createdDate;
	private String emailId;
	/**
	 * Stored as text, not boolean; whatever string is set is kept unchanged, with no check that it
	 * is a yes or no value.
	 */
	private String emailVerified;
	/**
	 * Starts as "noexception", so getException yields that marker rather than null until
	 * setException replaces it.
	 */
	private String exception = "noexception";
	private String facebookId;
	private String firstName;
	private String genderId;
	private String googleplusId;
	private String image;
	private String isMobileVerified;
	private String langPref;
	private String lastName;
	private String message;
	private String mobileNo;
	private String nationalityId;
	private String securityCode;
	private String senderId;
	private String status;
	private String username;
	/**
	 * The only array field; setInterestId keeps the caller's array reference, so later edits to
	 * that array change this profile's interests too.
	 */
	private String[] interestId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAgeGroupId() {
		return ageGroupId;
	}

	public void setAgeGroupId(String ageGroupId) {
		this.ageGroupId = ageGroupId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEmailVerified(String emailVerified) {
		this.emailVerified = emailVerified;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGenderId() {
		return genderId;
	}

	public void setGenderId(String genderId) {
		this.genderId = genderId;
	}

	public String getGoogleplusId() {
		return googleplusId;
	}

	public void setGoogleplusId(String googleplusId) {
		this.googleplusId = googleplusId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIsMobileVerified() {
		return isMobileVerified;
	}

	public void setIsMobileVerified(String isMobileVerified) {
		this.isMobileVerified = isMobileVerified;
	}

	public String getLangPref() {
		return langPref;
	}

	public void setLangPref(String langPref) {
		this.langPref = langPref;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getNationalityId() {
		return nationalityId;
	}

	public void setNationalityId(String nationalityId) {
		this.nationalityId = nationalityId;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setInterestId(String[] interestId) {
		this.interestId = interestId;
	}

}
