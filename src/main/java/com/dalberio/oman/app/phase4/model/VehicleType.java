/*
 * Holds a vehicle type as three strings, id, name and nameAr, each readable and writable with no
 * checks on the values.
 */
package com.dalberio.oman.app.phase4.model;

public class VehicleType {
	private String id;
	private String name;
	private String nameAr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameAr() {
		return nameAr;
	}

	public void setNameAr(String nameAr) {
		this.nameAr = nameAr;
	}

}
