/*
 * Shows the information and profile screen: a toolbar title, links that open web pages or compose
 * a support email, and actions to change the password, log out or request account deletion. All
 * wiring happens in onViewCreated once the view binding exists. Logout and deletion each need
 * confirmation in a dialog first. Deletion calls APIRepository.deleteAccount off the main thread.
 * After a successful reply it waits two seconds and then posts EventForceLogout on the default
 * EventBus, so whichever component handles that event signs the user out. The fragment keeps its
 * subscriptions in its own CompositeDisposable.
 */
package it.indicam.mercurius.views.main.contacts

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import it.indicam.mercurius.R
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.databinding.FragmentContactsBinding
import it.indicam.mercurius.model.EventForceLogout
import it.indicam.mercurius.utils.autoCleared
import it.indicam.mercurius.utils.composeEmail
import it.indicam.mercurius.utils.openUrl
import it.indicam.mercurius.utils.ProgressHUD
import it.indicam.mercurius.views.main.changepw.ChangePasswordActivity
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class ContactsFragment : Fragment(R.layout.fragment_contacts) {

    /**
     * The binding is held through the autoCleared delegate and set in onViewCreated before any
     * listener can read it.
     */
    private var binding by autoCleared<FragmentContactsBinding>()
    /**
     * Collects the account deletion request and the delayed logout timer started after it
     * succeeds.
     */
    val disposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is already inflated through the Fragment(R.layout.fragment_contacts)
        // constructor, so the binding is bound to the existing view instead of inflating a new
        // one.
        binding = FragmentContactsBinding.bind(view)

        (activity as? AppCompatActivity)
            ?.setSupportActionBar(binding.toolbar)
        (activity as? AppCompatActivity)
            ?.title = ""

        // Set toolbar title (implemented manually)
        binding.toolbarTitle.tvTitle.text = "Informazioni"

        // Set contacts onclick listeners
        binding.tvWebsite.setOnClickListener {
            // activity is null while the fragment is detached, so a click at that moment does
            // nothing.
            activity?.let { openUrl(it, "https://www.company.example") }
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            activity?.let { openUrl(it, "https://www.company.example/informativa-privacy/") }
        }
        binding.tvSupport.setOnClickListener {
            activity?.let {
                composeEmail(
                    it,
                    arrayOf("info@company.example"),
                    "Supporto app Mercurius Android 1.1.1"
                )
            }
        }

        // Profile options
        binding.tvChangePassword.setOnClickListener {
            // No null check is needed here because show already ignores a null activity.
            ChangePasswordActivity.show(activity)
        }
        binding.tvLogout.setOnClickListener {
            // Logout calls User.logout directly once confirmed. Deletion, in contrast, ends by
            // posting an event.
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                    .setMessage("Vuoi effettuare il logout?")
                    .setPositiveButton(
                        "Logout"
                    ) { _, _ ->
                        User.logout(activity)
                    }
                    .setNegativeButton("Annulla", null)
                    .show()
            }
        }
        // Deletion is a request to the server. The account itself is not removed on the device;
        // the app only logs out after the server accepts the request.
        binding.tvDeleteAccount.setOnClickListener {
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                    .setTitle("Vuoi eliminare il tuo account?")
                    .setMessage("Sei sicuro di voler richiedere l'eliminazione del tuo account?")
                    .setPositiveButton(
                        "Elimina"
                    ) { _, _ ->
                        // Show progress dialog
                        ProgressHUD.showWithStatus(activity)

                        // The request runs on an IO thread and its result is delivered on the main
                        // thread, where the HUD and the dialog's activity are touched.
                        disposable.add(
                            APIRepository.deleteAccount()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // Hide progress dialog
                                    ProgressHUD.dismiss()

                                    // A normal reply with successful = false shows the same
                                    // generic error as a failed call, and the user is not logged
                                    // out.
                                    if (it.successful) {
                                        // Show success message
                                        ProgressHUD.showWithSuccess(
                                            activity,
                                            "La tua richiesta è andata a buon fine e verrà evasa al più presto"
                                        )

                                        // Logout user
                                        disposable.add(
                                            Observable.timer(
                                                2,
                                                TimeUnit.SECONDS
                                            )
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({
                                                    // Observable.timer emits once after two seconds, so
                                                    // the success message stays visible that long before
                                                    // the forced logout.
                                                    EventBus.getDefault()
                                                        .post(EventForceLogout())
                                                }, {
                                                    // The error path posts the same event, so logout
                                                    // still happens even if the timer itself fails.
                                                    EventBus.getDefault()
                                                        .post(EventForceLogout())
                                                })
                                        )
                                    } else {
                                        // Show error message
                                        ProgressHUD.showWithError(
                                            activity,
                                            "Si è verificato un errore, controlla la tua connessione e riprova."
                                        )
                                    }
                                }, {
                                    // Show error message
                                    ProgressHUD.showWithError(
                                        activity,
                                        "Si è verificato un errore, controlla la tua connessione e riprova."
                                    )

                                    // The stack trace only goes to the log; the user sees just the
                                    // generic connection message.
                                    it.printStackTrace()
                                })
                        )
                    }
                    .setNegativeButton("Annulla", null)
                    .show()
            }
        }

        // Set version number
        binding.tvVersion.text = "v1.1.1 (26)"
    }

    companion object {
        /**
         * Takes no arguments and sets no Bundle, so the result is the same as calling the
         * constructor.
         */
        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }
}
