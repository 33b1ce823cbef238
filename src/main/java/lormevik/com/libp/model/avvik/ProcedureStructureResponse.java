package lormevik.com.libp.model.avvik;

import com.pelravia.integrator.mobile.protocol.checklist.XChecklist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcedureStructureResponse {

    public List<ProcedureMainCategoryModel> mainCategories;

    /**
     * Unfiltered copy taken by prepareForSearch; search always filters from this copy, never from
     * the current mainCategories.
     */
    private List<ProcedureMainCategoryModel> _mainCategories;

    @Override
    public String toString() {
        return "ProcedureStructureResponse{" +
                "mainCategories=" + mainCategories +
                '}';
    }


    /**
     * Sums procedures across all subcategories; a null subCategories or procedures list counts as
     * zero.
     */
    public int numberOfProcedures()    {

        int out = 0;
        if ( mainCategories != null
                && mainCategories.size() >= 1 ) {
            for (ProcedureMainCategoryModel mainCategory : mainCategories) {
                if (mainCategory.subCategories == null)
                    continue;
                for (ProcedureSubCategoryModel subCategory : mainCategory.subCategories) {
                    if ( subCategory.procedures != null )
                        out += subCategory.procedures.size();
                }
            }
        }
        return out;
    }

    /**
     * Counts subcategories across all main categories; a null subCategories list counts as zero.
     */
    public int numberOfSubCategories() {

        int out = 0;

        if ( mainCategories != null
                && mainCategories.size() >= 1 ) {
            for (ProcedureMainCategoryModel mainCategory : mainCategories) {
                if (mainCategory.subCategories != null)
                    out += mainCategory.subCategories.size();
            }
        }

        return out;
    }

    /**
     * Sorts categories, subcategories and procedures in place by name; mainCategories must be
     * non-null.
     */
    public void sort() {
        // sort main categories
        Collections.sort(mainCategories);
        // sort sub categories
        // sort procedures
        for (ProcedureMainCategoryModel mainCategory : mainCategories) {
            if (mainCategory.subCategories != null) {
                Collections.sort(mainCategory.subCategories);
                for (ProcedureSubCategoryModel subCategory : mainCategory.subCategories) {
                    if (subCategory.procedures != null)
                        Collections.sort(subCategory.procedures);
                }
            }
        }
    }

    public void prepareForSearch() {
        // Shallow copy: the list is new, but the categories are shared. It must run before the
        // first search, which otherwise has no copy to read.
        _mainCategories = new ArrayList<>(this.mainCategories);
    }

    /**
     * Rebuilds mainCategories case-insensitively from the copy. A main category hit keeps the
     * original category whole. Otherwise a new category is built holding only the subcategories
     * whose own name, a procedure name or a checklist name matches. An empty search string matches
     * every name.
     */
    public void search(String searchString) {
        mainCategories = new ArrayList<>();
        for (ProcedureMainCategoryModel _category : _mainCategories) {

            if ( _category.name.toLowerCase().contains(searchString.toLowerCase()) ) {

                // a main category name hit will add all its underlying subCategories
                mainCategories.add(_category);

            } else if ( _category.subCategories != null ) {

                // search underlying subCategories
                ProcedureMainCategoryModel filteredMainCategory = new ProcedureMainCategoryModel(new ArrayList<>(), _category.name);

                // The label lets a checklist hit jump to the next subcategory, so that subcategory
                // is added only once.
                subCategories:
                for (ProcedureSubCategoryModel subCategory : _category.subCategories) {
                    if ( subCategory.name.toLowerCase().contains(searchString.toLowerCase()) ) {

                        // a subcategory name hit adds all its underlying procedures
                        filteredMainCategory.subCategories.add(subCategory);

                    } else if ( subCategory.procedures != null ) {

                        // search procedures

                        for (ProcedureModel procedure : subCategory.procedures) {

                            if ( procedure.name.toLowerCase().contains(searchString.toLowerCase()) ) {
                                // a procedure name hit leads to (only) the subcategory being added
                                filteredMainCategory.subCategories.add(subCategory);
                                // Stops at the first procedure hit so the subcategory is not added
                                // again.
                                break;

                            } else if ( procedure._checklists != null ) {
                                for ( XChecklist c : procedure._checklists.list ) {
                                    if ( c.getDefinition().getName().toLowerCase().contains(searchString.toLowerCase()) ) {
                                        // a checklist name hit adds the subcategory once
                                        filteredMainCategory.subCategories.add(subCategory);
                                        continue subCategories;
                                    }
                                }
                            }
                        }
                    }
                }
                if ( filteredMainCategory.subCategories.size() > 0 ) {
                    // this category has: procedures with checklists with names that pass the search
                    //  or: procedures with names that pass the search
                    // or: subCategories with names that pass the search
                    mainCategories.add(filteredMainCategory);
                }
            }
        }

        // Sorting reorders lists that are shared with the unfiltered copy, so the copy's order
        // changes too.
        sort();
    }
}
