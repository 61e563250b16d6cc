/*
 * Plain data holder for a plate color entry, with English and native descriptions and string ids
 * linking it to a plate source and a plate type.
 */
package com.dalberio.oman.app.phase4.model;

public class PlateColor {

	private String descEng;
	private String descNat;
	/**
	 * Every field starts null and no setter checks its argument.
	 */
	private String id;
	private String plateSourceId;
	private String plateTypeId;


	public String getDescEng() {
		return descEng;
	}
	public void setDescEng(String descEng) {
		this.descEng = descEng;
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
	public String getPlateSourceId() {
		return plateSourceId;
	}
	public void setPlateSourceId(String plateSourceId) {
		this.plateSourceId = plateSourceId;
	}
	public String getPlateTypeId() {
		return plateTypeId;
	}
	public void setPlateTypeId(String plateTypeId) {
		this.plateTypeId = plateTypeId;
	}
	public String getDescNat() {
		return descNat;
	}



}
