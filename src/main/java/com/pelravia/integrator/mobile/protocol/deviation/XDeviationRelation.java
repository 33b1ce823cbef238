/*
 * Mutable bean of seven long ids, one each for unit, project, control, procedure, component,
 * checklist and checkpoint; each has a getter and a setter.
 */
package com.pelravia.integrator.mobile.protocol.deviation;

public class XDeviationRelation {

    /**
     * Primitive longs, so an unset id reads as 0 rather than null; the no-argument constructor
     * leaves all seven at 0.
     */
    private long unit;
    private long project;
    private long control;
    private long procedure;
    private long component;
    private long checklist;
    private long checkpoint;

    public XDeviationRelation() {
    }

    /**
     * Parameters follow the field order exactly, and all are long, so a swapped pair compiles
     * without complaint; call sites must keep unit first and checkpoint last.
     */
    public XDeviationRelation(
            long unit,
            long project,
            long control,
            long procedure,
            long component,
            long checklist,
            long checkpoint
    ) {
        this.unit = unit;
        this.project = project;
        this.control = control;
        this.procedure = procedure;
        this.component = component;
        this.checklist = checklist;
        this.checkpoint = checkpoint;
    }

    public long getUnit() {
        return unit;
    }

    public void setUnit(long unit) {
        this.unit = unit;
    }

    public long getProject() {
        return project;
    }

    public void setProject(long project) {
        this.project = project;
    }

    public long getControl() {
        return control;
    }

    public void setControl(long control) {
        this.control = control;
    }

    public long getProcedure() {
        return procedure;
    }

    public void setProcedure(long procedure) {
        this.procedure = procedure;
    }

    public long getComponent() {
        return component;
    }

    public void setComponent(long component) {
        this.component = component;
    }

    public long getChecklist() {
        return checklist;
    }

    public void setChecklist(long checklist) {
        this.checklist = checklist;
    }

    public long getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(long checkpoint) {
        this.checkpoint = checkpoint;
    }
}
