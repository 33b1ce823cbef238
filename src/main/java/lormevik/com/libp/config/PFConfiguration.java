/*
 * Plain holder of a context name, user name and version string, all public and mutable after
 * construction.
 */
package lormevik.com.libp.config;

public class PFConfiguration {
    public String contextName;
    public String userName;
    public String version;

    public PFConfiguration(String contextName, String userName, String version) {
        this.contextName = contextName;
        this.userName = userName;
        this.version = version;
    }
}
