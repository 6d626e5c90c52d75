/*
 * Shows a privacy policy page in a WebView and lets the user accept it once an agreement switch is
 * on. Accepting sends the policy version to the API on an IO thread, and the result is handled on
 * the main thread. On success the screen closes and posts an event that asks for a notification
 * prompt. Back presses are swallowed, so once the policy loads the screen closes only after a
 * successful acceptance.
 */
package it.indicam.mercurius.views.main.privacypolicy

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.databinding.ActivityPrivacyPolicyBinding
import it.indicam.mercurius.model.EventPromptForNotification
import it.indicam.mercurius.model.PrivacyPolicy
import it.indicam.mercurius.utils.ProgressHUD
import it.indicam.mercurius.views.base.BaseActivity

import org.greenrobot.eventbus.EventBus

class PrivacyPolicyActivity : BaseActivity() {

    companion object {
        fun show(activity: Activity, privacyPolicy: PrivacyPolicy) {
            val intent = Intent(activity, PrivacyPolicyActivity::class.java)
            intent.putExtra("privacyPolicy", privacyPolicy)
            activity.startActivity(intent)
        }
    }

    private lateinit var privacyPolicy: PrivacyPolicy

    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // A missing policy ends the screen at once, before the listeners or the WebView use it.
        privacyPolicy = intent.getParcelableExtra("privacyPolicy") ?: kotlin.run {
            finish()
            return
        }

        binding.toolbarTitle.tvTitle.text = "Informativa Privacy"

        // The continue button follows the switch: enabled, clickable and opaque when on, disabled
        // and half transparent when off.
        binding.switchAgreement.setOnCheckedChangeListener { _, isChecked ->
            binding.buttonContinue.isClickable = isChecked
            binding.buttonContinue.isEnabled = isChecked
            binding.buttonContinue.alpha = if (isChecked) 1.0F else 0.5F
        }

        binding.buttonContinue.setOnClickListener {
            ProgressHUD.showWithStatus(it.context)
            // The call is tracked in the inherited disposable; in the success branch, the HUD
            // opened above is dismissed first.
            disposable.add(APIRepository.acceptPrivacyPolicy(privacyPolicy.version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        ProgressHUD.dismiss()
                        // A response with successful false keeps the screen open with an error so
                        // the user can retry; only success finishes it and posts the notification
                        // prompt event.
                        if (response.successful) {
                            ProgressHUD.showWithSuccess(this, null)
                            finish()
                            EventBus.getDefault().post(EventPromptForNotification())
                        }
                        else {
                            ProgressHUD.showWithError(this, "Si \u00e8 verificato un errore, controlla la tua connessione e riprova.")
                        }
                    },
                    {
                        ProgressHUD.showWithError(this, "Si \u00e8 verificato un errore, controlla la tua connessione e riprova.")
                        it.printStackTrace()
                    }
                ))
        }

        val webView = binding.webView

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()

                // http and https links return false and load inside the WebView. Any other
                // non-empty scheme, such as mailto or tel, is handed to an external app, and
                // returning true stops the WebView from loading it.
                if (url.isNotEmpty()) {
                    val isHttp = URLUtil.isNetworkUrl(url)
                    if (!isHttp) {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            ContextCompat.startActivity(webView.context, i, Bundle())
                        } catch (e: ActivityNotFoundException) {
                            // No app opens that scheme: the link does nothing.
                            e.printStackTrace()
                        }
                    } else {
                        return false
                    }
                }

                // Returning true also covers an empty url, so the WebView navigates nowhere.
                return true
            }
        }
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        webView.loadUrl(privacyPolicy.url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Skipping super leaves the back button without effect while this screen is shown.
        return
    }
}
