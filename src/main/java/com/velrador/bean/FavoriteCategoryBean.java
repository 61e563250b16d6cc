/*
 * Carries a favourite category's id, category id, name and title as strings set one at a time;
 * only the name has a getter.
 */
package com.velrador.bean;

public class FavoriteCategoryBean {
	private String id;
	private String category_id;
	private String name;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
