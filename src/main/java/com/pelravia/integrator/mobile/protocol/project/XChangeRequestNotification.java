/*
 * Records one notification of a change request: the person it was sent to, the person who
 * requested it, and when it was sent. All three fields are final. getSentTime returns the same
 * mutable Date that was passed to the constructor.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.user.XPerson;

import java.io.Serializable;
import java.util.Date;

public class XChangeRequestNotification implements Serializable
{
	private final XPerson sentTo;
	private final XPerson requestedBy;
	private final Date sentTime;

	public XChangeRequestNotification(XPerson sentTo,
	                                  XPerson requestedBy,
	                                  Date sentTime)
	{
		this.sentTo = sentTo;
		this.requestedBy = requestedBy;
		this.sentTime = sentTime;
	}

	public XPerson getSentTo()
	{
		return sentTo;
	}

	public XPerson getRequestedBy()
	{
		return requestedBy;
	}

	public Date getSentTime()
	{
		return sentTime;
	}
}
