/*
 * Lists the module names used for the set of modules a session can access.
 */
package lormevik.com.libp.model.common.login;

public enum ModuleName {

    INTERNAL_CONTROL_MOBILE,
    PERIODIC_CONTROL_MOBILE,
    PERIODIC_CONTROL,
    QUALITY_ASSURANCE_MOBILE,
    VACATION_MOBILE,
    SICK_LEAVE_MOBILE,
    LEAVE_MOBILE;
}
