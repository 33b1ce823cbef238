/*
 * Describes one procedure as an immutable value: id, name and personify data, plus optional
 * manual, checklists, links, template links and files. The short constructor fills only the first
 * three and passes null for every other part, so readers of those getters must allow null.
 */
package com.pelravia.integrator.mobile.protocol.procedure;

import com.pelravia.integrator.mobile.protocol.checklist.XChecklists;
import com.pelravia.integrator.mobile.protocol.fs.XRecords;
import com.pelravia.integrator.mobile.protocol.link.XLinks;

import java.io.Serializable;

public class XProcedure implements Serializable {
    private final long id;
    private final String name;
    private final XProcedurePersonify personify;
    private final XProcedureManual procedureManual;
    /**
     * Unlike the other fields this one is public, so it can be read directly as well as through
     * getChecklists; being final, it still cannot be reassigned.
     */
    public final XChecklists checklists;
    private final XLinks links;
    private final XLinks templateLinks;
    private final XRecords files;

    /**
     * Stores every argument as given, without null checks or copies.
     */
    public XProcedure(long id, String name, XProcedurePersonify personify, XProcedureManual procedureManual, XChecklists checklists, XLinks links, XLinks templateLinks, XRecords files) {
        this.id = id;
        this.name = name;
        this.personify = personify;
        this.procedureManual = procedureManual;
        this.checklists = checklists;
        this.links = links;
        this.templateLinks = templateLinks;
        this.files = files;
    }

    public XProcedure(long id, String name, XProcedurePersonify personify) {
        this(id, name, personify, null, null, null, null, null);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public XProcedurePersonify getPersonify() {
        return personify;
    }

    public XProcedureManual getProcedureManual() {
        return procedureManual;
    }

    public XChecklists getChecklists() {
        return checklists;
    }

    public XLinks getLinks() {
        return links;
    }

    public XLinks getTemplateLinks() {
        return templateLinks;
    }

    public XRecords getFiles() {
        return files;
    }
}
