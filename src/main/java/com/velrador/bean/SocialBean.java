/*
 * Serializable summary of one social user: picture, first and last name, username, and an id that
 * can only be set. Instances are grouped by SocialBeanList so a whole set can be passed as one
 * object.
 */
package com.velrador.bean;

import java.io.Serializable;

public class SocialBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appUserPicture;
	private String firstName;
	private String lastName;
	private String id;
	private String username;

	public String getAppUserPicture() {
		return appUserPicture;
	}

	public void setAppUserPicture(String appUserPicture) {
		this.appUserPicture = appUserPicture;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
