package lormevik.com.libp.utils;

import android.app.Activity;
import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;

import java.util.Map;

/**
 * Sends handled exceptions to Bugsnag, and records timings and events as Bugsnag breadcrumbs.
 */
public class ReportUtil {

    /**
     * Reported at Bugsnag's default severity for handled exceptions (warning).
     */
    public static void reportException(Context context, Exception exception) {
        Bugsnag.notify(exception);
    }

    public static void reportErrorException(Exception exception) {
        Bugsnag.notify(exception, (event) -> {
            event.setSeverity(Severity.ERROR);
            return true;
        });
    }

    /**
     * The metadata is attached to the report in a tab named by the tag.
     */
    public static void reportExceptionWithMetaData(String tag, Exception exception, Map<String, Object> metaData) {
        Bugsnag.notify(exception, (event) -> {
            event.addMetadata(tag, metaData);
            return true;
        });
    }

    /**
     * Leaves the breadcrumb "category: name took N ms".
     */
    public static void reportTiming(Activity activity, String category, String name, long milliseconds) {
        PLog.leaveBreadcrumb(category, name + " took " + milliseconds + " ms");
    }

    /**
     * Leaves the breadcrumb "category: action label=value"; a null value is written as "null".
     */
    public static void reportEvent(Activity activity, String category, String action, String label, Long value) {
        PLog.leaveBreadcrumb(category, action + " " + label + "=" + value);
    }
}
