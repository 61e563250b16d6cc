/*
 * Carries an interest update: the app user id, an array of interest ids, and the reply code,
 * message and exception marker. The id array is a public field, so it can be read or replaced
 * directly as well as through getId and setId.
 */
package com.velrador.bean;

public class UpdateInterestBean {
	private String code;
	private String message;
	private String appUserId;
	private String exception = "noexception";
	public String[] id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String[] getId() {
		return id;
	}

	public void setId(String[] id) {
		this.id = id;
	}

}
