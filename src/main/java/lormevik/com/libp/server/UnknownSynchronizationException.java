/*
 * Unchecked exception used to report unexpected HTTP statuses seen during synchronization; raise
 * records it but does not throw it. isItReal decides whether a status counts as unexpected. raise
 * leaves a breadcrumb and then passes a new instance to the report utility. The status text lives
 * only in the private message field, which toString exposes.
 */
package lormevik.com.libp.server;

import android.content.Context;

import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;

public class UnknownSynchronizationException extends RuntimeException {
    /**
     * Boxed Integers are compared with equals, so any Integer holding 409 or 200 matches, not only
     * cached instances.
     */
    static Integer HTTP_CONFLICT = 409;
    static Integer HTTP_OK = 200;

    private final String message;

    @Override
    public String toString() {
        return "UnknownSynchronizationException{message='" + message + "'}";
    }

    /**
     * Private, so new instances come only from raise; Throwable's own message stays null, and only
     * the local field and toString carry the status.
     */
    private UnknownSynchronizationException(Integer status) {
        this.message = "HTTP integer: " + status;
    }

    /**
     * True for any status other than 200 or 409, e.g. 500 and 201 both give true; a null status
     * throws NullPointerException.
     */
    public static boolean isItReal(Integer status) {
        return (!status.equals(HTTP_OK)) && (!status.equals(HTTP_CONFLICT));
    }

    /**
     * Leaves a breadcrumb and reports the exception; it is not thrown, so the caller goes on to
     * show its error dialog.
     */
    public static void raise(String tag, Integer status, Context context) {
        PLog.leaveBreadcrumb(tag, "UnknownSynchronizationException: status=" + status);

        final UnknownSynchronizationException exception = new UnknownSynchronizationException(status);
        ReportUtil.reportException(context, exception);
    }
}
