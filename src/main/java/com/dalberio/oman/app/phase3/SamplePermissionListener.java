/*
 * Forwards Dexter single-permission callbacks to a PermInterface. Granted and denied both pass the
 * permission name, and denied also passes whether the denial is permanent. The rationale case
 * passes the PermissionToken so the receiver can continue or cancel the request.
 */
package com.dalberio.oman.app.phase3;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class SamplePermissionListener implements PermissionListener {

	private final PermInterface activity;

	public SamplePermissionListener(PermInterface activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		activity.showPermissionGranted(response.getPermissionName());
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		activity.showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		// The PermissionRequest argument is dropped; only the token goes on.
		activity.showPermissionRationale(token);
	}
}
