/*
 * Login screen that checks the trimmed email and password, calls APIRepository.login off the main
 * thread, and on success starts MainActivity and finishes itself. A second button opens a dialog
 * with an email field and sends its value to APIRepository.forgotPassword in the same way. Each
 * request first shows a progress HUD and adds its subscription to the inherited disposable, so it
 * is cancelled when the activity is destroyed.
 */
package it.indicam.mercurius.views.login

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.indicam.mercurius.data.api.APIError
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.databinding.ActivityLoginBinding
import it.indicam.mercurius.utils.ProgressHUD
import it.indicam.mercurius.views.base.BaseActivity
import it.indicam.mercurius.views.main.MainActivity
import kotlin.math.roundToInt

class LoginActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener reads it, and lateinit throws if it is read earlier.
     */
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        binding.toolbarTitle.tvTitle.text = "Benvenuto"

        binding.buttonLogin.setOnClickListener { view ->
            val email = binding.etEmail.text.toString().trim()
            val password = binding.etPassword.text.toString().trim()
            // The checks run after trim, so input made only of spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(email)) {
                ProgressHUD.showWithError(view.context, "Inserisci il tuo indirizzo e-mail")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ProgressHUD.showWithError(view.context, "Inserisci la tua password")
                return@setOnClickListener
            }
            ProgressHUD.showWithStatus(view.context)
            APIRepository.login(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    ProgressHUD.dismiss()
                    if (response.successful) {
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        finish()
                    } else {
                        // Only APIError.WrongCredentials gets its own message, and any other error
                        // falls back to the generic connection message.
                        ProgressHUD.showWithError(
                            this,
                            if (response.error == APIError.WrongCredentials) "Credenziali errate" else "Si è verificato un errore, controlla la tua connessione e riprova."
                        )
                    }
                }, {
                    // Errors thrown by the stream arrive here rather than as an unsuccessful
                    // response, and they show the same generic message before the stack trace is
                    // printed.
                    ProgressHUD.showWithError(this, "Si è verificato un errore, controlla la tua connessione e riprova.")
                    it.printStackTrace()
                }).let { disposable.add(it) }
        }

        // The dialog and its input field are rebuilt on every tap, so the field always starts
        // empty.
        binding.buttonForgotPassword.setOnClickListener { view ->
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Converts 20dp to pixels, so at density 2.0 this gives 40px, which is also used for
            // the right margin.
            params.leftMargin = (resources.displayMetrics.density * 20f).roundToInt()
            params.rightMargin = params.leftMargin
            val input = EditText(this@LoginActivity)
            input.hint = "Email"
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            input.layoutParams = params
            // The EditText sits inside a FrameLayout so its FrameLayout.LayoutParams margins take
            // effect inside the dialog.
            val container = FrameLayout(this@LoginActivity)
            container.addView(input)
            AlertDialog.Builder(this@LoginActivity)
                .setTitle("Hai dimenticato la password?")
                .setMessage("Inserisci la tua email, e te ne invieremo una nuova.")
                .setView(container)
                .setPositiveButton("Invia") { _, _ ->
                    val email = input.text.toString().trim()
                    // An empty email shows an error, and the dialog still closes because
                    // AlertDialog buttons dismiss it by default.
                    if (TextUtils.isEmpty(email)) {
                        ProgressHUD.showWithError(this, "Inserisci la tua email")
                        return@setPositiveButton
                    }
                    ProgressHUD.showWithStatus(this)
                    APIRepository.forgotPassword(email)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            ProgressHUD.dismiss()
                            // Unlike login, no error type is checked here, so any unsuccessful
                            // response shows the generic message.
                            if (response.successful) {
                                ProgressHUD.showWithSuccess(this, "Controlla la tua casella email")
                            } else {
                                ProgressHUD.showWithError(
                                    this,
                                    "Si è verificato un errore, controlla la tua connessione e riprova."
                                )
                            }
                        }, {
                            ProgressHUD.showWithError(
                                this,
                                "Si è verificato un errore, controlla la tua connessione e riprova."
                            )
                            it.printStackTrace()
                        }).let { disposable.add(it) }
                }
                .setNegativeButton("Annulla", null)
                .show()
        }
    }
}
