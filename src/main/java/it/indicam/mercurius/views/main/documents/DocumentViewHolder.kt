/*
 * Binds one Document into a grid cell by writing its name into the tvTitle view; DocumentsAdapter
 * creates and fills these holders.
 */
package it.indicam.mercurius.views.main.documents

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.indicam.mercurius.R
import it.indicam.mercurius.model.Document

class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    fun setup(document: Document) {
        tvTitle.text = document.name
    }
}
