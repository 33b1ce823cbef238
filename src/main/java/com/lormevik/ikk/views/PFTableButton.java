/*
 * An image button that carries a measurement type, fixed at construction, and a UUID that stays
 * null until setUuid is called.
 */
package com.lormevik.ikk.views;

import android.content.Context;
import android.widget.ImageButton;

import java.util.UUID;

public class PFTableButton extends ImageButton {

    private UUID uuid;
    public enum MeasurementType {
        Instruments, Ground, Leakage, TemperatureType
    }

    public MeasurementType measurementType;

    public PFTableButton(Context context, MeasurementType type) {
        super(context);
        measurementType = type;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
