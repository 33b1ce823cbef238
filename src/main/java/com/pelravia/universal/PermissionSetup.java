/*
 * Drives Android runtime permission requests for one activity. The needed permissions live in a
 * PermissionContext, and checkPermissions narrows them to those not yet granted.
 * requestPermissionsIfNeeded asks for that set under permissionCode, and validatePermissionResult
 * checks the activity's result callback. Both share the PermissionContext sets, so a result is
 * judged against the set built before the last request.
 */
package com.pelravia.universal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionSetup {

    /**
     * Set once a request goes out and never cleared, so it tells whether this setup has ever
     * asked, not whether the last request succeeded.
     */
    private final AtomicBoolean permissionAsked = new AtomicBoolean(false);

    private final Activity activity;
    private final int permissionCode;
    private final PermissionContext permissionContext;

    public PermissionSetup(Activity activity, int permissionCode, PermissionContext permissionContext) {
        this.activity = activity;
        this.permissionCode = permissionCode;
        this.permissionContext = permissionContext;
    }

    public PermissionSetup(Activity activity, int permissionCode, String... neededPermissions) {
        this(activity, permissionCode, new PermissionContext(neededPermissions));
    }

    /**
     * Returns true when a system request was sent because at least one needed permission is not
     * granted; false means everything was already granted and nothing was asked.
     */
    public boolean requestPermissionsIfNeeded() {
        checkPermissions();
        if(permissionContext.lackingPermissions()) {
            permissionAsked.set(true);
            requestPermissions(permissionContext.permissionsToRequest());
            return true;
        }
        return false;
    }

    public void requestPermissions(Set<String> permissionsToRequest) {
        // An empty set is skipped so that no request with zero permissions reaches the activity.
        if(!permissionsToRequest.isEmpty()) {
            activity.requestPermissions(permissionsToRequest.toArray(new String[0]), permissionCode);
        }
    }

    public boolean missingPermissions() {
        return checkPermissions().size() > 0;
    }

    public boolean permissionAsked() {
        return permissionAsked.get();
    }

    /**
     * Rebuilds the request set from the needed permissions that are not granted now, then returns
     * that set.
     */
    private Set<String> checkPermissions() {
        // Clearing first drops permissions granted since the previous check, so they are not
        // requested again.
        permissionContext.permissionsToRequest().clear();
        for(String permission: permissionContext.neededPermissions()) {
            if(!hasPermission(permission)) {
                permissionContext.addPermissionToRequest(permission);
            }
        }
        return permissionContext.permissionsToRequest();
    }

    public boolean validatePermissionResult(int requestCode, String[] permissions, int[] permissionsResult) {
        if(requestCode == permissionCode) {
            permissionContext.cleanRejectedPermissions();
            Set<String> permissionsToRequest = permissionContext.permissionsToRequest();
            // Grant state is read again from the activity rather than from permissionsResult, so a
            // permission counts as rejected only if it is still not granted now.
            for(String permission : permissionsToRequest) {
                if(!hasPermission(permission)) {
                    permissionContext.addRejectedPermission(permission);
                }
            }
            boolean hasRejectedPermissions = permissionContext.hasRejectedPermissions();
            if(hasRejectedPermissions) {
                String firstRejectedPermission = permissionContext.firstRejectedPermission();
                // Only the first rejected permission decides whether the dialog appears; when the
                // system reports that no rationale is needed, nothing is shown and the method
                // returns false.
                if (activity.shouldShowRequestPermissionRationale(firstRejectedPermission)) {
                    new AlertDialog.Builder(activity).setMessage("These permissions are mandatory to continue. You need to allow them.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK asks again for the rejected permissions only, under the
                                    // same permissionCode, so the answer comes back through this
                                    // method.
                                    requestPermissions(permissionContext.rejectedPermissions());
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show();
                }
            } else {
                // True only when every permission from the last request set is now granted;
                // another request code or any rejection yields false.
                return true;
            }
        }
        return false;
    }

    private boolean hasPermission(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
