/*
 * One-method callback that hands its implementer an int index through fragementChanged.
 */
package com.dalberio.oman.app.phase2;

public interface FragmentChanged {
	public void fragementChanged(int index);
}
