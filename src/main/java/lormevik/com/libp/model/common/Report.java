/*
 * Holds a list of image strings that starts empty rather than null.
 */
package lormevik.com.libp.model.common;

import java.util.ArrayList;
import java.util.List;

public class Report {
    public List<String> images = new ArrayList<>();
}
