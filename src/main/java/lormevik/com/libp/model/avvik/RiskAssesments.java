package lormevik.com.libp.model.avvik;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A risk assessment; riskFactors stays null unless assigned, while notifications and images start
 * empty.
 */
public class RiskAssesments {

    public Date timeAndDate;

    public String location;

    public String description;

    public List<RiskFactor> riskFactors;
    /**
     * A list of notification ids
     */
    public List<Long> notifications = new ArrayList<>();

    /**
     * A list of images
     */
    public List<String> images = new ArrayList<>();

}
