/*
 * Records a completion flag and a last-used time. Both fields are public.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;
import java.util.Date;

public class XProjectStatus implements Serializable
{
	public boolean completed;
	public Date lastUsed;

	public XProjectStatus()
	{
	}

	public XProjectStatus(Date completed, Date lastUsed)
	{
		// Only the presence of a completion date is kept: any non-null Date gives true, null gives
		// false, and the date itself is discarded.
		this.completed = completed != null;
		this.lastUsed = lastUsed;
	}

	public boolean isCompleted()
	{
		return completed;
	}

	public Date getLastUsed()
	{
		return lastUsed;
	}
}
