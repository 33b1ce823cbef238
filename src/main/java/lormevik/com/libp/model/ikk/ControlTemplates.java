/*
 * Holds the checklist templates and the error codes, and keeps a static shared instance for use
 * across the process. getErrorCodeModels returns a fresh list with a placeholder code at the front
 * and leaves the stored collection unchanged.
 */
package lormevik.com.libp.model.ikk;

import java.util.ArrayList;
import java.util.Collection;

public class ControlTemplates {

    public Collection<ChecklistTemplateModel> checklistTemplates;
    public Collection<ErrorCode> errorCodeModels;

    public static ControlTemplates shared;

    @Override
    public String toString() {
        return "ControlTemplates{" +
                "checklistTemplates=" + checklistTemplates +
                ", errorCodeModels=" + errorCodeModels +
                '}';
    }

    /**
     * errorCodeModels must be non-null because the copy constructor needs a collection; the
     * placeholder has a null id and type 0.
     */
    public ArrayList<ErrorCode> getErrorCodeModels() {
        // Prepends a "no error code" entry to the list
        ArrayList<ErrorCode> list = new ArrayList<>( this.errorCodeModels);

        ErrorCode none = new ErrorCode();
        none.id = null;
        none.errorCodeType = 0;
        none.description = "Ingen feilkode - Ingen. Se beskrivelse/bilde.";
        none.reference = "";
        none.errorCodeCategoryName = ErrorCode.ErrorCodeCategory.GENERAL.getName();

        // Index 0 places the placeholder ahead of all the copied codes.
        list.add(0, none);

        return list;
    }
}
