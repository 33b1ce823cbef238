/*
 * Holds an id, a business id, kode and four related entity ids, all nullable.
 */
package lormevik.com.libp.model.deviation;

public class FromServer {

    public Long id;

    public String businessId;

    public String kode;

    public Long buildingPart;

    public Long periodicControl;

    public Long checklist;

    public Long checkItem;
}
