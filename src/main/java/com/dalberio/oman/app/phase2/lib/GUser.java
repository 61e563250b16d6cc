/*
 * Plain holder for a signed-in account's id, email, display name and photo URL, with a getter and
 * a setter for each field and no checks on the values.
 */
package com.dalberio.oman.app.phase2.lib;

public class GUser {
	private String email;
	private String id;
	private String personName;
	private String personPhotoUrl;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonPhotoUrl() {
		return personPhotoUrl;
	}

	public void setPersonPhotoUrl(String personPhotoUrl) {
		this.personPhotoUrl = personPhotoUrl;
	}

}
