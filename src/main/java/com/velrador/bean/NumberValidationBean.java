/*
 * Holds the fields of a phone-number validation exchange: reply code and message, number, country
 * code, id, username and status. Country code and status have setters only, so they can be filled
 * in but not read back through this class.
 */
package com.velrador.bean;

public class NumberValidationBean {
	private String code;
	private String countrycode;
	private String id;
	private String message;
	private String number;
	private String status;
	private String username;
	/**
	 * Starts as the marker "noexception", so getException returns that string rather than null
	 * until setException is called.
	 */
	private String exception = "noexception";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

}
