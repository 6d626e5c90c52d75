/*
 * Base activity for screens in this package that run RxJava requests, holding their subscriptions
 * in one CompositeDisposable that is disposed in onDestroy. It can also open a Document: it
 * fetches it through APIRepository on the io scheduler, then on the main thread sends PDFs to
 * PDFActivity and other mime types to openFileExternally.
 */
package it.indicam.mercurius.views.base

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.model.Document
import it.indicam.mercurius.utils.ProgressHUD
import it.indicam.mercurius.utils.openFileExternally
import it.indicam.mercurius.views.main.documents.PDFActivity

open class BaseActivity : AppCompatActivity() {

    val disposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here drops every subscription that subclasses added, so their callbacks do not
        // run after the activity is destroyed.
        disposable.dispose()
    }

    fun openDocument(document: Document) {
        ProgressHUD.showWithStatus(this)
        APIRepository.getDocument(document, cacheDir)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.successful && response.data?.file != null) {
                    ProgressHUD.dismiss()
                    if (response.data.mimeType == "application/pdf") {
                        PDFActivity.show(this, response.data)
                    } else {
                        openFileExternally(this, response.data.file, response.data.mimeType)
                    }
                } else {
                    // Reached when the response is unsuccessful or has no file, so nothing is
                    // opened and the progress HUD is not dismissed first.
                    ProgressHUD.showWithError(this)
                }
            }, {
                it.printStackTrace()
                ProgressHUD.showWithError(this)
            }).let { disposable.add(it) }
    }
}
