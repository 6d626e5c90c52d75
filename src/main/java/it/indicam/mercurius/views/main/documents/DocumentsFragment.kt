/*
 * Shows the downloaded folders in a three-column grid, with pull-to-refresh and a toolbar search
 * over document names. downloadData fetches folders from APIRepository off the main thread and
 * stores them in the folders field, which both the search listener and the keyboard listener read.
 * The keyboard listener is registered in onResume and removed in onPause. While the keyboard is
 * open it hides the toolbar title and the bottom navigation bar, and it keeps the search view
 * expanded while a query is pending. Taps open a document through MainActivity or a folder in
 * FolderActivity.
 */
package it.indicam.mercurius.views.main.documents

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.indicam.mercurius.R
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.databinding.FragmentDocumentsBinding
import it.indicam.mercurius.model.Document
import it.indicam.mercurius.model.Folder
import it.indicam.mercurius.utils.autoCleared
import it.indicam.mercurius.utils.hideKeyboard
import it.indicam.mercurius.views.main.MainActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class DocumentsFragment : Fragment(R.layout.fragment_documents) {
    private var binding: FragmentDocumentsBinding by autoCleared()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentDocumentsBinding.bind(view)

        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        (activity as? AppCompatActivity)?.title = ""
        binding.toolbarTitle.tvTitle.text = "Documenti"

        adapter = DocumentsAdapter {
            if (it is Document) {
                (activity as? MainActivity)?.openDocument(it)
            } else if (it is Folder) {
                FolderActivity.show(activity, it)
            }
        }
        binding.recyclerView.layoutManager =
            GridLayoutManager(binding.recyclerView.context, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

        binding.toolbarSearch.searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false
            }

            // A blank query shows the folders again. Otherwise the result holds only documents,
            // taken from every folder and matched by case-insensitive substring, e.g. "fat"
            // matches "Fattura.pdf". Before folders is first set it is null, and the grid ends up
            // empty.
            override fun onQueryTextChange(newText: String?): Boolean {
                val query = newText.orEmpty()
                if (query.isBlank()) {
                    adapter.updateData(folders.orEmpty())
                } else {
                    val filteredDocuments = folders?.map {
                        it.documents.orEmpty().filter {
                            (it.name.orEmpty().lowercase()).contains(query.lowercase())
                        }
                    }?.flatten()
                    adapter.updateData(filteredDocuments.orEmpty())
                }
                return false
            }
        })
        // Gaining focus hides the title; the bottom navigation bar is hidden exactly while the
        // search view has focus.
        binding.toolbarSearch.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.toolbarTitle.tvTitle.visibility = View.GONE
            }
            (activity as? MainActivity)?.toggleBottomNavigationBar(!hasFocus)
        }

        binding.swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                binding.swipeRefreshLayout.context,
                R.color.green
            )
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            downloadData()
        }

        // First load; later loads come from pull-to-refresh and from the keyboard listener while
        // folders is still null.
        downloadData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels a pending request so its callbacks no longer run.
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard listener is only registered when userVisibleHint is true for this fragment.
        if (userVisibleHint) {
            setupKeyboardListener()
        }
    }

    override fun onPause() {
        super.onPause()
        clearKeyboardListener()
    }

    private val disposable: CompositeDisposable = CompositeDisposable()
    private var downloading: Boolean = false
    private var folders: List<Folder>? = null

    private fun downloadData() {
        // Only one request runs at a time: calls from refresh, keyboard events or setup during a
        // download return at once.
        if (downloading) {
            return
        }
        downloading = true
        binding.swipeRefreshLayout.isRefreshing = true
        disposable.add(
            APIRepository.getDocuments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    downloading = false
                    binding.swipeRefreshLayout.isRefreshing = false
                    // An unsuccessful response or an error keeps the previous folders and grid;
                    // errors are only printed.
                    if (response.successful) {
                        // Cached for search filtering and for the keyboard listener's null check.
                        folders = response.data
                        adapter.updateData(response.data.orEmpty())
                    }
                }, { error ->
                    downloading = false
                    binding.swipeRefreshLayout.isRefreshing = false
                    error.printStackTrace()
                })
        )
    }

    private var keyboardVisibilityListener: Unregistrar? = null

    private fun clearKeyboardListener() {
        // Registration lives only between onResume and onPause.
        keyboardVisibilityListener?.unregister()
    }

    // Set when the keyboard closes with a pending query, so the next opening is dismissed
    private var ignoreNextKeyboardOpen: Boolean = false
    private lateinit var adapter: DocumentsAdapter

    private fun setupKeyboardListener() {
        activity?.let { activity ->
            keyboardVisibilityListener =
                KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
                    if (isOpen && ignoreNextKeyboardOpen) {
                        ignoreNextKeyboardOpen = false
                        (activity as? AppCompatActivity)?.hideKeyboard()
                        return@registerEventListener
                    }
                    // Retries the download on every keyboard event until folders holds a value.
                    if (folders == null) {
                        downloadData()
                    }
                    // E.g. the keyboard closes with query "abc": isOpen is false, hideTitle stays
                    // true, the title stays hidden and the next opening is dismissed.
                    val hideTitle: Boolean = isOpen || !binding.toolbarSearch.searchView.query.isNullOrEmpty()
                    if (!isOpen && !binding.toolbarSearch.searchView.query.isNullOrEmpty()) {
                        ignoreNextKeyboardOpen = true
                    }
                    binding.toolbarTitle.tvTitle.visibility =
                        if (hideTitle) View.GONE else View.VISIBLE
                    // The search view is expanded when the title is hidden and iconified when it
                    // shows; isIconified is written only when it differs.
                    if (binding.toolbarSearch.searchView.isIconified != !hideTitle) {
                        binding.toolbarSearch.searchView.isIconified = !hideTitle
                    }
                    (activity as? MainActivity)?.toggleBottomNavigationBar(!isOpen)
                }
        }
    }

    companion object {
        fun newInstance(): DocumentsFragment {
            return DocumentsFragment()
        }
    }
}
