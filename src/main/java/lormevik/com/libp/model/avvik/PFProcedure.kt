/*
 * Holds one procedure's text fields, document lists, link lists and checklists, built either from
 * a ProcedureModel or as a copy of another PFProcedure. Both constructors assign every field and
 * then sort the procedure's own external links by name. getDocuments and getExternalLinks each
 * build a fresh list that puts the procedure's own entries first, followed by the project
 * documents or system links.
 */
package lormevik.com.libp.model.avvik

import com.pelravia.integrator.mobile.protocol.checklist.XChecklists
import lormevik.com.libp.utils.ArrayUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class PFProcedure {

    var approvedBy: String
        private set
    var author: String
        private set
    var definition: String
        private set
    var description: String
        private set
    val documentation: String
    @JvmField
    val documents: List<ProcedureDocument>?
    @JvmField
    val externalLinks: List<ExternalLink>
    val id: Long
    val implementation: String
    val name: String
    val projectDocuments: List<ProcedureDocument>?
    val purpose: String
    val reference: String
    /**
     * Starts as NOT_READ, but both constructors overwrite it with the source's state. Callers can
     * reassign it at any time afterwards.
     */
    var recognitionStatus: ProcedureReadState = ProcedureReadState.NOT_READ
    val responsibility: String
    var scope: String
        private set
    val supportingMaterials: String

    val systemExternalLinks: List<ExternalLink>
    var unitId: Long? = null
        private set

    val `when`: String

    val checklists: XChecklists?
    var projectSpecificInfo: String? = null
        private set

    /**
     * Compares names with String.compareTo, which is case-sensitive, so "Zeta" sorts before
     * "alpha" because uppercase letters come first.
     */
    class ProcedureExternalLinkComparable : Comparator<ExternalLink> {
        override fun compare(lhs: ExternalLink, rhs: ExternalLink): Int {
            return lhs.name.compareTo(rhs.name)
        }
    }

    /**
     * Apart from externalLinks, every list is shared by reference with the source. unitId and
     * projectSpecificInfo are not assigned here, so they stay null.
     */
    constructor(r: PFProcedure) {
        this.approvedBy = r.approvedBy
        this.author = r.author
        this.definition = r.definition
        this.description = r.description
        this.documentation = r.documentation
        // The copy takes the source's own documents and links; its projectDocuments and system
        // links are copied below, and getDocuments and getExternalLinks add them once.
        documents = r.documents
        // The elvis fallback turns a null source list into an empty copy.
        externalLinks = ArrayList<ExternalLink>(r.externalLinks ?: emptyList())
        this.id = r.id
        this.implementation = r.implementation
        this.name = r.name
        this.projectDocuments = r.projectDocuments
        this.purpose = r.purpose
        this.reference = r.reference
        this.recognitionStatus = r.recognitionStatus
        this.responsibility = r.responsibility
        this.scope = r.scope
        this.supportingMaterials = r.supportingMaterials
        this.systemExternalLinks = r.systemExternalLinks
        this.`when` = r.`when`
        this.checklists = r.checklists

        // externalLinks here is a new list, so sorting it in place leaves the source's lists
        // unchanged.
        this.sortExternalLinks()
    }

    /**
     * Copies documents into a new list but keeps the model's own externalLinks list, so the
     * sortExternalLinks call at the end reorders that list in place.
     */
    constructor(r: ProcedureModel) {
        this.approvedBy = r.approvedBy
        this.author = r.author
        this.definition = r.definition
        this.description = r.description
        this.documentation = r.documentation
        documents = ArrayList<ProcedureDocument>(r.documents)
        externalLinks = r.externalLinks
        this.id = r.id
        this.implementation = r.implementation
        this.name = r.name
        this.projectDocuments = r.projectDocuments
        this.purpose = r.purpose
        this.reference = r.reference
        this.recognitionStatus = r.recognitionStatus
        this.responsibility = r.responsibility
        this.scope = r.scope
        this.supportingMaterials = r.supportingMaterials
        this.systemExternalLinks = r.systemExternalLinks
        this.`when` = r.`when`
        this.checklists = r._checklists
        this.sortExternalLinks()
    }


    /**
     * Leaves out approvedBy, author, definition, description, scope and checklists.
     */
    override fun toString(): String {
        return "PFProcedure{" +
                "id=" + id +
                ", externalLinks=" + externalLinks +
                ", systemExternalLinks=" + systemExternalLinks +
                ", documents=" + documents +
                ", documentation='" + documentation + '\''.toString() +
                ", implementation='" + implementation + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", purpose='" + purpose + '\''.toString() +
                ", reference='" + reference + '\''.toString() +
                ", responsibility='" + responsibility + '\''.toString() +
                ", supportingMaterials='" + supportingMaterials + '\''.toString() +
                ", when='" + `when` + '\''.toString() +
                '}'.toString()
    }


    /**
     * Builds a new list on every call, with own documents first and project documents after. A
     * null list is skipped, so if both are null the result is empty. For example, 2 own documents
     * and 1 project document give 3 items, with the project document last.
     */
    fun getDocuments(): List<ProcedureDocument> {
        val allDocuments = mutableListOf<ProcedureDocument>()
        if (documents != null) {
            allDocuments.addAll(documents)
        }
        if (projectDocuments != null) {
            allDocuments.addAll(projectDocuments)
        }
        return allDocuments
    }


    /**
     * Own links come first, already sorted by the constructors, and system links follow in their
     * stored order, so the combined list is not sorted as a whole.
     */
    fun getExternalLinks(): List<ExternalLink> {
        val allExternalLinks = mutableListOf<ExternalLink>()
        if (!ArrayUtils.isEmpty(externalLinks)) {
            allExternalLinks.addAll(externalLinks)
        }
        if (!ArrayUtils.isEmpty(systemExternalLinks)) {
            allExternalLinks.addAll(systemExternalLinks)
        }
        return allExternalLinks
    }


    /**
     * Returns early when ArrayUtils.isEmpty reports no links. Otherwise it sorts in place, which
     * needs the list to be mutable at runtime for the cast and sort to succeed.
     */
    fun sortExternalLinks() {
        if (ArrayUtils.isEmpty(this.externalLinks)) {
            return
        }

        Collections.sort(this.externalLinks as MutableList<ExternalLink>, ProcedureExternalLinkComparable())
    }
}
