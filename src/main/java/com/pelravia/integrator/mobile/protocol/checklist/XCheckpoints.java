/*
 * Copies the given checkpoints into its own list and indexes them by id for lookup.
 */
package com.pelravia.integrator.mobile.protocol.checklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XCheckpoints implements Serializable {

    private final List<XCheckpoint> list = new ArrayList<>();
    private final Map<Long, XCheckpoint> index = new HashMap<>();

    /**
     * A null list throws NullPointerException from addAll. With duplicate ids the list keeps both
     * entries but index keeps only the last one. Edits made through getList do not update index.
     */
    public XCheckpoints(List<XCheckpoint> list) {
        this.list.addAll(list);
        for (XCheckpoint checkpoint : list) {
            this.index.put(checkpoint.getId(), checkpoint);
        }
    }

    public List<XCheckpoint> getList() {
        return this.list;
    }

    public Map<Long, XCheckpoint> getIndex() {
        return this.index;
    }
}
