/*
 * Opens push notifications as the system would and checks where the app lands. open builds the
 * notification extras, wraps them in the SDK's base intent and runs its NotificationOpenedReceiver
 * activity. mainsStarted drains the app's queue of started activities to see whether a main screen
 * was asked for. tab reports which pager page is shown, after checking that its item is selected.
 */
package it.indicam.mercurius

import android.content.Intent
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.IntentGeneratorForAttachingToNotifications
import com.onesignal.NotificationOpenedReceiver
import it.indicam.mercurius.views.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class PushTest : AppTest() {

    /** The user opens a notification: the system starts the SDK's activity with the notification's extras. */
    private fun open(kind: String) {
        // "a" holds the kind the app reacts to; "i" gets a fresh id on each call.
        val custom = JSONObject().put("i", UUID.randomUUID().toString()).put("a", JSONObject().put("kind", kind))
        val data = JSONObject().put("alert", "Nuovo messaggio").put("title", "Mercurius").put("custom", custom.toString())
        val intent = IntentGeneratorForAttachingToNotifications(app).getNewBaseIntent(7)
            .putExtra("onesignalData", data.toString())
        Robolectric.buildActivity(NotificationOpenedReceiver::class.java, intent).create()
        // Runs what the receiver posted to the main looper before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The main screens asked for since last asked. */
    private fun mainsStarted(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }
        .filter { it.component?.className == MainActivity::class.java.name }.toList()

    private fun tab(main: MainActivity): Int {
        val menu = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        val page = main.findViewById<ViewPager2>(R.id.viewPager).currentItem
        // The page shown must also be the item checked in the bottom bar.
        assertTrue(menu.getItem(page).isChecked)
        return page
    }

    @Test
    fun aChatNotificationShowsTheChatTabOfTheOpenMainScreen() {
        login()
        val main = startApp<MainActivity>()
        // Drains the starts made so far, so later calls see only those the notifications cause.
        mainsStarted()
        open("DOCUMENT")
        // A non-chat notification leaves the open screen on tab 0.
        assertEquals(0, tab(main))
        open("CHAT")
        assertEquals(1, tab(main))
        // The open screen switches tab itself, and no new main screen is started.
        assertEquals(listOf<Intent>(), mainsStarted())
    }

    @Test
    fun aChatNotificationOpensTheMainScreenOnTheChatWhenLoggedIn() {
        open("CHAT")
        // While logged out, a chat notification starts no main screen.
        assertEquals(listOf<Intent>(), mainsStarted())

        login()
        open("OTHER")
        // Once logged in, a notification of any other kind starts none either.
        assertEquals(listOf<Intent>(), mainsStarted())
        open("CHAT")
        val main = start<MainActivity>(mainsStarted().single())
        // The started main screen opens on the chat, tab 1.
        assertEquals(1, tab(main))
    }
}
