/*
 * Extends a file-system element with the data of a stored file: a URL, a size, an extension and a
 * link context name.
 */
package com.pelravia.integrator.mobile.protocol.fs;

import java.util.Date;

public class XRecord extends XFsElement {

    private String url;
    private long size;
    private String extension;
    private String linkContextName;

    public XRecord() {
    }

    /**
     * The first six arguments go straight to XFsElement in the same order; the last four fill this
     * class's own fields.
     */
    public XRecord(long id, long containerId, String name, String description, XFsPaths paths,
                   Date createdAt, String url, long size, String extension, String linkContextName) {
        super(id, containerId, name, description, paths, createdAt);
        this.url = url;
        this.size = size;
        this.extension = extension;
        this.linkContextName = linkContextName;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    public String getLinkContextName() {
        return linkContextName;
    }
}
