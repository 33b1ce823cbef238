/*
 * Immutable request pairing a control id with its building parts.
 */
package lormevik.com.libp.model.ikk;

import java.util.List;

public class PeriodicControlRequest {

    private final Long id;
    private final List<BuildingPart> buildingParts;

    public PeriodicControlRequest(long id, List<BuildingPart> buildingParts) {
        // The primitive parameter is boxed into the Long field, so id is never null here.
        this.id = id;
        this.buildingParts = buildingParts;
    }

    @Override
    public String toString() {
        return "PeriodicControlRequest{" +
                "id=" + id +
                ", buildingParts=" + buildingParts +
                '}';
    }
}
