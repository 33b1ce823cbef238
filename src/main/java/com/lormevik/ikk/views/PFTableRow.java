/*
 * A table row that carries a UUID, given at construction or left null by the Context-only
 * constructor; it has no setter.
 */
package com.lormevik.ikk.views;

import android.content.Context;
import android.widget.TableRow;

import java.util.UUID;

public class PFTableRow extends TableRow {

    private UUID uuid;

    public PFTableRow(Context context) {
        super(context);
    }

    public PFTableRow(Context context, UUID uuid) {
        super(context);
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
