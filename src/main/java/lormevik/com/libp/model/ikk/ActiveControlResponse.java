/*
 * Holds project models that can be sorted in place by name or searched. A search builds a new list
 * from projects that match by name and from copies narrowed to the controls that match.
 */
package lormevik.com.libp.model.ikk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lormevik.com.libp.utils.PLog;

public class ActiveControlResponse {

    private List<ProjectModel> projectModels;
    private String TAG = "ActiveControlResponse";

    @Override
    public String toString() {
        return "ActiveControlResponse{" +
                "projectModels=" + getProjectModels() +
                '}';
    }

    public List<ProjectModel> getProjectModels() {
        return projectModels;
    }

    /**
     * Sorts the held list in place, case-insensitively by name, so every project name must be
     * non-null.
     */
    public void sort() {
        Collections.sort(projectModels, new Comparator<ProjectModel>() {
            @Override
            public int compare(final ProjectModel p1, final ProjectModel p2) {
                return p1.name.compareToIgnoreCase(p2.name);
            }
        });
    }

    /**
     * A null or empty query gives a shallow copy of the whole list; e.g. query "" returns every
     * project in its current order.
     */
    public ArrayList<ProjectModel> getProjectModelsMatching(final String query) {
        PLog.leaveBreadcrumb(TAG, "getProjectModelMatching(): " + query);

        if (TextUtils.isEmpty(query)) {
            return new ArrayList<>(projectModels);
        } else {
            return filterProjectsWithQuery(query);
        }
    }

    /**
     * Matches are case-insensitive substrings of the project name. A project whose name misses is
     * still kept, with only those controls, when any of its controls has an order number
     * containing the query.
     */
    private ArrayList<ProjectModel> filterProjectsWithQuery(final String query) {
        final ArrayList<ProjectModel> filteredProjects = new ArrayList<>();

        for (ProjectModel project : projectModels) {

            if (project.name.toLowerCase().contains(query.toLowerCase())) {
                filteredProjects.add(project);
            } else {

                ProjectModel copyProject = new ProjectModel(project);

                for (Control control : project.simpleControlModels) {
                    if (control.orderNumber.toLowerCase().contains(query.toLowerCase())) {
                        copyProject.simpleControlModels.add(control);
                    }
                }

                // A project with no matching control is dropped. E.g. query "ab" keeps project
                // "Lab" whole, while for project "Main" it keeps a copy holding only the controls
                // whose order number contains "ab".
                if (copyProject.simpleControlModels.size() > 0) {
                    filteredProjects.add(copyProject);
                }
            }
        }
        // The result keeps the order of the held list, sorted or not.
        return filteredProjects;
    }
}
