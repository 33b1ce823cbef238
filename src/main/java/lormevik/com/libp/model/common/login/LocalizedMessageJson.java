/*
 * Holds a message key together with its list of string arguments.
 */
package lormevik.com.libp.model.common.login;

import java.util.List;

public class LocalizedMessageJson {

    public String key;

    public List<String> arguments;
}
