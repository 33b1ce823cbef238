package lormevik.com.libp.model.avvik;

/**
 * A link shown with a procedure; links are sorted by name.
 */
public class ExternalLink {

    public String name;

    @Override
    public String toString() {
        return "ExternalLink{" +
                "name='" + name + '\'' +
                '}';
    }
}
