/*
 * Wraps the GPS locations of a crew registration. The no-argument constructor leaves locations
 * null until setLocations is called, so readers must allow for null.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;

import java.io.Serializable;

public class XCrewRegistration implements Serializable
{
	private XGpsLocations locations;

	public XCrewRegistration()
	{
	}

	public XCrewRegistration(XGpsLocations locations)
	{
		this.locations = locations;
	}

	public XGpsLocations getLocations()
	{
		return locations;
	}

	public void setLocations(XGpsLocations locations)
	{
		this.locations = locations;
	}
}
