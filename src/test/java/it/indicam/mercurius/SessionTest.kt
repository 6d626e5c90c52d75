/*
 * Tests how the app keeps a session alive when access tokens expire, with their lifetime cut to
 * two seconds. An expired token is refreshed once and the failed request is sent again. A refresh
 * that breaks throws only for the call that needed it. A refused refresh logs the user out and
 * returns to the login screen. A 401 that is not a token expiry reaches the caller unchanged. The
 * last test checks that User.fromJSON merges both a full login answer and a refresh answer that
 * carries only tokens.
 */
package it.indicam.mercurius

import it.indicam.mercurius.data.api.APIError
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.views.login.LoginActivity
import it.indicam.mercurius.views.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SessionTest : AppTest() {

    /**
     * Two seconds, so a test can outlast a token with one short sleep of this lifetime plus 100
     * ms.
     */
    override val tokenLifetimeMillis = 2_000L

    /**
     * The user saved by the latest login or refresh; the !! makes a test fail at once if the
     * session was cleared.
     */
    private fun stored() = User.getLoggedUser()!!

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestRepeated() {
        login()
        val first = stored()
        // The stand-in answers only a request that carries the stored token: no refresh needed.
        assertEquals(2, APIRepository.getMessages().blockingFirst().data!!.size)
        assertEquals(first.token, stored().token)

        // Once the token has expired the backend refuses it, so this call only succeeds by way of
        // a refresh and a repeat.
        Thread.sleep(tokenLifetimeMillis + 100)
        val answer = APIRepository.getMessages().blockingFirst()
        assertTrue(answer.successful)
        assertEquals(2, answer.data!!.size)
        val renewed = stored()
        assertNotEquals(first.token, renewed.token)
        assertNotEquals(first.refreshToken, renewed.refreshToken)
        // A refresh answer holds only tokens, so the profile id must carry over from the login
        // answer.
        assertEquals("5f1a2b3c4d5e6f7a8b9c0d1e", renewed.id)
        // The new token is the one sent from now on.
        assertTrue(APIRepository.getDocuments().blockingFirst().successful)
        assertEquals(renewed.token, stored().token)
    }

    @Test
    fun aRefreshThatThrowsFailsOnlyItsOwnCall() {
        login()
        // A gateway in the server's place: 777 for the call, an HTML page for the refresh.
        behind({ if (it.endsWith("auth/token")) 502 to "<html>Bad Gateway</html>" else 401 to "{\"errorCode\":777}" }) {
            assertThrows(Exception::class.java) { APIRepository.getMessages().blockingFirst() }
        }
        // Waiting past expiry forces a real refresh next, showing that the broken refresh neither
        // logged out nor spoiled the stored refresh token.
        Thread.sleep(tokenLifetimeMillis + 100)
        assertTrue(APIRepository.getMessages().blockingFirst().successful)
    }

    @Test
    fun aRefusedRefreshLogsOut() {
        login()
        // Tokens the stand-in doesn't know: 401/777, then the refresh is refused with 401/999.
        stored().apply { token = "expired"; refreshToken = "unknown" }.saveOrUpdate()
        val main = startApp<MainActivity>()
        // Logging out clears the stored user; the wait lets the 777 answer and the 999 refresh
        // answer run their course first.
        waitFor { User.getLoggedUser() == null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun anyOther401ComesBackAsItIs() {
        login()
        val token = stored().token
        // A wrong password gets a 401 with a code other than 777, so no refresh is tried and the
        // error maps to WrongCredentials.
        val wrong = APIRepository.login(EMAIL, "mercurius#2024").blockingFirst()
        assertFalse(wrong.successful)
        assertEquals(APIError.WrongCredentials, wrong.error)
        // An unchanged token proves that no refresh ran for this 401.
        assertEquals(token, stored().token)
    }

    @Test
    fun fromJSONKeepsTheTokensThatTheAnswerLacks() {
        val user = User(token = "t1", refreshToken = "r1")
        user.fromJSON(JSONObject("""{"user":{"_id":"u1","email":"a@b.it","privacyPolicyAccepted":true}}"""))
        assertEquals(listOf("u1", "a@b.it", "t1", "r1"), listOf(user.id, user.email, user.token, user.refreshToken))
        assertTrue(user.privacyPolicyAccepted)
        assertNull(user.firstName)

        // A refresh answer: new tokens, the profile left as it was.
        user.fromJSON(JSONObject("""{"token":"t2","refreshToken":"r2"}"""))
        assertEquals(listOf("u1", "a@b.it", "t2", "r2"), listOf(user.id, user.email, user.token, user.refreshToken))
        // A refresh answer may hold only some tokens; the missing refreshToken keeps its earlier
        // value r2.
        user.fromJSON(JSONObject("""{"token":"t3"}"""))
        assertEquals("t3" to "r2", user.token to user.refreshToken)
    }
}
