/*
 * Groups procedure subcategories under a named main category and orders main categories by name.
 */
package lormevik.com.libp.model.avvik;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Json model of information from the server about the main category of a routine
 */
public class ProcedureMainCategoryModel implements Comparable<ProcedureMainCategoryModel> {

    /**
     * Not final, so the search filter can build a new category and fill this list in place.
     */
    public List<ProcedureSubCategoryModel> subCategories;
    public final String name;
    public boolean hidden;

    public ProcedureMainCategoryModel(List<ProcedureSubCategoryModel> subCategories, String name) {
        this.subCategories = subCategories;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ProcedureMainCategoryModel{" +
                "subCategories=" + subCategories +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Uses String.compareTo, so ordering is case-sensitive and uppercase letters sort before
     * lowercase; a null name throws.
     */
    @Override
    public int compareTo(@NonNull ProcedureMainCategoryModel main) {
        return name.compareTo(main.name);
    }
}
