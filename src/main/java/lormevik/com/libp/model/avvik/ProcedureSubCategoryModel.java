/*
 * Holds a named subcategory's procedures, lists their names and orders subcategories by name.
 */
package lormevik.com.libp.model.avvik;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Json model of information from the server about the sub category of a routine
 */
public class ProcedureSubCategoryModel implements Comparable<ProcedureSubCategoryModel> {

    /**
     * Only the reference is final: the list itself is still sorted in place by
     * ProcedureStructureResponse.sort.
     */
    public final List<ProcedureModel> procedures;

    public final String name;

    public ProcedureSubCategoryModel(List<ProcedureModel> procedures, String name) {
        this.procedures = procedures;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ProcedureSubCategoryModel{" +
                "procedures=" + procedures +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Returns one name per procedure in list order, null names included; a null procedures list
     * gives an empty list.
     */
    public List<String> procedureNames() {

        List<String> out = new ArrayList<>();
        if ( this.procedures != null ) {
            for (ProcedureModel procedure : this.procedures) {
                out.add(procedure.name);
            }
        }
        return out;
    }

    /**
     * Case-sensitive name order; a null name throws.
     */
    @Override
    public int compareTo(@NonNull ProcedureSubCategoryModel model) {
        return name.compareTo(model.name);
    }
}
