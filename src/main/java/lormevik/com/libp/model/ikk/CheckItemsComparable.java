/*
 * Orders check items by number alone, ignoring names, so numbers must be non-null.
 */
package lormevik.com.libp.model.ikk;

import java.util.Comparator;

public class CheckItemsComparable implements Comparator<CheckItem> {

    @Override
    public int compare(CheckItem item1, CheckItem item2) {
        return item1.number.compareTo(item2.number);
    }
}
