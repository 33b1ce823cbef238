/*
 * Bundles a list of projects with a map from Long keys to Integer values.
 */
package com.pelravia.integrator.mobile.protocol.project;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class XProjects implements Serializable
{
	private List<XProject> projects;
	private Map<Long, Integer> messages;

	public XProjects(List<XProject> projects)
	{
		// Collections.emptyMap() is immutable, so putting into getMessages() after this
		// constructor throws UnsupportedOperationException.
		this(projects, Collections.emptyMap());
	}

	public XProjects(List<XProject> projects, Map<Long, Integer> messages)
	{
		this.projects = projects;
		this.messages = messages;
	}

	public List<XProject> getProjects()
	{
		return projects;
	}

	public Map<Long, Integer> getMessages()
	{
		return messages;
	}
}
