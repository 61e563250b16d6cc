/*
 * Holds one nationality entry with an English name, an Arabic name in namear and a status; the id
 * can only be written, since only setId exists.
 */
package com.velrador.bean;

public class NationalityBean {
	private String id;
	private String name;
	private String namear;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamear() {
		return namear;
	}

	public void setNamear(String namear) {
		this.namear = namear;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
