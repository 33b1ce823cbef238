/*
 * Links a user, a unit and a role in one mutable bean. The no-argument constructor leaves all
 * three null, and each can be replaced later through its setter, so no field is guaranteed
 * present.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.role.XRole;
import com.pelravia.integrator.mobile.protocol.unit.XUnit;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.io.Serializable;

public class XProjectParticipant implements Serializable
{
	private XUser user;
	private XUnit unit;
	private XRole role;

	public XProjectParticipant()
	{
	}

	public XProjectParticipant(XUser user, XUnit unit, XRole role)
	{
		this.user = user;
		this.unit = unit;
		this.role = role;
	}

	public XUser getUser()
	{
		return user;
	}

	public void setUser(XUser user)
	{
		this.user = user;
	}

	public XUnit getUnit()
	{
		return unit;
	}

	public void setUnit(XUnit unit)
	{
		this.unit = unit;
	}

	public XRole getRole()
	{
		return role;
	}

	public void setRole(XRole role)
	{
		this.role = role;
	}
}
