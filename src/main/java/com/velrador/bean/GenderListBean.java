/*
 * Plain holder for one gender option, with an id plus English and Arabic labels. It does not
 * implement Serializable.
 */
package com.velrador.bean;

public class GenderListBean {
	private String id;
	private String genderType;
	private String genderTypeAr;

	/**
	 * getGenderType returns the English label, and the Arabic one is held separately in
	 * genderTypeAr.
	 */
	public String getGenderType() {
		return genderType;
	}

	public void setGenderType(String genderType) {
		this.genderType = genderType;
	}

	/**
	 * @return the genderTypeAr
	 */
	public String getGenderTypeAr() {
		return genderTypeAr;
	}

	/**
	 * @param genderTypeAr
	 *            the genderTypeAr to set
	 */
	public void setGenderTypeAr(String genderTypeAr) {
		this.genderTypeAr = genderTypeAr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
