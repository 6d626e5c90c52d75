/*
 * Checks the main screen's bottom navigation, the option to open on the chat, the keyboard hiding
 * the bar, and the privacy policy gate after login. page reads the title of the fragment the pager
 * shows. keyboard changes the display height the way the keyboard would. Prompts counts the
 * notification-prompt events posted on the default EventBus, and the last test registers and
 * unregisters it around the app's start.
 */
package it.indicam.mercurius

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.model.EventPromptForNotification
import it.indicam.mercurius.views.main.MainActivity
import it.indicam.mercurius.views.main.privacypolicy.PrivacyPolicyActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

class MainScreenTest : AppTest() {

    private val MainActivity.nav get() = findViewById<BottomNavigationView>(R.id.bottomNavigation)

    /** The page the pager shows, by the title of its fragment. */
    private fun MainActivity.page(): String {
        val page = findViewById<ViewPager2>(R.id.viewPager).currentItem
        // "f" plus the position matches the tag ViewPager2's fragment adapter gives by default,
        // where item ids equal positions.
        val fragment = supportFragmentManager.findFragmentByTag("f$page")!!
        return fragment.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString()
    }

    /** The keyboard opens or closes as on a device: the window's visible display frame shrinks or grows. */
    private fun MainActivity.keyboard(open: Boolean) {
        val full = window.decorView.height
        // Half the height means open; the full decor height means closed.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(if (open) full / 2 else full)
        // A new layout pass makes the screen measure the visible frame again.
        window.decorView.requestLayout()
        waitFor { true }
    }

    @Test
    fun theBottomNavigationSwitchesTheTabsAndTheKeyboardHidesIt() {
        login()
        val main = startApp<MainActivity>()
        assertEquals("Documenti", main.page())
        // Each item picked must show its tab's title and be the only checked item of the three.
        for ((id, title) in listOf(R.id.contacts to "Informazioni", R.id.documents to "Documenti", R.id.chat to "Chat")) {
            shadowOf(main.nav.findViewById<View>(id)).checkedPerformClick()
            waitFor { true }
            assertEquals(title, main.page())
            // filter keeps only the checked items, so a list holding just this id means no other
            // item stayed checked.
            assertEquals(listOf(id), (0..2).map { main.nav.menu.getItem(it) }.filter { it.isChecked }.map { it.itemId })
        }
        main.keyboard(open = true)
        // The bar is gone while the keyboard takes the lower half of the display.
        assertEquals(View.GONE, main.nav.visibility)
        main.keyboard(open = false)
        assertEquals(View.VISIBLE, main.nav.visibility)
    }

    @Test
    fun startedForTheChatItOpensOnTheChat() {
        login()
        // The showChat extra alone selects the chat tab.
        val main = start<MainActivity>(Intent(app, MainActivity::class.java).putExtra("showChat", true))
        assertEquals("Chat", main.page())
        assertTrue(main.nav.menu.findItem(R.id.chat).isChecked)
    }

    @Test
    fun aPolicyNotAcceptedInItsLatestVersionMustBeAccepted() {
        login()
        val main = startApp<MainActivity>()
        // With no accepted version set, the main screen starts the policy screen by itself.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val policy = follow<PrivacyPolicyActivity>(main)
        val webView = policy.findViewById<WebView>(R.id.webView)
        // The policy page is loaded from the backend the app talks to.
        assertEquals("http://127.0.0.1:${backend.port}/privacy", shadowOf(webView).lastLoadedUrl)
        // A link in a scheme that no app here opens leaves the screen as it is.
        shadowOf(app).checkActivities(true)
        // true means the WebView doesn't load the link itself.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("mailto:privacy@company.example")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        // A full back press, down and then up, must not close the screen before the policy is
        // accepted.
        policy.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        policy.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(policy.isFinishing)
        val button = policy.findViewById<Button>(R.id.buttonContinue)
        // Continue stays disabled until the agreement switch is turned on.
        assertFalse(button.isEnabled)
        shadowOf(policy.findViewById<SwitchCompat>(R.id.switchAgreement)).checkedPerformClick()
        shadowOf(button).checkedPerformClick()
        waitFor { policy.isFinishing }
        // The accepted version is saved both on the backend and on the stored user.
        assertEquals("2", backend.accountByEmail(EMAIL)!!.privacyPolicyAcceptedVersion)
        assertEquals("2", User.getLoggedUser()!!.privacyPolicyAcceptedVersion)
    }

    /**
     * Subscriber on the default EventBus that counts each prompt event it receives.
     */
    class Prompts {
        var count = 0
        @Subscribe fun on(@Suppress("UNUSED_PARAMETER") e: EventPromptForNotification) { count++ }
    }

    @Test
    fun aPolicyAcceptedInItsLatestVersionIsNotShown() {
        backend.accountByEmail(EMAIL)!!.privacyPolicyAcceptedVersion = "2"
        login()
        val prompts = Prompts().also { EventBus.getDefault().register(it) }
        try {
            val main = startApp<MainActivity>()
            // With the policy already accepted, the app posts one notification prompt and starts
            // nothing else.
            waitFor { prompts.count == 1 }
            assertNull(shadowOf(main).peekNextStartedActivity())
        } finally {
            // Unregistered in finally, because the default bus is shared across tests.
            EventBus.getDefault().unregister(prompts)
        }
    }
}
