/*
 * Binds a folder's name into the title TextView of a RecyclerView row; setup is called with each
 * folder shown.
 */
package it.indicam.mercurius.views.main.documents

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.indicam.mercurius.R
import it.indicam.mercurius.model.Folder

class FolderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    fun setup(folder: Folder) {
        tvTitle.text = folder.name
    }
}
