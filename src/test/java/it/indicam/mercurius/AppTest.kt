package it.indicam.mercurius

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import backend.Backend
import com.sun.net.httpserver.HttpServer
import it.indicam.mercurius.data.api.APIRepository
import it.indicam.mercurius.utils.ProgressHUD
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * The app as Android starts it (the manifest's application, then its screens), talking to the
 * backend stand-in on this machine through the base-URL setting. Each test gets a fresh stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        const val EMAIL = "mario.rossi@example.com"
        const val PASSWORD = "Mercurius#2024"

        // One port for the whole run: the app reads the setting once.
        private val port = ServerSocket(0).use { it.localPort }
        private var running: Backend? = null

        init {
            System.setProperty("mercurius.baseUrl", "http://127.0.0.1:$port/api/v1/")
        }
    }

    lateinit var backend: Backend
    private val started = mutableListOf<ActivityController<out Activity>>()
    val app get() = RuntimeEnvironment.getApplication() as MercuriusApplication

    open val tokenLifetimeMillis = 3_600_000L

    @Before
    fun startBackend() {
        running?.stop()
        backend = Backend(File("stubs/backend/data"), tokenLifetimeMillis)
        backend.start(port)
        running = backend
    }

    @After
    fun closeScreens() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        ProgressHUD.dismiss()
        // FileProvider keeps its roots for the process; each test's app has another cache folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Starts the activity that the intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).also { started += it }.setup().get()
    }

    /** Starts the launcher, and then the screen that it opens. */
    fun <T : Activity> startApp(): T {
        val launcher = start<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(launcher.isFinishing)
        return start(shadowOf(launcher).nextStartedActivity)
    }

    /** Starts the screen that the activity asked for last. */
    fun <T : Activity> follow(from: Activity): T = start(shadowOf(from).nextStartedActivity)

    fun login() = assertTrue(APIRepository.login(EMAIL, PASSWORD).blockingFirst().successful)

    /** Runs the main thread until the condition holds, while the app's requests go on. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }

    /** Runs the block while another server stands on the stand-in's port, answering each path with a status and a body. */
    fun behind(answer: (String) -> Pair<Int, String>, block: () -> Unit) {
        backend.stop()
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", backend.port), 0)
        other.createContext("/") { ex ->
            val (status, body) = answer(ex.requestURI.path)
            ex.sendResponseHeaders(status, body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        other.start()
        try { block() } finally { other.stop(0); backend.start(backend.port) }
    }

    /** The HUD's message while it shows. */
    fun hud(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tvTitle)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    fun waitForHud(text: String) = waitFor { hud() == text }
}
