/*
 * Describes one project by id, unit id, name and number, plus references to its status, address,
 * user, settings, security, crew registration and personify data. The shorter constructors chain
 * into the eleven-argument one, passing 0 and null for what they omit. The no-argument constructor
 * leaves every field at its Java default. Only getters are exposed, so values set at construction
 * stay fixed. NAME and ID are string keys derived from the class name.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.io.Serializable;

public class XProject implements Serializable
{
	/**
	 * Keys are built from the fully qualified class name, for example
	 * "com.pelravia.integrator.mobile.protocol.project.XProject#Name", so they differ from keys made
	 * the same way in other classes.
	 */
	public static final String NAME = XProject.class.getName() + "#Name";
	/**
	 * Like NAME, this evaluates to the class name followed by "#ID".
	 */
	public static final String ID = XProject.class.getName() + "#ID";
	private long id;
	private long unitId;
	private String name;
	private String number;
	private XProjectStatus status;
	private XAddress address;
	private XUser user;
	private XProjectSettings settings;
	private XProjectSecurity security;
	private XCrewRegistration crewRegistration;
	private XProjectPersonify personify;

	public XProject(long id, String name)
	{
		// Only id and name are set. unitId becomes 0, and number, status, address, settings, crew
		// registration, user, security and personify all become null.
		this(id, 0, name, null, null, null, null, null, null, null, null);
	}

	public XProject(long id, long unitId, String name, String number, XProjectStatus status, XAddress address, XProjectSettings settings, XCrewRegistration crewRegistration)
	{
		// With this constructor user, security and personify remain null.
		this(id, unitId, name, number, status, address, settings, crewRegistration, null, null, null);
	}

	public XProject()
	{
	}

	public XProject(long id, long unitId, String name, String number, XProjectStatus status, XAddress address, XProjectSettings settings, XCrewRegistration crewRegistration, XUser user, XProjectSecurity security, XProjectPersonify personify)
	{
		this.id = id;
		this.unitId = unitId;
		this.name = name;
		this.number = number;
		this.status = status;
		this.address = address;
		this.user = user;
		this.settings = settings;
		this.security = security;
		this.crewRegistration = crewRegistration;
		this.personify = personify;
	}

	public long getId()
	{
		return id;
	}

	public long getUnitId()
	{
		return unitId;
	}

	public String getName()
	{
		return name;
	}

	public XProjectStatus getStatus()
	{
		return status;
	}

	public XAddress getAddress()
	{
		return address;
	}

	public XUser getUser()
	{
		return user;
	}

	public XProjectSettings getSettings()
	{
		return settings;
	}

	public XProjectSecurity getSecurity()
	{
		return security;
	}

	public XCrewRegistration getCrewRegistration()
	{
		return crewRegistration;
	}

	public XProjectPersonify getPersonify()
	{
		return personify;
	}

	public String getNumber()
	{
		return number;
	}
}
