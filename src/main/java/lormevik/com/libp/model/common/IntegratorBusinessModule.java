/*
 * Enumerates module identifiers and can give back all constant names as a set of strings.
 */
package lormevik.com.libp.model.common;

import java.util.HashSet;
import java.util.Set;

public enum IntegratorBusinessModule {

    COMMON,
    CONTENT_ADMIN,
    GLOBAL_ADMIN,
    INTERNAL_CONTROL,
    INTERNAL_CONTROL_MOBILE,
    INTERNAL_CONTROL_READ,
    QUALITY_ASSURANCE,
    QUALITY_ASSURANCE_MOBILE,
    PLANING_AND_BUILDING_ACT,
    APPROVAL_ASSIGNMENTS,
    ISSUE_MOBILE,
    PERIODIC_CONTROL,
    PERIODIC_CONTROL_MOBILE,
    PERIODIC_CONTROL_READ,
    END_CONTROL,
    DOCUMENTATION,
    DOCUMENTATION_READ;

    /**
     * Builds a new mutable set on each call from the constant names, so callers can test a string
     * with contains() by exact, case-sensitive match.
     */
    public static Set<String> nameValues() {
        final Set<String> set = new HashSet<>();

        for (IntegratorBusinessModule module : IntegratorBusinessModule.values()) {
            set.add(module.name());
        }

        return set;
    }
}
