/*
 * Shows a mixed list of Folder and Document objects in a RecyclerView, choosing a layout and
 * holder for each item by its runtime type. The owner replaces the whole list through updateData.
 * Every tap on a row is passed back, as the untyped item, to the tapHandler given at construction,
 * which decides what to do with it.
 */
package it.indicam.mercurius.views.main.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.indicam.mercurius.R
import it.indicam.mercurius.model.Document
import it.indicam.mercurius.model.Folder

class DocumentsAdapter(val tapHandler: (item: Any) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_DOCUMENT = 1
    private val TYPE_FOLDER = 0

    private var items: MutableList<Any> = mutableListOf()

    /**
     * Copies the given list into the adapter's own list and redraws every row; an empty list
     * clears the grid.
     */
    fun updateData(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a Folder gets the document layout, so onBindViewHolder casts it to
        // Document.
        return if (items[position] is Folder) TYPE_FOLDER else TYPE_DOCUMENT
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FOLDER) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_folder, parent, false)
            FolderViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_document, parent, false)
            DocumentViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is FolderViewHolder) {
            viewHolder.setup(items[position] as Folder)
        } else if (viewHolder is DocumentViewHolder) {
            viewHolder.setup(items[position] as Document)
        }
        viewHolder.itemView.setOnClickListener {
            tapHandler(items[position])
        }
    }
}
