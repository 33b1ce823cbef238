/*
 * Immutable request payload for creating a periodic control from an order number, a description, a
 * default person, a start date and a nullable Boolean measurements flag.
 */
package lormevik.com.libp.model.ikk;

import java.util.Date;

public class CreatePeriodControlRequest {
    private final String orderNumber;
    private final String description;
    private final String defaultPerson;
    private final Date startDate;
    /**
     * The boxed Boolean keeps null distinct from false; unlike the other fields it is not final,
     * although nothing shown here reassigns it.
     */
    private Boolean useMeasurementsV2;

    public CreatePeriodControlRequest(final String orderNumber, final String description, final String defaultPerson, final Date startDate, final Boolean useMeasurementsV2) {
        super();
        this.orderNumber = orderNumber;
        this.description = description;
        this.defaultPerson = defaultPerson;
        this.startDate = startDate;
        this.useMeasurementsV2 = useMeasurementsV2;
    }

    @Override
    public String toString() {
        return "CreatePeriodControlRequest{" +
                ", orderNumber='" + orderNumber + '\'' +
                ", description='" + description + '\'' +
                ", defaultPerson='" + defaultPerson + '\'' +
                ", startDate=" + startDate +
                '}';
    }
}
