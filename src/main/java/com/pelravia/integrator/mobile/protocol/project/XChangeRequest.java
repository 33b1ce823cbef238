/*
 * Carries one change request: a contracting authority, a definition, unit and project sequence
 * numbers, business and external identifiers, a request time, and lists of estimates and
 * notifications. Every field is final, is set only by the constructor and is read back through its
 * getter. No argument is checked, so any object reference may be null. Because the class is
 * Serializable, Java serialization also needs every referenced object to be serializable at run
 * time.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.common.XDefinition;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class XChangeRequest implements Serializable
{
	private final XChangeRequestContractingAuthority contractingAuthority;
	private final XDefinition definition;
	private final int unitSequenceNumber;
	private final int projectSequenceNumber;
	private final String businessId;
	private final String externalId;
	/**
	 * Date is mutable, and getRequestTime returns this same instance rather than a copy.
	 */
	private final Date requestTime;
	/**
	 * Both lists are kept as the very references the caller passed in, with no copy. Later changes
	 * to those lists are therefore visible through getEstimates and getNotifications.
	 */
	private final List<XChangeRequestEstimate> estimates;
	private final List<XChangeRequestNotification> notifications;

	public XChangeRequest(XChangeRequestContractingAuthority contractingAuthority,
	                      XDefinition definition,
	                      int unitSequenceNumber,
	                      int projectSequenceNumber,
	                      String businessId,
	                      String externalId,
	                      Date requestTime,
	                      List<XChangeRequestEstimate> estimates,
	                      List<XChangeRequestNotification> notifications)
	{

		this.contractingAuthority = contractingAuthority;
		this.definition = definition;
		this.unitSequenceNumber = unitSequenceNumber;
		this.projectSequenceNumber = projectSequenceNumber;
		this.businessId = businessId;
		this.externalId = externalId;
		this.requestTime = requestTime;
		this.estimates = estimates;
		this.notifications = notifications;
	}

	public XChangeRequestContractingAuthority getContractingAuthority()
	{
		return contractingAuthority;
	}

	public XDefinition getDefinition()
	{
		return definition;
	}

	public int getUnitSequenceNumber()
	{
		return unitSequenceNumber;
	}

	public int getProjectSequenceNumber()
	{
		return projectSequenceNumber;
	}

	public String getBusinessId()
	{
		return businessId;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public Date getRequestTime()
	{
		return requestTime;
	}

	public List<XChangeRequestEstimate> getEstimates()
	{
		return estimates;
	}

	public List<XChangeRequestNotification> getNotifications()
	{
		return notifications;
	}
}
