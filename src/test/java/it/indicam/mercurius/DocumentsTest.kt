/*
 * Checks the documents tab, the folder and PDF screens, search, and the repository's downloads and
 * Parcel round trips against the stub backend. Each UI test enters through enter, which marks the
 * policy accepted on the backend, logs in and starts the app. The extension helpers then find the
 * tab's binding, read or tap rows by title, and fire a pull-to-refresh that Robolectric can't
 * animate. Started screens are taken from the shadow's queue with waitForStart or follow, and
 * downloaded bytes are compared with the stub files under stubs/backend/data.
 */
package it.indicam.mercurius

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.databinding.FragmentDocumentsBinding
import it.indicam.mercurius.model.Document
import it.indicam.mercurius.model.DocumentFile
import it.indicam.mercurius.model.Folder
import it.indicam.mercurius.views.main.MainActivity
import it.indicam.mercurius.views.main.documents.FolderActivity
import it.indicam.mercurius.views.main.documents.PDFActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

class DocumentsTest : AppTest() {

    /** The main screen, for a user who accepted the latest policy (no policy screen on top). */
    private fun enter(beforeStart: () -> Unit = {}): MainActivity {
        // "2" is the version the policy test expects once the policy is accepted, so the main
        // screen opens with no policy screen on top.
        backend.accountByEmail(EMAIL)!!.privacyPolicyAcceptedVersion = "2"
        login()
        // Runs after login and before the app starts, for example to stop the backend so the first
        // load fails.
        beforeStart()
        return startApp()
    }

    private fun MainActivity.documents() =
        FragmentDocumentsBinding.bind(supportFragmentManager.findFragmentByTag("f0")!!.requireView())

    private fun RecyclerView.titles(): List<String> {
        // The condition already holds, so waitFor is called only for what it does before checking,
        // and that runs before the children are read.
        waitFor { true }
        // Reads the laid-out children, not the adapter, so only rows actually present as views are
        // listed.
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    /**
     * single fails if no row, or more than one row, has the title; checkedPerformClick fails on a
     * view that can't be clicked instead of doing nothing.
     */
    private fun RecyclerView.tap(title: String) =
        waitFor { true }.let { shadowOf((0 until childCount).map { getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvTitle).text == title }).checkedPerformClick() }

