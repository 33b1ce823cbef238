/*
 * Holds the state of a permission check: the permissions needed, those still to request and those
 * refused. It makes no system calls itself, so callers fill and read the collections.
 */
package com.pelravia.universal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionContext {
	private Set<String> neededPermission = new HashSet<> ();
	private Set<String> permissionsToRequest = new HashSet<> ();
	/**
	 * Unlike the two sets, this is a list, so the same permission can be recorded more than once
	 * and insertion order is kept for firstRejectedPermission.
	 */
	private List<String> permissionsRejected = new ArrayList<> ();

	public PermissionContext (String ...neededPermissions) {
		if (neededPermissions != null) {
			this.neededPermission.addAll(Arrays.asList(neededPermissions));
		}
	}

	public Set<String> permissionsToRequest () {
		// Returns the live set, so the caller's changes affect this object.
		return permissionsToRequest;
	}

	public boolean lackingPermissions () {
		return permissionsToRequest.size() > 0;
	}

	public String[] permissionsToRequestArray () {
		return permissionsToRequest.toArray (new String[0]);
	}

	public void addRejectedPermission (String permission) {
		permissionsRejected.add (permission);
	}

	public boolean hasRejectedPermissions () {
		return permissionsRejected.size () > 0;
	}

	public String firstRejectedPermission () {
		if (hasRejectedPermissions()) {
			return permissionsRejected.get (0);
		}
		return null;
	}

	public void cleanRejectedPermissions () {
		permissionsRejected.clear ();
	}

	public Set<String> rejectedPermissions () {
		// Returns a copy, which also drops duplicates.
		return new HashSet<> (permissionsRejected);
	}

	public Set<String> neededPermissions () {
		return neededPermission;
	}

	public void addPermissionToRequest (String permission) {
		permissionsToRequest.add (permission);
	}
}
