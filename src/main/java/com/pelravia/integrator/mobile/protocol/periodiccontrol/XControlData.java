/*
 * Holds one control's core data: its id, order, description, start date and the id of the
 * measurement protocol template it uses. The same class serves existing controls and new ones.
 */
package com.pelravia.integrator.mobile.protocol.periodiccontrol;

import com.pelravia.integrator.mobile.protocol.order.XOrder;

import java.io.Serializable;
import java.util.Date;

public class XControlData implements Serializable {

    private long id;
    private XOrder order;
    private String description;
    private Date startDate;
    /**
     * This points to a template by id only; nothing here checks that such a template exists.
     */
    private long measurementProtocolTemplateId;

    public XControlData() {
    }

    /**
     * The template id comes second, ahead of order, unlike the field order. Both leading
     * parameters are long, so swapping them still compiles: new XControlData(5, 12, order, d, s)
     * gives id 5 and template 12.
     */
    public XControlData(long id, long measurementProtocolTemplateId, XOrder order, String description, Date startDate) {
        this.id = id;
        this.order = order;
        this.description = description;
        this.startDate = startDate;
        this.measurementProtocolTemplateId = measurementProtocolTemplateId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMeasurementProtocolTemplateId() {
        return measurementProtocolTemplateId;
    }

    public void setMeasurementProtocolTemplateId(long measurementProtocolTemplateId) {
        this.measurementProtocolTemplateId = measurementProtocolTemplateId;
    }

    public XOrder getOrder() {
        return order;
    }

    public void setOrder(XOrder order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * The Date is stored by reference, so later changes to the passed object show up here too.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
