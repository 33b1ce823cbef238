/*
 * Holds one piece of content in both markdown and HTML form.
 */
package lormevik.com.libp.model.avvik;

public class NewsContent {

    public String markdown;
    public String html;
}
