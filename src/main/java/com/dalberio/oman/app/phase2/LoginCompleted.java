/*
 * Callback contract that reports whether a login task succeeded, as a boolean.
 */
package com.dalberio.oman.app.phase2;

public interface LoginCompleted {

	public void loginTaskCompleted(boolean status);
}
