/*
 * Holds an image URL string. The no-argument constructor leaves it null, and no setter exists.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;

public class XProjectSettings implements Serializable
{
	private String imageUrl;

	public XProjectSettings()
	{
	}

	public XProjectSettings(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}
}
