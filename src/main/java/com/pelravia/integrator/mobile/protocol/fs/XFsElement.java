/*
 * Describes one stored file-system element: its id, the id of the container it sits in, a name and
 * description, two path forms and a creation time. The fields are set only through the
 * constructor, and there are no setters.
 */
package com.pelravia.integrator.mobile.protocol.fs;

import java.io.Serializable;
import java.util.Date;

public class XFsElement implements Serializable {

    private long id;
    private long containerId;
    private String name;
    private String description;
    private XFsPaths paths;
    /**
     * The getter returns this Date object itself, so a caller that mutates it changes this
     * element's creation time too.
     */
    private Date createdAt;

    /**
     * Leaves the ids at 0 and every reference field null; subclasses and deserializers start from
     * this.
     */
    public XFsElement() {
    }

    public XFsElement(long id, long containerId, String name, String description, XFsPaths paths, Date createdAt) {
        this.id = id;
        this.containerId = containerId;
        this.name = name;
        this.description = description;
        this.paths = paths;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public long getContainerId() {
        return containerId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public XFsPaths getPaths() {
        return paths;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
