/*
 * Holds a vehicle model as four strings, id, name, nameAr and typeId, each with a getter and
 * setter. No value is checked, and typeId is plain text, not an object reference.
 */
package com.dalberio.oman.app.phase4.model;

public class VehicleModel {
	private String id;
	private String name;
	private String nameAr;
	private String typeId;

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

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

}
