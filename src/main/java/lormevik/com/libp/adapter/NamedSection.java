/*
 * Contract for any object exposing a string name via name().
 */
package lormevik.com.libp.adapter;

public interface NamedSection {

    public String name();

}
