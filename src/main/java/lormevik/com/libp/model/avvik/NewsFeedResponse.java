/*
 * Groups news items into a read list and an unread list.
 */
package lormevik.com.libp.model.avvik;

import java.util.List;

public class NewsFeedResponse {

    public List<NewsItem> read;
    public List<NewsItem> unread;

}
