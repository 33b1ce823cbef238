/*
 * Wraps a list of participants. The list is held by reference, not copied, and setParticipants
 * replaces it as a whole.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;
import java.util.List;

public class XProjectParticipants implements Serializable
{
	private List<XProjectParticipant> participants;

	public XProjectParticipants(List<XProjectParticipant> participants)
	{
		this.participants = participants;
	}

	public List<XProjectParticipant> getParticipants()
	{
		return participants;
	}

	public void setParticipants(List<XProjectParticipant> participants)
	{
		this.participants = participants;
	}
}
