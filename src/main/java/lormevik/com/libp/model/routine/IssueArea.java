/*
 * Fixed catalogue of issue areas, each tied to one IssueClass group and carrying a Norwegian
 * label. The area label alone is often ambiguous: "Annet", "Planlegging" and others repeat across
 * groups. description() combines the group label and the area label into one unambiguous display
 * text.
 */
package lormevik.com.libp.model.routine;

/**
 * Constants are listed group by group, so ordinal order keeps areas of a group together. The
 * TRANSPORT areas come before the ASSEMBLY areas here, while IssueClass declares ASSEMBLY before
 * TRANSPORT, so the two orders differ. WARRANTY has a single area, WARRANTY_WARRANTY.
 */
public enum IssueArea {
    HMS_ACCIDENT(IssueClass.HMS,"Ulykke"),
    HMS_INCIDENT(IssueClass.HMS,"Uønsket hendelse"),
    HMS_CONDITIONS(IssueClass.HMS,"Farlige forhold"),
    HMS_EQUIPMENT_ERROR(IssueClass.HMS,"Feil på utstyr"),
    HMS_OTHER(IssueClass.HMS,"Annet"),
    AUTHORITIES_PERMITS(IssueClass.AUTHORITIES,"Tillatelser"),
    AUTHORITIES_LAW(IssueClass.AUTHORITIES,"Lov og forskrifter"),
    AUTHORITIES_OTHER(IssueClass.AUTHORITIES,"Annet"),
    QUALITY_TOLERANCE(IssueClass.QUALITY,"Avtalte toleranser"),
    QUALITY_MATERIAL(IssueClass.QUALITY,"Materialkvalitet"),
    QUALITY_PRODUCTS(IssueClass.QUALITY,"Produktvalg"),
    QUALITY_OTHER(IssueClass.QUALITY,"Annet"),
    PROJECTING_MEASUREMENT(IssueClass.PROJECTING,"Måltaking"),
    PROJECTING_PLANNING(IssueClass.PROJECTING,"Planlegging"),
    PROJECTING_DRAWING(IssueClass.PROJECTING,"Tegning"),
    PROJECTING_CONTRACT(IssueClass.PROJECTING,"Kontakt/beskrivelse"),
    PROJECTING_INSTALLATION(IssueClass.PROJECTING,"Monteringsveiledning"),
    PROJECTING_PRODUCTS(IssueClass.PROJECTING,"Kommunikasjon"),
    PROJECTING_OTHER(IssueClass.PROJECTING,"Annet"),
    SUPPLIER_EQUIPMENT_ERROR(IssueClass.SUPPLIER,"Feil vare"),
    SUPPLIER_MISSING(IssueClass.SUPPLIER,"Mangelfull levering"),
    SUPPLIER_DAMAGE(IssueClass.SUPPLIER,"Skade på vare"),
    SUPPLIER_LATE(IssueClass.SUPPLIER,"For sen leveranse"),
    SUPPLIER_OTHER(IssueClass.SUPPLIER,"Annet"),
    PRODUCTION_PLANNING(IssueClass.PRODUCTION,"Planlegging"),
    PRODUCTION_TOLERANCE(IssueClass.PRODUCTION,"Avtalte toleranser"),
    PRODUCTION_MATERIAL_QUALITY(IssueClass.PRODUCTION,"Materialkvalitet"),
    PRODUCTION_PRODUCT(IssueClass.PRODUCTION,"Produktvalg"),
    PRODUCTION_MACHINE_ERROR(IssueClass.PRODUCTION,"Feil utstyr eller maskin"),
    PRODUCTION_ASSEMBLY(IssueClass.PRODUCTION,"Montering"),
    PRODUCTION_PRODUCT_ERROR(IssueClass.PRODUCTION,"Produkt/Materialfeil"),
    PRODUCTION_SLOPPINESS(IssueClass.PRODUCTION,"Slurv"),
    PRODUCTION_EXECUTION_ERROR(IssueClass.PRODUCTION,"Feil utførelse"),
    PRODUCTION_LATE_EXECUTION(IssueClass.PRODUCTION,"For sen utførelse"),
    PRODUCTION_OTHER(IssueClass.PRODUCTION,"Annet"),
    TRANSPORT_LATE_PICKUP(IssueClass.TRANSPORT,"For sen henting"),
    TRANSPORT_LATE(IssueClass.TRANSPORT,"For sen levering"),
    TRANSPORT_DAMAGE(IssueClass.TRANSPORT,"Skade på leveranse"),
    TRANSPORT_MISSING(IssueClass.TRANSPORT,"Manglende leveranse"),
    ASSEMBLY_PLANNING(IssueClass.ASSEMBLY,"Planlegging"),
    ASSEMBLY_DRAWING(IssueClass.ASSEMBLY,"Tegning"),
    ASSEMBLY_GUIDANCE(IssueClass.ASSEMBLY,"Monteringsveiledning"),
    ASSEMBLY_COMMUNICATION(IssueClass.ASSEMBLY,"Kommunikasjon"),
    ASSEMBLY_OTHER(IssueClass.ASSEMBLY,"Annet"),
    WARRANTY_WARRANTY(IssueClass.WARRANTY,"Reklamasjon og garanti"),
    OTHER_MISSING_CREW(IssueClass.OTHER,"Manglende mannskap"),
    OTHER_MISSING_PRODUCTS(IssueClass.OTHER,"Varemangel"),
    OTHER_UNFORSEEN(IssueClass.OTHER,"Uforutsett hindring"),
    OTHER_FINANCIAL(IssueClass.OTHER,"Økonomi og kostnader"),
    OTHER_MATERIALS(IssueClass.OTHER,"Materialer"),
    OTHER_EXTRA_WORK(IssueClass.OTHER,"Ekstra arbeid"),
    OTHER_OTHER(IssueClass.OTHER,"Annet");
    ;
    /**
     * The owning group. Filter values() on this field to list the areas of one IssueClass.
     */
    public final IssueClass klasse;
    /**
     * Area label only, shared by several constants; display description() instead when the group
     * is not shown beside it.
     */
    public final String navn;

    IssueArea(IssueClass klasse, String navn) {
        this.klasse = klasse;
        this.navn = navn;
    }

    /**
     * Joins the group label and the area label with " - ". For example, HMS_ACCIDENT gives "HMS -
     * Ulykke" and OTHER_OTHER gives "Annet - Annet", which keeps it distinct from QUALITY_OTHER's
     * "Kvalitet (egen) - Annet".
     */
    public String description() {
        return klasse.navn + " - " + navn;
    }
}
