/*
 * Hosts the three main tabs in a pager that the user cannot swipe, and on start checks whether the
 * current user still has to accept the latest privacy policy. onCreate links the pager and the
 * bottom bar so each keeps the other's selection in step. It opens the chat tab when the launching
 * intent asks for it, registers with EventBus and raises the application's alive flag. The policy
 * check then either opens the policy screen or posts a notification-prompt event that this same
 * activity receives. onDestroy clears the flag and the registration in reverse.
 */
package it.indicam.mercurius.views.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.onesignal.OneSignal

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.indicam.mercurius.MercuriusApplication
import it.indicam.mercurius.R
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.data.api.APIResponse
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.databinding.ActivityMainBinding
import it.indicam.mercurius.model.EventForceLogout
import it.indicam.mercurius.model.EventPromptForNotification
import it.indicam.mercurius.model.EventReloadChat
import it.indicam.mercurius.model.PrivacyPolicy
import it.indicam.mercurius.views.base.BaseActivity
import it.indicam.mercurius.views.main.privacypolicy.PrivacyPolicyActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var adapter: MainTabsAdapter
    /**
     * Item checked by the last page change; while null, item 0 is taken as the one shown checked
     * by default.
     */
    var prevMenuItem: MenuItem? = null

    /**
     * Decision produced by the zipped requests; the defaults (false, null) lead to the
     * notification prompt instead of the policy screen.
     */
    data class ShowPrivacyPolicy(
        val show: Boolean = false,
        val privacyPolicy: PrivacyPolicy? = null
    )

    companion object {
        fun show(context: Context?, showChat: Boolean) {
            context?.let {
                val intent = Intent(it, MainActivity::class.java)
                intent.putExtra("showChat", showChat)
                // From outside a screen (the application, on a notification) it needs a task.
                if (it !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        adapter = MainTabsAdapter(this)
        binding.viewPager.adapter = adapter
        // The limit equals the page count (3), so every fragment stays alive and switching tabs
        // never recreates one.
        binding.viewPager.offscreenPageLimit = adapter.itemCount
        // With swiping off, pages change only through the setCurrentItem calls below.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (prevMenuItem != null)
                    prevMenuItem!!.isChecked = false
                else
                    binding.bottomNavigation.menu.getItem(0).isChecked = false

                // Menu items are looked up by pager position, so the menu order must match the
                // adapter's positions 0 to 2.
                binding.bottomNavigation.menu.getItem(position).isChecked = true
                prevMenuItem = binding.bottomNavigation.menu.getItem(position)
            }
        })
        binding.bottomNavigation.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.documents -> binding.viewPager.setCurrentItem(0, false)
                R.id.chat -> binding.viewPager.setCurrentItem(1, false)
                R.id.contacts -> binding.viewPager.setCurrentItem(2, false)
            }
            // Returning false keeps the bar from checking the tapped item itself; the page
            // callback checks it once the pager reaches the matching page.
            false
        }

        // Extra set by show(); when absent, the pager stays on page 0 (documents).
        if (intent.getBooleanExtra("showChat", false)) {
            binding.viewPager.setCurrentItem(1, false)
        }

        EventBus.getDefault().register(this)
        // Set only after registering, so while the flag is true this activity also receives bus
        // events.
        MercuriusApplication.mainActivityAlive = true

        updateCurrentUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        MercuriusApplication.mainActivityAlive = false
        EventBus.getDefault().unregister(this)
    }

    // Shows the privacy policy when the user hasn't accepted its current version,
    // otherwise asks for the notification permission.
    private fun updateCurrentUser() {
        val currentUser = APIRepository.getCurrentUser()
        val privacyPolicy = APIRepository.getPrivacyPolicy()
        // zipWith emits once both requests have emitted, pairing their results; a failed user
        // response or an empty user list makes the outcome "don't show".
        val observable = currentUser.zipWith(privacyPolicy) { userResponse: APIResponse<List<User>>, privacyPolicyResponse: APIResponse<PrivacyPolicy> ->
            val user = if (userResponse.successful) userResponse.data?.firstOrNull() else null
            if (user == null) {
                ShowPrivacyPolicy()
            } else {
                val latestPolicy = if (privacyPolicyResponse.successful) privacyPolicyResponse.data else null
                if (latestPolicy == null) {
                    ShowPrivacyPolicy()
                } else {
                    // Example: user accepted version 2 but the latest is 3, so the policy is
                    // shown; any mismatch counts, not only an older version.
                    if (!user.privacyPolicyAccepted ||
                        user.privacyPolicyAcceptedVersion != latestPolicy.version)
                        ShowPrivacyPolicy(true, latestPolicy)
                    else
                        ShowPrivacyPolicy(false, latestPolicy)
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Both requests run on the io scheduler and the decision is handled on the main thread;
        // the subscription goes into the inherited disposable.
        observable
            .subscribe({ showPrivacyPolicy ->
                if (showPrivacyPolicy.privacyPolicy != null && showPrivacyPolicy.show) {
                    PrivacyPolicyActivity.show(this, showPrivacyPolicy.privacyPolicy)
                } else {
                    EventBus.getDefault().post(EventPromptForNotification())
                }
            }, { _ ->
                EventBus.getDefault().post(EventPromptForNotification())
            })
            .let { disposable.add(it) }
    }

    fun toggleBottomNavigationBar(show: Boolean) {
        binding.bottomNavigation.visibility = if (show) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(@Suppress("UNUSED_PARAMETER") event: EventForceLogout) {
        User.logout(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(@Suppress("UNUSED_PARAMETER") event: EventReloadChat) {
        // Reloading the chat here only brings the chat page to front without recreating it.
        binding.viewPager.setCurrentItem(1, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(@Suppress("UNUSED_PARAMETER") event: EventPromptForNotification) {
        OneSignal.promptForPushNotifications()
    }
}
