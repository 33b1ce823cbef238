/*
 * Persists the current project's id and name through CurrentShare preferences and rebuilds a
 * project from them.
 */
package com.pelravia.project;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.universal.CurrentShare;

public class CurrentProjectShare {

    private final CurrentShare currentShare;

    public CurrentProjectShare(Context context) {
        this.currentShare = new CurrentShare(context);
    }

    public XProject get() {
        SharedPreferences preferences = currentShare.preferences();
        // With nothing saved, or after clear, get returns a project with id 0 and an empty name
        // rather than null.
        long id = preferences.getLong(XProject.ID, 0);
        String name = preferences.getString(XProject.NAME, "");
        return new XProject (id, name);
    }

    public void set(XProject project) {
        // Requires a non-null project. Only the id and name are saved, so get returns a project
        // without its other fields.
        currentShare.save(XProject.ID, project.getId(), XProject.NAME, project.getName());
    }

    public void clear() {
        currentShare.clear(XProject.ID, XProject.NAME);
    }
}
