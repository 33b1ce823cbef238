/*
 * Binds one project row: its name, an optional address, a message indicator and exactly one status
 * icon chosen among signed-in, downloaded and open. The constructor collects the three status
 * icons into a list through findIconById, and changeIconVisibility uses that list to hide them all
 * before showing one. bind picks the icon in priority order: signed-in wins, and otherwise the
 * file cache decides between downloaded and open. A row click hands the project to the caller's
 * onSelect.
 */
package com.pelravia.project

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelravia.backend.FileCache
import com.pelravia.chat.ChatActivity
import com.pelravia.integrator.mobile.protocol.project.XProject
import com.pelravia.universal.AddressLineView

class ProjectLineViewHolder(
    val view: View,
    private val fileCache: FileCache
) : RecyclerView.ViewHolder(view) {

    /**
     * Must stay declared above the icon fields, because properties initialize in order and
     * findIconById would otherwise add to a list not yet created.
     */
    private val icons = ArrayList<TextView>()

    private val projectNameTextView: TextView = view.findViewById(R.id.projectName)
    private val addressLineView: AddressLineView = view.findViewById(R.id.projectAddress)
    private val downloadIcon: TextView = findIconById(view, R.id.downloadedIcon)
    private val signedInIcon: TextView = findIconById(view, R.id.signedInIcon)
    private val openIcon: TextView = findIconById(view, R.id.openIcon)
    private val messagesIcon: TextView = view.findViewById(R.id.messagesIcon)
    private val countUnreadMessages: TextView = view.findViewById(R.id.messagesCount)


    private fun findIconById(view: View, id: Int): TextView {
        val icon = view.findViewById<TextView>(id)
        icons.add(icon)
        return icon
    }

    /**
     * A null project leaves the row's views and listeners as the previous bind set them.
     */
    fun bind(project: XProject?, onSelect: (XProject) -> Unit) {
        if (project != null) {
            view.tag = project
            projectNameTextView.text = project.name
            val address = project.address
            if (address.isDefined) {
                addressLineView.visibility = View.VISIBLE
                addressLineView.showAddress(address)
            } else {
                addressLineView.visibility = View.GONE
            }
            var displayed = false

            val personify = project.personify
            if (personify != null) {
                if (personify.isSignedIn) {
                    displayed = true
                    changeIconVisibility(signedInIcon)
                }

                // The unread badge shows only for a positive count, while the messages icon turns
                // INVISIBLE rather than GONE so the row keeps its space.
                if (personify.unreadMessagesCount > 0) {
                    countUnreadMessages.text = personify.unreadMessagesCount.toString()
                    countUnreadMessages.visibility = View.VISIBLE
                } else {
                    countUnreadMessages.visibility = View.GONE
                }
                messagesIcon.visibility = if (personify.allMessagesCount > 0) View.VISIBLE else View.INVISIBLE
                messagesIcon.setOnClickListener {
                    ChatActivity.start(messagesIcon.context, project)
                }
            } else {
                countUnreadMessages.visibility = View.GONE
                messagesIcon.visibility = View.INVISIBLE
            }

            if (!displayed) {
                // The cache file name is the project id plus a suffix, e.g. id 42 checks
                // "42.structures".
                if (fileCache.exists(project.id.toString() + ".structures")) {
                    changeIconVisibility(
                        downloadIcon
                    )
                } else {
                    changeIconVisibility(
                        openIcon
                    )
                }
            }

            view.setOnClickListener {
                onSelect(project)
            }
        }
    }

    private fun changeIconVisibility(visible: TextView) {
        icons.forEach {  // skryjem vsetky
            it.visibility = View.GONE
        }
        visible.visibility = View.VISIBLE  // a jednu ukazem
    }
}
