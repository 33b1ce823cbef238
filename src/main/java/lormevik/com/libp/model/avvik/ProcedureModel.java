/*
 * Describes one procedure: its id, text sections such as purpose, scope and responsibility, its
 * read state, checklists, external links and documents. Procedures sort by name. getAllLinks
 * merges the two link lists into one new list. The search in ProcedureStructureResponse matches
 * against name and the checklist definitions in _checklists.
 */
package lormevik.com.libp.model.avvik;

import androidx.annotation.NonNull;

import com.pelravia.integrator.mobile.protocol.checklist.XChecklists;

import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.utils.ArrayUtils;

/**
 * Json model of information from the server about a routine
 */
public class ProcedureModel implements Comparable<ProcedureModel> {

    public long id;
    
    public String when;
    
    public String supportingMaterials;
    
    public String documentation;
    
    public String implementation;
    
    public String name;
    
    public String approvedBy;
    
    public String author;
    
    public String purpose;
    
    public String definition;
    
    public String scope;
    
    public String responsibility;
    
    public String description;
    
    public String reference;

    public ProcedureReadState recognitionStatus;

    /**
     * Printed under the label checklists in toString.
     */
    public XChecklists _checklists;

    public List<ExternalLink> externalLinks;

    public List<ExternalLink> systemExternalLinks;

    public List<ProcedureDocument> documents;

    public List<ProcedureDocument> projectDocuments;

    /**
     * Prints every field, including the full nested link and document lists, so the output can be
     * long.
     */
    @Override
    public String toString() {
        return "ProcedureModel{" +
                "id=" + id +
                ", when='" + when + '\'' +
                ", supportingMaterials='" + supportingMaterials + '\'' +
                ", documentation='" + documentation + '\'' +
                ", implementation='" + implementation + '\'' +
                ", name='" + name + '\'' +
                ", approvedBy='" + approvedBy + '\'' +
                ", author='" + author + '\'' +
                ", purpose='" + purpose + '\'' +
                ", definition='" + definition + '\'' +
                ", scope='" + scope + '\'' +
                ", responsibility='" + responsibility + '\'' +
                ", description='" + description + '\'' +
                ", reference='" + reference + '\'' +
                ", recognitionStatus='" + recognitionStatus + '\'' +
                ", checklists=" + _checklists +
                ", externalLinks=" + externalLinks +
                ", systemExternalLinks=" + systemExternalLinks +
                ", documents=" + documents +
                ", projectDocuments=" + projectDocuments +
                '}';
    }

    /**
     * Case-sensitive String order by name, with uppercase before lowercase; a null name on either
     * side throws.
     */
    @Override
    public int compareTo(@NonNull ProcedureModel model) {
        return name.compareTo(model.name);
    }

    /**
     * Returns a new list of externalLinks followed by systemExternalLinks, skipping either list
     * that ArrayUtils.isEmpty reports as empty. For example, 2 and 3 links give 5 entries, and
     * duplicates are kept. Changing the result leaves both fields unchanged.
     */
    public List<ExternalLink> getAllLinks() {
        List<ExternalLink> out = new ArrayList<>();
        if (!ArrayUtils.isEmpty(externalLinks))
            out.addAll(externalLinks);
        if (!ArrayUtils.isEmpty(systemExternalLinks))
            out.addAll(systemExternalLinks);
        return out;
    }
}
