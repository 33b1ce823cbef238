/*
 * Holds an unread message count, a total message count and a signed-in flag, all final. Nothing
 * checks that the counts are non-negative or that unread does not exceed the total.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;

public class XProjectPersonify implements Serializable
{
	private final int unreadMessagesCount;
	private final int allMessagesCount;
	private final boolean signedIn;

	public XProjectPersonify(int unreadMessagesCount,
	                         int allMessagesCount,
	                         boolean signedIn)
	{
		this.unreadMessagesCount = unreadMessagesCount;
		this.allMessagesCount = allMessagesCount;
		this.signedIn = signedIn;
	}

	public int getUnreadMessagesCount()
	{
		return unreadMessagesCount;
	}

	public int getAllMessagesCount()
	{
		return allMessagesCount;
	}

	public boolean isSignedIn()
	{
		return signedIn;
	}
}
