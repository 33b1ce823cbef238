/*
 * Finds which of the given Android permissions the activity lacks, asks the system for them, and
 * after the answer checks which are still refused. check() must run before validate(), because
 * validate walks the list that check() builds. The system delivers the answer to the activity's
 * onRequestPermissionsResult under ALL_PERMISSIONS_RESULT, which calls validate().
 */
package com.pelravia.project.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class LocationPermissions {

	/**
	 * Request code shared by the first request and by the repeat request from the rationale
	 * dialog, so both answers reach the same handler.
	 */
	static final int ALL_PERMISSIONS_RESULT = 1011;

	private final Activity activity;
	private ArrayList<String> permissions = new ArrayList<> ();
	private ArrayList<String> permissionsRejected = new ArrayList<> ();
	private ArrayList<String> permissionsToRequest;

	public LocationPermissions (Activity activity, String ...permissions) {
		this.activity = activity;
		if (permissions != null) {
			this.permissions.addAll(Arrays.asList(permissions));
		}
	}

	public void check () {
		permissionsToRequest = permissionsToRequest (permissions);

		// When nothing is missing, no request is made and no callback follows.
		if (permissionsToRequest.size () > 0) {
			activity.requestPermissions (permissionsToRequest.toArray (new String[permissionsToRequest.size ()]), ALL_PERMISSIONS_RESULT);
		}

	}

	private ArrayList<String> permissionsToRequest (ArrayList<String> wantedPermissions) {
		ArrayList<String> result = new ArrayList<> ();

		for (String perm : wantedPermissions) {
			if (!hasPermission (perm)) {
				result.add (perm);
			}
		}
		return result;
	}

	private boolean hasPermission (String permission) {
		return activity.checkSelfPermission (permission) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean validate () {
		// Rechecks only the permissions that were asked for, so a permission already granted
		// before check() never counts as rejected.
		for (String perm : permissionsToRequest) {
			if (!hasPermission (perm)) {
				permissionsRejected.add (perm);
			}
		}

		if (permissionsRejected.size () > 0) {
			// The dialog appears only when the system says a rationale is due for the first
			// rejected permission; otherwise false is returned and nothing is asked again.
			if (activity.shouldShowRequestPermissionRationale (permissionsRejected.get (0))) {
				new AlertDialog.Builder (activity).setMessage ("These permissions are mandatory to get your location. You need to allow them.")
					.setPositiveButton ("OK", new DialogInterface.OnClickListener () {
						@Override
						public void onClick (DialogInterface dialog, int which) {
							activity.requestPermissions (permissionsRejected.toArray (new String[permissionsRejected.size ()]), ALL_PERMISSIONS_RESULT);
						}
					}).setNegativeButton ("Cancel", null).create ().show ();
			}

			return false;
		}

		return true;
	}
}
