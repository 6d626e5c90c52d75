package it.indicam.mercurius

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test

/**
 * The README's start, not a test: the backend stand-in on a local port, then the app on Robolectric
 * as Android starts it, pointed at the stand-in; prints what the first screen shows.
 */
class Start : AppTest() {

    @Test
    fun start() {
        val screen = startApp<Activity>()
        println("Backend stand-in: ${backend.baseUrl}")
        println("First screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is TextView && !view.hint.isNullOrBlank() -> listOf("[${view.hint}]")
        else -> emptyList()
    }
}
