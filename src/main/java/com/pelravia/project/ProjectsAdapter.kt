/*
 * Feeds project rows to a RecyclerView from a working list that refresh and filter rebuild from
 * the current XProjects. refresh replaces the source and sorts cached projects first, using the
 * file cache's structure names, then orders by lastUsed. filter narrows the list by a
 * case-insensitive name substring, or calls refresh again for a blank query. Both end with
 * notifyDataSetChanged, so the row count and ids follow the working list.
 */
package com.pelravia.project

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelravia.backend.FileCache
import com.pelravia.integrator.mobile.protocol.project.XProject
import com.pelravia.integrator.mobile.protocol.project.XProjects
import java.util.Locale

class ProjectsAdapter(
    context: Context,
    private var projects: XProjects?,
    private val fileCache: FileCache,
    val onSelect: (XProject) -> Unit)
    : RecyclerView.Adapter<ProjectLineViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Rows actually shown, as a subset or reordering of projects.projects, and the only source for
     * positions, ids and count.
     */
    private val displayed = mutableListOf<XProject>()

    init {
        projects?.let {
            displayed.addAll(it.projects)
            refresh(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectLineViewHolder {
        val view = inflater.inflate(
            R.layout.project_line_view,
            parent, false
        )
        return ProjectLineViewHolder(view, fileCache)
    }

    override fun onBindViewHolder(projectsViewHolder: ProjectLineViewHolder, position: Int) {

        if (displayed.size > position) {
            projectsViewHolder.bind(displayed[position], onSelect)
        }
    }

    override fun getItemId(position: Int): Long {
        // Uses the project id when the position is in range; e.g. position 5 with 3 rows falls
        // back to the default id.
        return if (displayed.size > position) displayed[position].id else super.getItemId(position)
    }

    override fun getItemCount(): Int {
        return displayed.size
    }

    fun filter(queryText: String = "") {
        displayed.clear()
        // Trimming every char up to space treats a whitespace-only query as empty.
        if (queryText.trim { it <= ' ' }.isEmpty()) {
            // Throws if projects is null. Shown again in refresh's order.
            refresh(projects)
        } else {
            // Both sides are lowercased with the default locale, so "bri" matches "Old Bridge";
            // matches keep source order, not refresh's sort.
            val query = queryText.lowercase(Locale.getDefault())
            for (project in projects!!.projects) {
                val normalized = project.name.lowercase(Locale.getDefault())
                if (normalized.contains(query)) {
                    displayed.add(project)
                }
            }

        }
        notifyDataSetChanged()
    }

    fun refresh(projects: XProjects?) {
        displayed.clear()
        this@ProjectsAdapter.projects = projects
        // A null argument throws here after the source field was already set to null.
        displayed.addAll(projects!!.projects)

        val idsCached = mutableListOf<String>()
        fileCache.getStructures().forEach {
            // Cache ids are file names cut at the first dot, e.g. "42.structures" gives "42".
            idsCached.add(it.name.split(".")[0])
        }
        // Cached projects come first; otherwise a missing status or lastUsed sorts first, then the
        // oldest lastUsed comes first.
        displayed.sortWith { project1: XProject?, project2: XProject? ->
            if (project1 == null || project2 == null) {
                return@sortWith 0
            }
            var cached1 = false
            if (idsCached.contains(project1.id.toString())) {
                println(project1.name)
                cached1 = true
            }
            val cached2 = idsCached.contains(project2.id.toString())
            if (cached1 && !cached2) return@sortWith -1
            if (cached2 && !cached1) return@sortWith 1
            val dateProject1 = project1.status?.lastUsed
            val dateProject2 = project2.status?.lastUsed
            // Two projects with equal cached status and both lastUsed null compare as 0, so they
            // keep their relative order because sortWith is stable.
            if (dateProject1 == null && dateProject2 != null) return@sortWith -1
            if (dateProject1 == null) return@sortWith 0
            if (dateProject2 == null) return@sortWith 1
            dateProject1.compareTo(dateProject2)
        }
        notifyDataSetChanged()
    }



}
