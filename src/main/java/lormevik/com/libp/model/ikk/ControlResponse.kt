/*
 * Holds a control's tree of building parts and answers lookups by walking a flattened, depth-first
 * copy of every part. Most instance methods rebuild that copy through allBuildingParts on each
 * call, so lookups are linear and reflect the latest edits to the tree. The companion keeps one
 * shared instance, and its static helpers return null, -1 or false while that instance is unset.
 * Adding or removing a checklist finds the owning part by id, then changes that part's checklist
 * list in place.
 */
package lormevik.com.libp.model.ikk

import android.content.Context
import java.util.Collections
import java.util.Date
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient
import kotlin.math.min
import lormevik.com.libp.config.PFStorageConfiguration
import lormevik.com.libp.utils.ArrayUtils
import lormevik.com.libp.utils.StringUtils

data class ControlResponse(
    @JvmField var id: Long,
    @JvmField var orderNumber: String,
    @JvmField var description: String,
    @JvmField var startDate: Date,
    @JvmField var buildingParts: MutableList<BuildingPart>,
    @JvmField var useMeasurementsV2: Boolean = false
) {

    /**
     * A new list is built on each access, parents before children; e.g. top-level A (children B,
     * C) and D give A, B, C, D.
     */
    val allBuildingParts: ArrayList<BuildingPart>
        get() {
            val all = ArrayList<BuildingPart>()
            addAll(buildingParts, all)
            return all
        }

    private fun addAll(parts: List<BuildingPart>, all: ArrayList<BuildingPart>) {
        for (part in parts) {
            all.add(part)

            val children = part.children
            // children is dereferenced with !! only when isParent is true, so a parent part must
            // carry a non-null children list.
            if (part.isParent) {
                addAll(children!!, all)
            }
        }
    }

    /**
     * Returns the id of the first part in flattened order that owns a checklist with this id, or
     * null.
     */
    fun buildingPartIdByChecklistId(id: Long): Long? {
        for (part in allBuildingParts) {
            val checklists = part.checklists
            if (checklists != null) {
                for (checklist in checklists) {
                    val checklistId = checklist.id
                    if (checklistId != null && checklistId == id) {
                        return part.id
                    }
                }
            }
        }

        return null
    }

    fun buildingPartById(buildingPartId: Long?): BuildingPart? {
        for (part in allBuildingParts) {
            if (part.id == buildingPartId) {
                return part
            }
        }
        return null
    }

    fun removeChecklist(selectedList: Checklist) {
        // If no part owns the checklist, null is passed on and matches only a part whose own id is
        // null; otherwise the !! throws.
        val buildingPart = buildingPartById(buildingPartIdByChecklistId(selectedList.id!!))
        buildingPart!!.checklists!!.remove(selectedList)
    }

    fun addChecklist(selectedList: Checklist, buildingPartId: Long?) {
        val buildingPart = buildingPartById(buildingPartId)
        buildingPart!!.checklists!!.add(selectedList)
    }

    fun sort() {
        // Only the top-level order is set here; deeper levels depend on each part's own sort.
        Collections.sort(buildingParts, BuildingPart.comparator)
        for (part in buildingParts) {
            part.sort()
        }
    }

    fun handleInvalidImages(context: Context, config: PFStorageConfiguration) {
        for (buildingPart in allBuildingParts) {
            buildingPart.handleInvalidImages(context, config)
        }
    }

    val allChecklists: List<Checklist>
        get() {
            val parts = ArrayList<BuildingPart>()
            for (part in allBuildingParts) {
                val checklists = part.checklists
                // Parts with null or empty checklists are skipped, so the result joins lists in
                // flattened part order.
                if (checklists != null && !checklists.isEmpty()) {
                    parts.add(part)
                }
            }
            val lists = ArrayList<Checklist>()
            for (part in parts) {
                lists.addAll(part.checklists!!)
            }
            return lists
        }

    // Truncates each part's v_type to at most 20 characters.
    fun checkInputFields() {
        var vType: String
        var trimmedVType: String
        for (part in allBuildingParts) {
            if (StringUtils.isEmpty(part.v_type))
                continue

            vType = part.v_type!!
            // min keeps the end index in range: a 25-character value keeps its first 20, while a
            // 7-character one gives substring(0, 7) and is stored unchanged.
            trimmedVType = vType.substring(0, min(vType.length, 20))
            part.v_type = trimmedVType
        }
    }

    companion object {

        @JvmStatic
        fun getPart(id: Long): BuildingPart? {
            if (shared != null) {
                for (part in shared!!.allBuildingParts) {
                    if (part.id != null && part.id!!.toLong() == id) {
                        return part
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getPartIndex(data: BuildingPart): Int {
            if (shared != null) {
                var i = 0
                for (part in shared!!.allBuildingParts) {
                    if (part.id == data.id) {
                        return i
                    }
                    i++
                }
            }
            return -1
        }

        @JvmStatic
        fun getParent(data: BuildingPart): BuildingPart? {
            if (shared != null) {
                // Checks direct children only, so a top-level part gets null.
                for (parentPart in shared!!.allBuildingParts.filter { it.children != null }) {
                    if (parentPart.children!!.map { it.id }.contains(data.id)) {
                        return parentPart
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun hasOpenControl(): Boolean {
            return shared != null
        }

        @JvmStatic
        fun isProperlyConfigured(control: ControlResponse?): Boolean {
            return control != null && !ArrayUtils.isEmpty(control.buildingParts)
        }

        @JvmField
        @Transient var shared: ControlResponse? = null

        @JvmStatic
        fun removePart(part: BuildingPart) {
            if (shared != null) {
                removePart(shared!!.buildingParts, part)
            }
        }

        private fun removePart(parents: MutableList<BuildingPart>, part: BuildingPart) {
            // Deeper child lists are searched only when the current level removed nothing, and all
            // of them are tried.
            if (!parents.remove(part)) {
                for (parentPart in parents.filter { it.children != null }) {
                    removePart(parentPart.children!!, part)
                }
            }
        }
    }
}
