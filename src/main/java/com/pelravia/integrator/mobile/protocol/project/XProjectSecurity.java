/*
 * Carries a single final admin flag, set once by the constructor.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;

public class XProjectSecurity implements Serializable
{
	private final boolean admin;

	public XProjectSecurity(boolean admin)
	{
		this.admin = admin;
	}

	public boolean isAdmin()
	{
		return admin;
	}
}
