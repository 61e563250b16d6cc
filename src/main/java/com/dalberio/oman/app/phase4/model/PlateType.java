package com.dalberio.oman.app.phase4.model;

/**
 * Plate type record linked to a plate source through its id string. Every field stays null until
 * its setter is called.
 */
public class PlateType {


	private String descEng;
	private String descNat;
	private String id;
	private String plateSourceId;



	/**
	 * @return the descEng
	 */
	public String getDescEng() {
		return descEng;
	}

	/**
	 * @param descEng
	 *            the descEng to set
	 */
	public void setDescEng(String descEng) {
		this.descEng = descEng;
	}

	/**
	 * @param descNat
	 *            the descNat to set
	 */
	public void setDescNat(String descNat) {
		this.descNat = descNat;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the plateSourceId
	 */
	public String getPlateSourceId() {
		return plateSourceId;
	}

	/**
	 * @param plateSourceId
	 *            the plateSourceId to set
	 */
	public void setPlateSourceId(String plateSourceId) {
		this.plateSourceId = plateSourceId;
	}

	/**
	 * @return the descNat
	 */
	public String getDescNat() {
		return descNat;
	}





}
