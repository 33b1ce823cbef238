/*
 * Pairs an integer distance with GPS coordinates for a project perimeter. The no-argument
 * constructor leaves distance at 0 and coordinates null, and the setters fill them in later.
 * Distance is not range-checked.
 */
package com.pelravia.integrator.mobile.protocol.project;

import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;

import java.io.Serializable;

public class XProjectPerimeter implements Serializable
{
	private int distance;
	private XGpsCoordinates coordinates;

	public XProjectPerimeter(int distance, XGpsCoordinates coordinates)
	{
		this.distance = distance;
		this.coordinates = coordinates;
	}

	public XProjectPerimeter()
	{
	}

	public int getDistance()
	{
		return distance;
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
	}

	public XGpsCoordinates getCoordinates()
	{
		return coordinates;
	}

	public void setCoordinates(XGpsCoordinates coordinates)
	{
		this.coordinates = coordinates;
	}
}
