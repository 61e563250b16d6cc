/*
 * Callbacks for a permission request's outcome: granted, denied (possibly permanently), or a
 * rationale given the Dexter token to continue.
 */
package com.dalberio.oman.app.phase3;

import com.karumi.dexter.PermissionToken;

public interface PermInterface {

    public void showPermissionGranted(String permission);

    public void showPermissionDenied(String permission, boolean isPermanentlyDenied);

    public void showPermissionRationale(PermissionToken token);

}
