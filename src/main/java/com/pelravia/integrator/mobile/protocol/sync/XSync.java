/*
 * Pairs a device copy and a remote copy of one value, with created and deleted flags that start
 * false and change only through their setters.
 */
package com.pelravia.integrator.mobile.protocol.sync;

import java.util.Objects;

public class XSync<X>
{
	private boolean deleted = false;
	private boolean created = false;
	private X device;
	private X remote;

	public XSync()
	{
	}

	public XSync(X device, X remote)
	{
		this.device = device;
		this.remote = remote;
	}

	public XSync(X value)
	{
		// Both sides start as the same reference, so wasModified stays false until one side is
		// replaced.
		this(value, value);
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	public boolean isCreated()
	{
		return created;
	}

	public void setCreated(boolean created)
	{
		this.created = created;
	}

	public X getDevice()
	{
		return device;
	}

	public void setDevice(X device)
	{
		this.device = device;
	}

	public X getRemote()
	{
		return remote;
	}

	public void setRemote(X remote)
	{
		this.remote = remote;
	}

	public boolean wasModified()
	{
		// Objects.equals treats two nulls as equal. If X does not override equals, two distinct
		// but equal-content copies count as modified.
		return !Objects.equals(device, remote);
	}
}
