/*
 * Plain holder for one interest item: an id, an English name, an Arabic name in nameAr, and a
 * status that can be set but has no getter.
 */
package com.velrador.bean;

public class InterestBean {
	private String id;
	private String name;
	private String nameAr;
	private String status;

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

	public void setStatus(String status) {
		this.status = status;
	}

}
