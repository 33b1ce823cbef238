/*
 * Names three downstream targets; PFServer.getSchemaList changes its path only for iAvvik.
 */
package lormevik.com.libp.server;

public enum Downstream {
    iAvvik, IKK, Rutine
}
