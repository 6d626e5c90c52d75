/*
 * Opens a full-screen viewer for a DocumentFile passed by intent. It marks the window secure and
 * renders the file in a PDF view, with a progress bar shown until loading ends. show builds the
 * intent, and onCreate reads it back under the same "documentFile" key.
 */
package it.indicam.mercurius.views.main.documents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import it.indicam.mercurius.databinding.ActivityPdfBinding
import it.indicam.mercurius.model.DocumentFile
import it.indicam.mercurius.views.base.BaseActivity

class PDFActivity : BaseActivity() {

    companion object {
        fun show(activity: Activity?, documentFile: DocumentFile) {
            if (activity != null) {
                val intent = Intent(activity, PDFActivity::class.java)
                intent.putExtra("documentFile", documentFile)
                activity.startActivity(intent)
            }
        }
    }

    private lateinit var documentFile: DocumentFile

    private lateinit var binding: ActivityPdfBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the document out of screenshots and the recent-apps preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        binding = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra there is nothing to show, so the activity closes and returns before
        // any view setup touches documentFile.
        documentFile = intent.getParcelableExtra("documentFile") ?: kotlin.run {
            finish()
            return
        }

        supportActionBar?.hide()
        setSupportActionBar(binding.toolbar)
        title = ""
        binding.toolbarTitle.tvTitle.text = documentFile.name ?: ""

        binding.toolbarClose.buttonClose.setOnClickListener {
            finish()
        }

        binding.pdfView.visibility = View.VISIBLE
        binding.pdfView.fromFile(documentFile.file)
                .enableAntialiasing(true)
                .onLoad {
                    // The progress bar stays visible until this load callback hides it.
                    binding.progressBar.visibility = View.GONE
                }
                .load()
    }
}
