/*
 * Serializable reply holding a code, an exception marker that starts as "noexception", and two
 * lists of CategoryBean labelled most visited and other visited. The marker has only a getter, so
 * objects built through this class's methods keep "noexception".
 */
package com.velrador.bean;

import java.io.Serializable;
import java.util.List;

public class SubcategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String exception = "noexception";
	private List<CategoryBean> mostvisitedbeans;
	private List<CategoryBean> othervisitedbeans;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getException() {
		return exception;
	}

	public List<CategoryBean> getMostvisitedbeans() {
		return mostvisitedbeans;
	}

	public void setMostvisitedbeans(List<CategoryBean> mostvisitedbeans) {
		this.mostvisitedbeans = mostvisitedbeans;
	}

	public List<CategoryBean> getOthervisitedbeans() {
		return othervisitedbeans;
	}

	public void setOthervisitedbeans(List<CategoryBean> othervisitedbeans) {
		this.othervisitedbeans = othervisitedbeans;
	}

}
