/*
 * Runs the app's activities under Robolectric. A stack of activity controllers mirrors the back
 * stack, and after every action follow drains pending work, pops finished screens, and starts
 * whatever the front screen launched. Views are found by visible text or by "id/" name in the
 * front activity's window. Taps climb to the nearest clickable ancestor. settle advances the main
 * looper in small steps while real time passes, so results from background threads can post back.
 * Tests and the start runner share one driver per run, and it assumes explicit intents, since each
 * started class is looked up by its component.
 */
package com.lanlatra.novel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Drives the app the way its host does: the launcher from the manifest, then every activity the current one
 * starts; taps by visible text or id name; back. Used by the tests and by the start runner.
 */
class AppDriver {
    /**
     * The last controller is the screen in front; the ones below it are paused.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()

    val current: Activity get() = stack.last().get()

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest; the !! fails when the package has no launcher
        // activity.
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // The screen below is no longer in front; going back resumes it.
        stack.lastOrNull()?.pause()
        // setup() creates, starts, resumes and shows the new activity.
        stack.add(Robolectric.buildActivity(type, intent).setup())
        return follow()
    }

    /** Runs what is pending on the main thread and in the background, then opens what the screen started. */
    fun follow(): Activity {
        settle()
        // Loops because closing a screen can resume one below that has already started another
        // screen or finished itself.
        while (true) {
            val top = current
            val next = shadowOf(top).nextStartedActivity
            // A finishing screen is dropped only if something replaces it or another screen lies
            // below. The single last screen is kept finishing, so tests can assert isFinishing on
            // it.
            if (top.isFinishing && (next != null || stack.size > 1)) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                if (next != null) return start(next)
                // Nothing new was started, so the screen below comes back to the front and gets a
                // chance to act on its resume.
                stack.last().resume()
                settle()
                continue
            }
            return if (next != null) start(next) else top
        }
    }

    /** Lets [millis] pass on the main looper's clock and in real time, for the background work that posts back. */
    fun settle(millis: Long = 400) {
        // The default 400 ms becomes 40 steps of 10 ms. Each step moves the looper clock and also
        // sleeps, so real background threads can finish and post their results.
        repeat((millis / 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // Runs whatever is left that is already due at the final clock time.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun view(target: String): View {
        val root = current.window.decorView
        return if (target.startsWith("id/")) {
            // An unknown id name finds no view, and the call fails with the target in its message.
            val id = current.resources.getIdentifier(target.substring(3), "id", current.packageName)
            root.findViewById(id) ?: error("no view $target")
        } else {
            // Matches the first shown TextView with exactly this text, in depth-first order; the
            // error lists every text found under the window.
            findAll(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == target }
                ?: error("no visible text \"$target\" in ${texts()}")
        }
    }

    /** Taps the view, or the clickable view around it that a tap on it reaches. */
    fun tap(target: String): Activity {
        var view = view(target)
        // Climbs from a label to the clickable row or button around it, stopping at the window's
        // root.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        return follow()
    }

    /** Types into the first visible text field. */
    fun type(text: String) {
        (findAll(current.window.decorView).first { it is EditText && it.isShown } as EditText).setText(text)
    }

    fun back(): Activity {
        // follow then pops the screen if it finished and resumes the one below.
        current.onBackPressed()
        return follow()
    }

    /** The texts shown under [root]; with [onScreen], only those within the screen (not pages beside it). */
    fun texts(root: View = current.window.decorView, onScreen: Boolean = false): List<String> = findAll(root)
        .filter { it is TextView && it.isShown && it.text.isNotBlank() && (!onScreen || it.getGlobalVisibleRect(Rect())) }
        .map { (it as TextView).text.toString() }

    fun savePng(file: File): File {
        val root = current.window.decorView
        // Bitmap.createBitmap rejects zero sizes, so a window that was never measured still yields
        // a 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the output folder when it does not exist yet.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun findAll(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else listOf(view)
}
