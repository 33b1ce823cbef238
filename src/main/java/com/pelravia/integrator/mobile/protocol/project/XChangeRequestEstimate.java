/*
 * Records one estimate as a measure, a known flag and a value. The value is held as a String, not
 * a number, so a caller that needs arithmetic must parse it.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;

public class XChangeRequestEstimate implements Serializable
{
	private String measure;
	private boolean known;
	private String value;

	public XChangeRequestEstimate(String measure,
	                              boolean known,
	                              String value)
	{
		this.measure = measure;
		this.known = known;
		this.value = value;
	}

	public String getMeasure()
	{
		return measure;
	}

	public boolean isKnown()
	{
		return known;
	}

	public String getValue()
	{
		return value;
	}
}
