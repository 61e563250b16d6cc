/*
 * Holds one plate source entry: an id, a short code, and two descriptions, descEng and descNat,
 * each with its own getter and setter.
 */
package com.dalberio.oman.app.phase4.model;

public class PlateSource {
	private String descEng;
	private String descNat;
	private String id;
	private String shortCode;

	public String getDescEng() {
		return descEng;
	}

	public void setDescEng(String descEng) {
		this.descEng = descEng;
	}

	public String getDescNat() {
		return descNat;
	}

	public void setDescNat(String descNat) {
		this.descNat = descNat;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

}
