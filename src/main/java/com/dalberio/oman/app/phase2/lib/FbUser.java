/*
 * Plain holder for a social-login user's profile: id, first, last and full name, email, picture
 * and date of birth, all filled through setters. dob and fullName only have setters, so this class
 * stores them but cannot return them.
 */
package com.dalberio.oman.app.phase2.lib;

import java.util.Date;

public class FbUser {
	private Date dob;
	private String email;
	private String firstName;
	private String fullName;
	private String id;
	private String lastName;
	private String profilePic;

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

}
