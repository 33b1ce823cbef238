/*
 * Pairs a person with an alternative string for a change request's contracting authority. Both are
 * set once by the constructor and exposed only through getters, since no setters exist.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.user.XPerson;

import java.io.Serializable;

public class XChangeRequestContractingAuthority implements Serializable
{
	private XPerson person;
	private String alternative;

	public XChangeRequestContractingAuthority(XPerson person,
	                                          String alternative)
	{
		this.person = person;
		this.alternative = alternative;
	}

	public XPerson getPerson()
	{
		return person;
	}

	public String getAlternative()
	{
		return alternative;
	}
}
