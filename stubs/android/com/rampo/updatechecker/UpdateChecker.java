// Stands in for UpdateChecker: the store holds no newer version, so nothing is shown.
package com.rampo.updatechecker;

import android.app.Activity;

public class UpdateChecker {

	public UpdateChecker(Activity activity) {
	}

	public void start() {
	}
}
