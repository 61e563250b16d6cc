/*
 * Holds a response code and message as strings; only the code can be read back.
 */
package com.dalberio.oman.app.phase2.model;

public class StatusCode {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
