/*
 * Checks which screen the app opens on: with no stored user LoginActivity shows its welcome title,
 * and after login() MainActivity starts without failing.
 */
package it.indicam.mercurius

import android.widget.TextView
import it.indicam.mercurius.views.login.LoginActivity
import it.indicam.mercurius.views.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun withNoStoredUserTheLoginShows() {
        val login = startApp<LoginActivity>()
        assertEquals("Benvenuto", login.findViewById<TextView>(R.id.toolbar_title).text)
    }

    @Test
    fun withAStoredUserTheMainScreenShows() {
        login()
        startApp<MainActivity>()
    }
}