    /** What the layout does once a pull gesture's spinner animation ends (Robolectric doesn't draw, so it never ends). */
    private fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    private fun waitForStart(from: Activity): Intent {
        // Waits until a start is queued, then takes it off the queue so the next call sees only
        // later starts.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /**
     * The path is relative to the working directory the tests run in.
     */
    private fun file(folder: String, name: String) = File("stubs/backend/data/folders/$folder/$name")

    @Test
    fun theFoldersListAndTheirDocumentsOpen() {
        // The backend is down before the app starts, so the tab's first load fails.
        val main = enter { backend.stop() }
        val tab = main.documents()
        // Once the spinner stops, the failed load is over and the list shows no rows.
        waitFor { !tab.swipeRefreshLayout.isRefreshing }
        assertEquals(emptyList<String>(), tab.recyclerView.titles())
        // The same port, so the app's base URL still reaches it.
        backend.start(backend.port)
        // A refresh without the gesture now loads the two folders.
        tab.swipeRefreshLayout.pull()
        waitFor { tab.recyclerView.adapter!!.itemCount == 2 }
        assertEquals(listOf("Contratti", "Fatture"), tab.recyclerView.titles())
        // Folders are laid out three to a row.
        assertEquals(3, (tab.recyclerView.layoutManager as GridLayoutManager).spanCount)

        tab.recyclerView.tap("Contratti")
        val folder = follow<FolderActivity>(main)
        assertEquals("Contratti", folder.findViewById<TextView>(R.id.toolbar_title).text)
        val grid = folder.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Contratto di servizio.pdf", "Note.txt"), grid.titles())

        grid.tap("Contratto di servizio.pdf")
        val pdf = waitForStart(folder)
        assertEquals(PDFActivity::class.java.name, pdf.component!!.className)
        val document = pdf.getParcelableExtra<DocumentFile>("documentFile")!!
        // The PDF is downloaded into the folder screen's cache under its name and passed in the
        // intent, with the same bytes as the stub file.
        assertEquals(File(folder.cacheDir, "Contratto di servizio.pdf"), document.file)
        assertArrayEquals(file("Contratti", "Contratto di servizio.pdf").readBytes(), document.file.readBytes())
        assertEquals("application/pdf", document.mimeType)

        grid.tap("Note.txt")
        val view = waitForStart(folder)
        assertEquals(Intent.ACTION_VIEW, view.action)
        // A content URI with a read grant, not a file URI, so the app that views it can read the
        // cached file.
        assertEquals("content", view.data!!.scheme)
        assertEquals("text/plain", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the content resolver proves the URI leads to the downloaded file.
        assertArrayEquals(file("Contratti", "Note.txt").readBytes(),
            folder.contentResolver.openInputStream(view.data!!)!!.readBytes())

        // With the backend down, the download fails: a failure HUD appears and no screen is
        // started.
        backend.stop()
        grid.tap("Note.txt")
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.imageView)?.visibility == View.VISIBLE }
        // createdFromResId shows which drawable the HUD uses, here the failure one.
        assertEquals(R.drawable.hud_failure, shadowOf(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
        assertNull(shadowOf(folder).nextStartedActivity)

        shadowOf(folder.findViewById<View>(R.id.toolbar_back)).checkedPerformClick()
        assertTrue(folder.isFinishing)
    }

    @Test
    fun thePdfScreenShowsTheDocumentSecurely() {
        val main = enter()
        val tab = main.documents()
        waitFor { tab.recyclerView.adapter!!.itemCount == 2 }
        // Results show in the same list; passing false only sets the query without submitting it.
        tab.toolbarSearch.root.setQuery("fattura", false)
        tab.recyclerView.tap("Fattura 2024-001.pdf")
        val pdf = start<PDFActivity>(waitForStart(main))
        assertEquals("Fattura 2024-001.pdf", pdf.findViewById<TextView>(R.id.toolbar_title).text)
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        assertTrue(pdf.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals(View.VISIBLE, pdf.findViewById<View>(R.id.pdfView).visibility)
        assertEquals(View.VISIBLE, pdf.findViewById<View>(R.id.progressBar).visibility)
        shadowOf(pdf.findViewById<View>(R.id.toolbar_close)).checkedPerformClick()
        assertTrue(pdf.isFinishing)
    }

    @Test
    fun theSearchListsMatchingDocumentsOfAllFolders() {
        val tab = enter().documents()
        waitFor { tab.recyclerView.adapter!!.itemCount == 2 }
        val search = tab.toolbarSearch.root
        fun find(query: String): List<String> { search.setQuery(query, false); return tab.recyclerView.titles() }
        // Matching ignores case.
        assertEquals(listOf("Fattura 2024-001.pdf"), find("FATT"))
        // Matches from both folders appear together in one list.
        assertEquals(listOf("Contratto di servizio.pdf", "Fattura 2024-001.pdf"), find(".pdf"))
        // Folder names aren't searched: "Contratti" itself isn't listed.
        assertEquals(listOf("Contratto di servizio.pdf"), find("contratt"))
        // "ture" appears in the folder name "Fatture" but in no document name, so the list is
        // empty.
        assertEquals(emptyList<String>(), find("ture"))
        // A blank query brings back the folder list.
        assertEquals(listOf("Contratti", "Fatture"), find("  "))
    }

    @Test
    fun aDownloadMustStayInTheCacheAndBeNotEmpty() {
        val data = Files.createTempDirectory("data").toFile()
        // A copy, so the extra empty file leaves the shared stub data untouched.
        File("stubs/backend/data").copyRecursively(data)
        File(data, "folders/Contratti/Vuoto.txt").writeText("")
        backend.stop()
        // A second backend on the same port serves the copy, with the same token lifetime as the
        // first.
        val other = Backend(data, tokenLifetimeMillis).apply { start(backend.port) }
        try {
            login()
            val cache = app.cacheDir
            val documents = APIRepository.getDocuments().blockingFirst().data!![0].documents!!
            val note = documents.single { it.name == "Note.txt" }
            // The same document, but with a saved name that points outside the cache directory.
            val escaping = Document(note.id, note.folderId, note.name, "../x")
            assertFalse(APIRepository.getDocument(escaping, cache).blockingFirst().successful)
            // Nothing was written into the cache's parent either.
            assertFalse(File(cache.parentFile, "x").exists())
            val empty = APIRepository.getDocument(documents.single { it.name == "Vuoto.txt" }, cache).blockingFirst()
            // An empty body counts as a failure, yet the result still carries the file, created
            // empty in the cache.
            assertFalse(empty.successful)
            assertEquals(File(cache, "Vuoto.txt") to 0L, empty.data!!.file.let { it to it.length() })
            assertTrue(empty.data!!.file.isFile)
        } finally {
            // Stopped and deleted in finally, so a failed assertion leaves neither the port taken
            // nor the copy behind.
            other.stop()
            data.deleteRecursively()
        }
    }

    @Test
    fun foldersAndDocumentsGoThroughAParcel() {
        fun copy(folder: Folder): Folder {
            val parcel = Parcel.obtain()
            folder.writeToParcel(parcel, 0)
            // A marker after the folder: reading it right after createFromParcel proves the folder
            // read exactly what it wrote.
            parcel.writeInt(42)
            parcel.setDataPosition(0)
            return Folder.CREATOR.createFromParcel(parcel).also { assertEquals(42, parcel.readInt()); parcel.recycle() }
        }
        // The second document has no original filename, to check that a null survives the trip.
        val docs = mutableListOf(Document("d1", "f1", "A.pdf", "a.pdf"), Document("d2", "f1", "B.txt", null))
        val full = copy(Folder("f1", "Cartella", docs))
        assertEquals("f1" to "Cartella", full.id to full.name)
        assertEquals(docs.map { listOf(it.id, it.folderId, it.name, it.originalFilename) },
            full.documents!!.map { listOf(it.id, it.folderId, it.name, it.originalFilename) })
        // A null list stays null and an empty list stays empty; neither turns into the other.
        assertNull(copy(Folder("f2", "Nulla", null)).documents)
        assertEquals(0, copy(Folder("f3", "Vuota", mutableListOf())).documents!!.size)
    }
}
