/*
 * Declares one callback, onResumeFragment, taking no arguments and returning nothing.
 */
package com.dalberio.oman.app.phase4;

public interface FragmentLifecycle {
	public void onResumeFragment();
}
