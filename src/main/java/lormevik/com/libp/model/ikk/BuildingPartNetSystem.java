/*
 * Lists net system kinds, each with a hyphenated display string.
 */
package lormevik.com.libp.model.ikk;

public enum BuildingPartNetSystem {
    TN_S("TN-S"),
    TT("TT"),
    IT("IT"),
    TN_C_S("TN-C-S");

    private final String name;

    BuildingPartNetSystem(String name) {
        this.name = name;
    }

    /**
     * Returns a new array in declaration order.
     */
    public static String[] allValues() {
        return new String[]{
                TN_S.name,
                TT.name,
                IT.name,
                TN_C_S.name
        };
    }

    /**
     * The stored strings hold no underscore, so each constant returns its stored string; e.g.
     * TN_C_S gives "TN-C-S".
     */
    public String displayName() {
        if (this.name.contains("_")) {
            return this.name.replace("_", "-");
        }
        return this.name;
    }
}
