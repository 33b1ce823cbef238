/*
 * Reads the project reference from the intent that launched the project screen and turns it into a
 * numeric id.
 */
package com.pelravia.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelravia.integrator.mobile.protocol.project.XProject;

import java.util.List;

public class ProjectQrCodeResultIntent {
    public static final String PROJECT_LINK = "ProjectLink";
    private final Intent intent;

    public ProjectQrCodeResultIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Takes the first of these that is present: the ProjectLink string extra, a positive
     * XProject.ID extra, or the last path segment of the data URI; with none of them it returns
     * the literal ProjectLink.
     */
    public String projectLink() {
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            String value = bundle.getString(PROJECT_LINK);
            if(value != null) {
                return value;
            }
            long projectId = bundle.getLong(XProject.ID, 0);
            if(projectId > 0) {
                return String.valueOf(projectId);
            }
        }

        Uri uri = intent.getData();
        if(uri != null && !uri.getPathSegments().isEmpty()) {
            List<String> path = uri.getPathSegments();
            return path.get(path.size() - 1);
        }
        return PROJECT_LINK;
    }

    public long projectId() {
        String projectLink = projectLink();
        // Parses the text after the last slash, or the whole text when there is none. So a/b/42
        // gives 42, while a trailing slash or the ProjectLink fallback fails to parse and gives 0.
        int projectIdIndex = projectLink.lastIndexOf('/') + 1;
        try {
            return Long.parseLong(projectLink.substring(projectIdIndex));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
