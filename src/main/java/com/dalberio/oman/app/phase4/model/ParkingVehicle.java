/*
 * Holds one registered vehicle as strings: id, plate number, code, model, source and type. It is
 * Serializable with a fixed serialVersionUID of 1L, so it can travel in Intent extras or be
 * written and read back while the fields stay compatible.
 */
package com.dalberio.oman.app.phase4.model;

import java.io.Serializable;

public class ParkingVehicle implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String id;
	private String model;
	private String plateNumber;
	private String source;
	private String type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
