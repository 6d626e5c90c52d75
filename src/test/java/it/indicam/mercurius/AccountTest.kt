/*
 * Runs the account actions from the main screen's info tab against the local backend stub. Most
 * tests log in through info, tap a row, and check three things: the intent that was started, the
 * message on the HUD, and the state of the stored user or the stub. click, confirm and next work
 * on the shared main activity. waitFor and waitForHud drive the main looper until the app's
 * network replies arrive.
 */
package it.indicam.mercurius

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.databinding.ActivityChangePasswordBinding
import it.indicam.mercurius.views.login.LoginActivity
import it.indicam.mercurius.views.main.MainActivity
import it.indicam.mercurius.views.main.changepw.ChangePasswordActivity
import it.indicam.mercurius.views.main.changepw.isValidPassword
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AccountTest : AppTest() {

    private lateinit var main: MainActivity

    /** Logs in a user who accepted the latest policy, opens the main screen and its Informazioni tab. */
    private fun info() {
        // Sets the stored account's accepted policy version to the backend's current one before
        // logging in.
        backend.accountByEmail(EMAIL)!!.privacyPolicyAcceptedVersion = backend.privacyPolicyVersion
        login()
        main = startApp()
        main.findViewById<View>(R.id.contacts).performClick()
        // Tapping the tab shows its content only after the main looper has run, so the method
        // waits until tvVersion is on screen.
        waitFor { main.findViewById<View>(R.id.tvVersion)?.isShown == true }
    }

    private fun click(id: Int) = main.findViewById<View>(id).performClick()

    /**
     * Taps the row, presses the chosen button on the newest AlertDialog, then runs the looper so
     * the choice takes effect. The positive button is the default.
     */
    private fun confirm(id: Int, button: Int = AlertDialog.BUTTON_POSITIVE) {
        click(id)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * A condition that is always true makes waitFor run the main looper exactly once and then
     * return.
     */
    private fun idle() = waitFor { true }

    /**
     * nextStartedActivity removes the intent it returns, so successive calls give successive
     * intents in the order they were started.
     */
    private fun next(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun infoLinksSupportAndVersion() {
        info()
        click(R.id.tvWebsite)
        next().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.company.example", it.dataString) }
        click(R.id.tvPrivacyPolicy)
        next().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.company.example/informativa-privacy/", it.dataString) }
        click(R.id.tvSupport)
        next().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto", it.data!!.scheme)
            assertArrayEquals(arrayOf("info@company.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertEquals("Supporto app Mercurius Android 1.1.1", it.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        assertEquals("v1.1.1 (26)", main.findViewById<TextView>(R.id.tvVersion).text.toString())
    }

    @Test
    fun changePassword() {
        info()
        click(R.id.tvChangePassword)
        val screen = follow<ChangePasswordActivity>(main)
        val b = ActivityChangePasswordBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("Cambia Password", b.toolbarTitle.tvTitle.text)
        fun send(password: String, confirm: String) {
            b.etPassword.setText(password)
            b.etPasswordConfirm.setText(confirm)
            b.buttonChangePassword.performClick()
        }
        // Three rejected attempts, in order: empty fields, fields that do not match, and a
        // password with no upper-case letter. Each is answered by its own HUD message.
        send("", "")
        assertEquals("Inserisci la nuova password", hud())
        send("Nuova#Pass1", "Nuova#Pass2")
        assertEquals("Le password non corrispondono", hud())
        send("nuova#pass1", "nuova#pass1")
        assertEquals("La password deve avere almeno 8 caratteri, una maiuscola, una minuscola, un numero e un carattere speciale", hud())
        idle()
        // After the rejections, the stub still holds the original password and the screen stays
        // open.
        assertEquals(PASSWORD, backend.accountByEmail(EMAIL)!!.password)
        assertFalse(screen.isFinishing)

        // The first field has spaces around it yet matches the confirmation, and the stub stores
        // it without them. This shows that the new password is trimmed before it is compared and
        // sent.
        send(" Nuova#Pass1 ", "Nuova#Pass1")
        waitForHud("La password è stata cambiata con successo")
        assertEquals("Nuova#Pass1", backend.accountByEmail(EMAIL)!!.password)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun passwordRule() {
        assertFalse(isValidPassword("Ab1#xyz"))     // 7 characters
        assertFalse(isValidPassword("abcd#123"))    // no upper case
        assertFalse(isValidPassword("ABCD#123"))    // no lower case
        assertFalse(isValidPassword("Abcd#efg"))    // no digit
        assertFalse(isValidPassword("Abcd1234"))    // no special character
        // Abcd 1234 has a space but no other symbol, so a space does not count as the special
        // character.
        assertFalse(isValidPassword("Abcd 1234"))   // a space is not one
        assertTrue(isValidPassword("Abc#1234"))
    }

    @Test
    fun logOut() {
        info()
        // Choosing the negative button leaves the stored user in place and the main screen
        // running.
        confirm(R.id.tvLogout, AlertDialog.BUTTON_NEGATIVE)
        assertNotNull(User.getLoggedUser())
        assertFalse(main.isFinishing)

        confirm(R.id.tvLogout)
        assertNull(User.getLoggedUser())
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun deleteAccount() {
        info()
        val id = User.getLoggedUser()!!.id!!
        confirm(R.id.tvDeleteAccount)
        // The success HUD appears while the user is still stored; the logout and the move to the
        // login screen happen later, so the test waits for the user to become null.
        waitForHud("La tua richiesta è andata a buon fine e verrà evasa al più presto")
        assertEquals(listOf(id), backend.deleteAccountRequests)
        assertNotNull(User.getLoggedUser())

        waitFor { User.getLoggedUser() == null }
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aFailedDeleteRequestKeepsTheUser() {
        info()
        // Stopping the stub makes the delete request fail at the connection level.
        backend.stop()
        confirm(R.id.tvDeleteAccount)
        waitForHud("Si è verificato un errore, controlla la tua connessione e riprova.")
        // Sleeps longer than the 2000 ms that ProgressHUD keeps a result on screen, then runs the
        // looper, so the checks below also cover anything that would run once the error HUD has
        // gone.
        Thread.sleep(2_500)
        idle()
        assertNotNull(User.getLoggedUser())
        assertFalse(main.isFinishing)
    }
}
