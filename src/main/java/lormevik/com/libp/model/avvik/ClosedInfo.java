package lormevik.com.libp.model.avvik;

import java.util.Date;

/**
 * A Json model for a closed info for an issue
 */
public class ClosedInfo {
    
    /**
     * a json representation of the date
     */
    public Date date;
    
    /**
     * a description of the closed issue
     */
    public String shortDescription;
}
