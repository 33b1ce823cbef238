package lormevik.com.libp.utils;

import java.util.Collection;

public class ArrayUtils {
    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
