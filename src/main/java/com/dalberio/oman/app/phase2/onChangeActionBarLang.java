/*
 * Callback contract for being told the active language changed, passed as a boolean flag.
 */
package com.dalberio.oman.app.phase2;

public interface onChangeActionBarLang {
	
	public abstract void onChangeLanguage(boolean lang);

}
