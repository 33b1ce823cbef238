/*
 * Control model whose building parts form a tree through each part's children. getAllBuildingParts
 * flattens that tree depth first, placing each parent before its children, and computeCaption uses
 * the flattened list to fill the two counters. numberOfBuildingParts counts only the top-level
 * parts, while numberOfChecklists sums checklists over parts at every depth.
 * computeCaptionWithResponse swaps in the parts from a ControlResponse before recounting, and the
 * counters stay stale until one of these methods runs.
 */
package lormevik.com.libp.model.ikk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Control {

    public long id;
    public String orderNumber;
    public String description;
    public Date startDate;

    public int numberOfChecklists;
    public int numberOfBuildingParts;

    public List<BuildingPart> buildingparts;

    public Control() {
    }

    public Control(ControlResponse res) {
        id = res.id;
        orderNumber = res.orderNumber;
        description = res.description;
        startDate = res.startDate;
    }

    @Override
    public String toString() {
        return "Control{" +
                "id=" + id +
                ", orderNumber='" + orderNumber + '\'' +
                ", description='" + description + '\'' +
                ", startDate=" + startDate +
                ", numberOfChecklists=" + numberOfChecklists +
                ", numberOfBuildingParts=" + numberOfBuildingParts +
                ", buildingparts=" + buildingparts +
                '}';
    }

    public void computeCaption() {
        // For example, two top-level parts, one of which has three children, give 2 here, although
        // the flattened list holds 5.
        numberOfBuildingParts = buildingparts != null ? buildingparts.size() : 0;

        numberOfChecklists = 0;
        List<BuildingPart> parts = getAllBuildingParts();
        for (BuildingPart buildingPart : parts) {
            if (buildingPart.checklists == null) {
                continue;
            }
            numberOfChecklists += buildingPart.checklists.size();
        }
    }

    public void computeCaptionWithResponse(ControlResponse controlResponse) {
        buildingparts = controlResponse.buildingParts;
        computeCaption();
    }

    public ArrayList<BuildingPart> getAllBuildingParts() {
        ArrayList<BuildingPart> allParts = new ArrayList<>();
        if ( buildingparts != null )
            addAll( buildingparts, allParts);
        return allParts;
    }

    /**
     * Recursion only descends into parts whose isParent is true, so children of other parts are
     * not collected.
     */
    private void addAll(List<BuildingPart> parts, ArrayList<BuildingPart> allParts) {
        for ( BuildingPart part : parts) {
               allParts.add( part);
               if ( part.isParent()) {
                   addAll( part.children, allParts);
               }
        }
    }
}
