/*
 * Plain holder of an id, a name and a description.
 */
package lormevik.com.libp.model.common;

public class DefinitionJson {

    public long id;

    public String name;

    public String description;
}
