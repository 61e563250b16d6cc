/*
 * Holds one country record: a code, an English name, an Arabic name in countryNameAr and an id.
 * The exception field starts as the marker "noexception" and changes only through setException.
 */
package com.velrador.bean;

public class CountryBean {
	private String countryCode;
	private String countryName;
	private String countryNameAr;
	private String id;
	private String exception = "noexception";

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryNameAr() {
		return countryNameAr;
	}

	public void setCountryNameAr(String countryNameAr) {
		this.countryNameAr = countryNameAr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

}
