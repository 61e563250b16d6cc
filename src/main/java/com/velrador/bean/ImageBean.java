/*
 * Carries a reply's code and message, plus an exception string that reads "noexception" until
 * setException overwrites it, so getException returns null only if null is set explicitly.
 */
package com.velrador.bean;

public class ImageBean {
	private String code;
	private String message;
	private String exception = "noexception";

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

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

}
