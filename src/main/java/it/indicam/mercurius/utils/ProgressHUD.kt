/*
 * Keeps at most one progress dialog, held in a shared field, and a main-thread handler for timed
 * closing. Each show call first dismisses the current dialog and cancels any pending timer. It
 * then builds a new non-cancelable dialog that shows either a spinner or an image, with an
 * optional message. Success and error dialogs schedule their own dismiss after SHOW_RESULT_MILLIS,
 * while the spinner stays until dismiss is called.
 */
package it.indicam.mercurius.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import it.indicam.mercurius.R
import it.indicam.mercurius.databinding.ViewProgresshudBinding

/**
 * One HUD at a time over the screen: a spinner while working, or the success or failure image with
 * a message, which goes away by itself.
 */
object ProgressHUD {

    /**
     * How long a success or failure result stays on screen: 2000 ms.
     */
    private const val SHOW_RESULT_MILLIS = 2000L

    private var dialog: Dialog? = null
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called show.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun showWithStatus(context: Context?) = show(context, null, null)

    fun showWithSuccess(context: Context?, message: String?) = show(context, R.drawable.hud_success, message)

    fun showWithError(context: Context?, message: String? = null) = show(context, R.drawable.hud_failure, message)

    fun dismiss() {
        // Clears every pending callback, so a result timer set for an older dialog cannot close
        // one shown after it.
        handler.removeCallbacksAndMessages(null)
        dialog?.let {
            // The screen under it may have closed already, taking the HUD's window with it.
            try {
                if (it.isShowing) it.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        // Cleared even when dismissing threw, so the next show starts without a stale dialog.
        dialog = null
    }

    private fun show(context: Context?, image: Int?, message: String?) {
        dismiss()
        // A null context still dismisses the previous HUD but shows nothing new.
        context ?: return
        val binding = ViewProgresshudBinding.inflate(LayoutInflater.from(context))
        // A null image means the spinner form: the spinner is visible and the image is hidden, and
        // the reverse applies when an image is given.
        binding.progressBar.visibility = if (image == null) View.VISIBLE else View.GONE
        binding.imageView.visibility = if (image == null) View.GONE else View.VISIBLE
        image?.let { binding.imageView.setImageResource(it) }
        binding.tvTitle.text = message
        binding.tvTitle.visibility = if (message == null) View.GONE else View.VISIBLE
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Not cancelable, so the back key cannot remove it; the spinner form stays until
            // dismiss is called.
            setCancelable(false)
            show()
        }
        // Only result dialogs close themselves: 2000 ms after showing, the handler calls dismiss.
        if (image != null) handler.postDelayed({ dismiss() }, SHOW_RESULT_MILLIS)
    }
}
