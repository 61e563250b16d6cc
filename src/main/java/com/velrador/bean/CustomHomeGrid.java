/*
 * Grid cell holding a label, an int image value and an id; it has no setters, so the constructor
 * fixes all three.
 */
package com.velrador.bean;

public class CustomHomeGrid {
	private String text;
	private int image;
	private String id;

	public CustomHomeGrid(String text, int image, String id) {
		this.text = text;
		this.image = image;
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public String getId() {
		return id;
	}

}
