/*
 * Random identifiers: a UUID, its string form, and a Long from a random UUID's low 64 bits.
 */
package lormevik.com.libp.utils;

import java.util.UUID;

public class PFUUID {
    public static UUID newInstance() {
        return UUID.randomUUID();
    }

    public static String UUIDString() {
        return PFUUID.newInstance().toString();
    }

    public static Long genId() {
        return UUID.randomUUID().getLeastSignificantBits() * -1L * -1L;
    }
}
