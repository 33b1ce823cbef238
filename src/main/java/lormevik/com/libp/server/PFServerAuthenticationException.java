/*
 * Thrown by PFServer when the server answers 401, so callers can tell failed authentication apart.
 */
package lormevik.com.libp.server;

public class PFServerAuthenticationException extends PFServerException {
}
