// Stands in for AppUpdater: the store holds no newer version, so nothing is shown.
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {

	public AppUpdater(Context context) {
	}

	public void start() {
	}
}
