/*
 * Keeps the latest news feed in two static lists, read and unread, each ordered newest first and
 * shared by every caller. set replaces both lists from a response. getRead and getUnread return
 * those same lists, not copies, so callers see later set calls and any edit they make changes the
 * shared state.
 */
package lormevik.com.libp.model.avvik;

import androidx.annotation.NonNull;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NewsItem implements Comparable<NewsItem> {

    private static List<NewsItem> allRead = new ArrayList<>();
    private static List<NewsItem> allUnread = new ArrayList<>();
    public Long id;

    /**
     * Clears both lists first, then copies and sorts them. A null response or null list throws a
     * NullPointerException, which is reported to Bugsnag as a warning instead of thrown. The lists
     * then stay as far as they got; e.g. a null unread list leaves read filled but unsorted. A
     * null executionTime while sorting is caught the same way.
     */
    public static void set(NewsFeedResponse newsFeedResponse) {

        try {
            // start from empty lists
            allRead.clear(); allUnread.clear();

            allRead.addAll(newsFeedResponse.read);
            allUnread.addAll(newsFeedResponse.unread);

            Collections.sort(allRead);
            Collections.sort(allUnread);
        } catch (NullPointerException NPEx) {
            Bugsnag.notify(NPEx, event -> { event.setSeverity(Severity.WARNING); return true; });
        }
    }

    @NonNull
    public static List<NewsItem> getRead() {
        return allRead != null
                ? allRead
                : Collections.emptyList();
    }

    @NonNull
    public static List<NewsItem> getUnread() {
        return allUnread != null
                ? allUnread
                : Collections.emptyList();
    }

    public Date executionTime;

    public String title;

    public String message;

    @Override
    public String toString() {
        return "NewsItem{" +
                "id=" + id +
                ", executionTime=" + executionTime +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Orders by executionTime descending, because other is compared to this; e.g. items at 10:00
     * and 09:00 sort with 10:00 first. A null executionTime throws.
     */
    @Override
    public int compareTo(@NonNull NewsItem other) {
        return other.executionTime
                .compareTo(this.executionTime);
    }
}
