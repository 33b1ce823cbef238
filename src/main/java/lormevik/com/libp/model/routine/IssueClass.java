/*
 * Top-level groups of issue areas, each with a Norwegian display label that
 * IssueArea.description() puts in front of the area's own label.
 */
package lormevik.com.libp.model.routine;

public enum IssueClass {
    HMS("HMS"),
    AUTHORITIES("Myndigheter"),
    QUALITY("Kvalitet (egen)"),
    PROJECTING("Prosjektering"),
    SUPPLIER("Leverandør"),
    PRODUCTION("Produksjon"),
    ASSEMBLY("Montering"),
    TRANSPORT("Frakt"),
    WARRANTY("Reklamasjon og garanti"),
    OTHER("Annet");

    public final String navn;

    IssueClass(String navn) {
        this.navn = navn;
    }


}
