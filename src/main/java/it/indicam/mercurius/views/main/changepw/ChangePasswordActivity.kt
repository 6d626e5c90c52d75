/*
 * Lets the user set a new password from two text fields. The click handler checks the input in a
 * fixed order: not empty, both fields equal, then isValidPassword. Only input that passes all
 * three is sent through APIRepository.changePassword. The request runs on an IO thread and its
 * reply is handled on the main thread. ProgressHUD shows a status while the call runs, then a
 * success or error message, and the screen closes only on success. Other screens open it through
 * the companion's show.
 */
package it.indicam.mercurius.views.main.changepw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.databinding.ActivityChangePasswordBinding
import it.indicam.mercurius.utils.ProgressHUD
import it.indicam.mercurius.views.base.BaseActivity

class ChangePasswordActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any click listener exists, so the listeners never see it
     * uninitialised.
     */
    private lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is drawn by the binding's own included title and back views, so the
        // framework action bar is hidden to avoid showing two bars.
        supportActionBar?.hide()

        // Set toolbar title
        binding.toolbarTitle.tvTitle.text = "Cambia Password"

        // Set back button
        binding.toolbarBack.buttonBack.setOnClickListener {
            finish()
        }

        binding.buttonChangePassword.setOnClickListener {
            // Both fields are trimmed, so outer spaces never count toward the length rule; for
            // example "  Abc12!x  " becomes "Abc12!x", which has seven characters and fails.
            val password = binding.etPassword.text.toString().trim()
            val passwordConfirm = binding.etPasswordConfirm.text.toString().trim()

            // Emptiness is checked first because two blank fields would pass the equality test
            // below and only then fail the rule with a less helpful message.
            if (TextUtils.isEmpty(password)) {
                ProgressHUD.showWithError(
                    it.context,
                    "Inserisci la nuova password"
                )
                return@setOnClickListener
            }

            if (password != passwordConfirm) {
                ProgressHUD.showWithError(
                    it.context,
                    "Le password non corrispondono"
                )
                return@setOnClickListener
            }

            // For example, "Password1" fails because it has no character that is neither a letter,
            // a digit nor whitespace, while "Password1!" passes.
            if (!isValidPassword(password)) {
                ProgressHUD.showWithError(
                    it.context,
                    "La password deve avere almeno 8 caratteri, una maiuscola, una minuscola, un numero e un carattere speciale"
                )
                return@setOnClickListener
            }

            // Show progress dialog
            ProgressHUD.showWithStatus(it.context)

            // The subscription is kept in the disposable inherited from BaseActivity rather than
            // being left unreferenced.
            disposable.add(
                APIRepository.changePassword(password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Hide progress dialog
                        ProgressHUD.dismiss()

                        // A reply can arrive normally yet carry successful = false; that case and
                        // the onError branch show the same message.
                        if (it.successful) {
                            // Show success message
                            ProgressHUD.showWithSuccess(
                                this,
                                "La password è stata cambiata con successo"
                            )

                            // The activity closes only on success; on failure the user stays here
                            // with the fields still filled in, so they can retry.
                            finish()
                        } else {
                            // Show error message
                            ProgressHUD.showWithError(
                                this,
                                "Si è verificato un errore, controlla la tua connessione e riprova."
                            )
                        }
                    }, {
                        // Show error message
                        ProgressHUD.showWithError(
                            this,
                            "Si è verificato un errore, controlla la tua connessione e riprova."
                        )

                        it.printStackTrace()
                    })
            )
        }
    }

    companion object {

        /**
         * The argument is nullable so that fragments can pass their activity directly; a null
         * activity makes this a no-op.
         */
        fun show(activity: Activity?) {
            activity?.let {
                activity.startActivity(Intent(activity, ChangePasswordActivity::class.java))
            }
        }
    }
}

/**
 * The rule that the screen's message states: at least 8 characters, with an upper-case letter, a
 * lower-case letter, a digit and a special character.
 */
fun isValidPassword(password: String): Boolean =
    password.length >= 8 &&
        password.any { it.isUpperCase() } &&
        password.any { it.isLowerCase() } &&
        password.any { it.isDigit() } &&
        password.any { !it.isLetterOrDigit() && !it.isWhitespace() }
