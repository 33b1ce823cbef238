/*
 * Pairs one project with its list of controls as a serializable holder, and takes its id from the
 * project rather than storing one.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.project.XProject;

import java.io.Serializable;
import java.util.List;

public class XProjectControls implements Serializable {
    private XProject project;
    private List<XControl> controls;

    public XProjectControls(XProject project, List<XControl> controls) {
        this.project = project;
        this.controls = controls;
    }

    /**
     * Reads the id through the current project, so a project constructed or set as null makes this
     * throw NullPointerException.
     */
    public long getId() {
        return project.getId();
    }

    public XProject getProject() {
        return project;
    }

    public void setProject(XProject project) {
        this.project = project;
    }

    public List<XControl> getControls() {
        return controls;
    }

    public void setControls(List<XControl> controls) {
        this.controls = controls;
    }
}
