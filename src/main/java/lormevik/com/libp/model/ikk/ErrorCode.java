/*
 * Error code entry with a description, a reference, a type and a category name, plus a static
 * lastUsedErrorCode slot shared across the process. The nested enum implements NamedSection and
 * supplies display names for the categories; ControlTemplates uses the name of GENERAL for its
 * placeholder code.
 */
package lormevik.com.libp.model.ikk;

import lormevik.com.libp.adapter.NamedSection;

public class ErrorCode {

    public static ErrorCode lastUsedErrorCode;

    public Long id;
    public String description;
    public String reference;
    public int errorCodeType;
    public String errorCodeCategoryName;


    @Override
    public String toString() {
        return "ErrorCode{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", reference='" + reference + '\'' +
                ", errorCodeType=" + errorCodeType +
                ", errorCodeCategoryName='" + errorCodeCategoryName + '\'' +
                '}';
    }

    /**
     * Joins description and reference with a single space; a null field appears as the text null.
     */
    public String presentation() {
        return description + " " + reference;
    }

    /**
     * Each constant carries a fixed display name, which getName returns and which can be stored as
     * an error code's category name.
     */
    public enum ErrorCodeCategory  implements NamedSection {
        GENERAL("Generelt"),
        FUSES("Inntak - Sikringsarrangement"),
        GROUND("Jording"),
        CABLE("Ledningsopplegg"),
        MATERIALS("Materiell-utstyr"),
        WET_ROOM("Våtrom"),
        OIL_HEAT("Oljefyringsanlegg"),
        AGRICULTURE("Landbruks- og/eller hagebruksområder"),
        CONTRUCTION("Bygge- og nedrivningsplasser"),
        MEDICAL("Medisinske områder");

        final String  name;

        ErrorCodeCategory(final String  name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

}
