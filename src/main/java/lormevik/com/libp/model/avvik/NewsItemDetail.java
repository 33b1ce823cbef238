/*
 * Pairs a news item id with its summary item and its content.
 */
package lormevik.com.libp.model.avvik;

public class NewsItemDetail {

    public Long id;

    public NewsItem notification;

    public NewsContent content;
}
