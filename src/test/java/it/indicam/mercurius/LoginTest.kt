/*
 * Drives the login screen through its field checks, wrong and right credentials, and the
 * forgot-password dialog. screen starts the app on LoginActivity and binds its layout. Each
 * outcome is read from the HUD texts, the user returned by User.getLoggedUser and the requests the
 * backend recorded.
 */
package it.indicam.mercurius

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.databinding.ActivityLoginBinding
import it.indicam.mercurius.views.login.LoginActivity
import it.indicam.mercurius.views.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginTest : AppTest() {

    /**
     * Binds to the first child of the content frame, which is the root of the screen's layout.
     */
    private fun screen(): Pair<LoginActivity, ActivityLoginBinding> =
        startApp<LoginActivity>().let { it to ActivityLoginBinding.bind(it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

    @Test
    fun logIn() {
        val (login, b) = screen()
        // Spaces alone count as no email.
        b.etEmail.setText("  ")
        b.buttonLogin.performClick()
        assertEquals("Inserisci il tuo indirizzo e-mail", hud())
        b.etEmail.setText(EMAIL)
        b.buttonLogin.performClick()
        assertEquals("Inserisci la tua password", hud())
        // The field checks stop the login before any user is stored.
        assertNull(User.getLoggedUser())

        b.etPassword.setText("Sbagliata#1")
        b.buttonLogin.performClick()
        waitForHud("Credenziali errate")
        assertNull(User.getLoggedUser())
        // A wrong password keeps the screen open for another try.
        assertTrue(!login.isFinishing)

        b.etPassword.setText(PASSWORD)
        b.buttonLogin.performClick()
        // The screen finishing is the sign that the login went through.
        waitFor { login.isFinishing }
        val user = User.getLoggedUser()!!
        assertEquals(backend.accountByEmail(EMAIL)!!.id, user.id)
        assertEquals("Mario", user.firstName)
        assertNotNull(user.token)
        assertNotNull(user.refreshToken)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgotPassword() {
        val (_, b) = screen()
        fun send(email: String) {
            b.buttonForgotPassword.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog's field isn't reached by id, so it is found by walking the window's view
            // tree.
            val field = dialog.window!!.decorView.editText()!!
            assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.inputType)
            field.setText(email)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        send("")
        waitForHud("Inserisci la tua email")
        // An empty email is refused before any request reaches the backend.
        assertEquals(emptyList<String>(), backend.forgotPasswordRequests)

        send(EMAIL)
        waitForHud("Controlla la tua casella email")
        assertEquals(listOf(EMAIL), backend.forgotPasswordRequests)
    }

    /**
     * Depth first: the view itself if it is an EditText, otherwise the first EditText found among
     * its children in order, or null if there is none.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
}
