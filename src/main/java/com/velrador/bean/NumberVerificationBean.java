/*
 * Holds a number-verification exchange. Reply code, message and exception marker can be read back,
 * while country code, id, number, security code and sender id can only be written through setters.
 * The exception field defaults to "noexception" rather than null.
 */
package com.velrador.bean;

public class NumberVerificationBean {
	private String code;
	private String countrycode;
	private String id;
	private String message;
	private String number;
	private String securityCode;
	private String senderId;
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

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

}
