/*
 * Carries a login result: token, outcome, message, business units and session. Its unit helpers
 * read the business unit only when exactly one is listed.
 */
package lormevik.com.libp.model.common.login;

public class LoginResponse {

    public String token;

    public AuthenticationResultKey resultKey;

    public LocalizedMessageJson localizedMessage;

    public BusinessUnitsJson businessUnits;

    public UserSession session;

    public LoginResponse() {
    }

    @Override
    public String toString() {
        return "{ token = " + token
                + ", resultKey = " + resultKey
                + ", localizedMessage = " + localizedMessage
                + ", businessUnits = " + businessUnits + " }";
    }

    /**
     * Gives 0 when no single unit exists; e.g. two listed units give 0.
     */
    public long unitId() {
        BusinessUnitJson unitJson = getBusinessUnitJson();

        if (unitJson == null) {
            return 0;
        }

        return unitJson.id;
    }

    /**
     * A union whose name is null still yields null here, not an empty string.
     */
    public String unitName() {
        BusinessUnitJson unitJson = getBusinessUnitJson();

        if (unitJson == null || unitJson.businessUnion == null) {
            return "";
        }

        return unitJson.businessUnion.name;
    }

    /**
     * Gives null when the wrapper, the list or the only entry is null, or when the list size isn't
     * exactly one.
     */
    private BusinessUnitJson getBusinessUnitJson() {
        if (businessUnits == null) {
            return null;
        }

        if (businessUnits.list == null) {
            return null;
        }

        if (businessUnits.list.size() != 1) {
            return null;
        }

        BusinessUnitJson businessUnit = businessUnits.list.get(0);
        if (businessUnit == null) {
            return null;
        }

        return businessUnit;
    }
}
