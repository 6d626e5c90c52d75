/*
 * Shows the documents of one Folder, received as a Parcelable intent extra, in the same
 * three-column grid used by DocumentsFragment. show builds the intent and starts this activity.
 * onCreate reads the extra back, sets the toolbar title to the folder name and fills the adapter
 * once, with no reload.
 */
package it.indicam.mercurius.views.main.documents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.indicam.mercurius.databinding.ActivityFolderBinding
import it.indicam.mercurius.model.Document
import it.indicam.mercurius.model.Folder
import it.indicam.mercurius.views.base.BaseActivity

class FolderActivity : BaseActivity() {
    private lateinit var binding: ActivityFolderBinding
    private lateinit var folder: Folder
    private lateinit var adapter: DocumentsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        title = ""
        // Without a folder extra the activity finishes and skips the rest of setup.
        folder = intent.getParcelableExtra("folder") ?: return finish()

        binding.toolbarTitle.tvTitle.text = folder.name

        binding.toolbarBack.buttonBack.setOnClickListener {
            finish()
        }

        // Taps on anything other than a Document are ignored.
        adapter = DocumentsAdapter { item ->
            if (item is Document) {
                openDocument(item)
            }
        }
        adapter.updateData(folder.documents.orEmpty())
        binding.recyclerView.layoutManager =
            GridLayoutManager(binding.recyclerView.context, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
    }

    companion object {
        fun show(activity: Activity?, folder: Folder) {
            activity?.let {
                val intent = Intent(it, FolderActivity::class.java)
                // The "folder" key must match the one onCreate reads; a null activity starts
                // nothing.
                intent.putExtra("folder", folder)
                it.startActivity(intent)
            }
        }
    }
}
