/*
 * Drives the app from the command line as a single Robolectric test. It finds the launcher
 * activity and then follows each started activity in turn, opening it and printing its visible
 * view tree and any dialog fragments. Between screens it runs the main looper against wall-clock
 * time, so background work and delayed posts can land. When the chain stops, it optionally shares
 * a link into the last screen and follows one more activity. It then stops the stub server that
 * AppHost serves.
 */
package com.lanbenix.instagram.video.downloader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lanbenix.instagram.video.downloader.testing.AppHost
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * The start command's host: starts the stand-in Instagram server, points the app's API setting at
 * it, starts the manifest's launcher activity under Robolectric and follows each activity that
 * opens, printing the texts and control ids each screen shows. With -Dlink=URL, the link is then
 * shared to the app as another app would share it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        AppHost.setUp()
        val app = RuntimeEnvironment.getApplication()
        // Picks the first activity in this package that answers MAIN/LAUNCHER. first() throws if
        // the manifest declares none.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo.name
        var activity: Activity = open(Intent(Intent.ACTION_MAIN).setClassName(app, launcher))
        var next = waitForNext()
        // Each opened screen gets up to about ten seconds to start another activity, and the loop
        // ends at the first one that starts none.
        while (next != null) {
            activity = open(next)
            next = waitForNext()
        }
        // An empty -Dlink is treated the same as no link.
        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let { link ->
            println("== sharing $link")
            // The send intent is aimed at the current screen's own class, so that screen receives
            // the shared text.
            activity.startActivity(Intent(Intent.ACTION_SEND).setClass(app, activity.javaClass)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link))
            // Only the first activity started by the share is followed, not a further chain.
            waitForNext()?.let { open(it) }
        }
        AppHost.server.stop()
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // The device's part: the window has focus and the network is up.
        val activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get()
        // Called after setup, since a screen might otherwise check the network before it is up.
        AppHost.connectNetwork()
        // Gives the screen 1.5 seconds to load its data before its views are printed.
        idle(1500)
        println("== ${cls.simpleName}")
        print(activity.window.decorView, "  ")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()
            ?.forEach { println("== ${it.javaClass.simpleName}"); it.dialog?.window?.decorView?.let { v -> print(v, "  ") } }
        return activity
    }

    private fun waitForNext(): Intent? {
        // Polls 100 times with 100 ms of idling each, so it returns null after roughly ten seconds
        // with no start. nextStartedActivity removes the intent it returns, so no intent is seen
        // twice.
        repeat(100) {
            idle(100)
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        }
        return null
    }

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Runs all due main-looper tasks. The 20 ms sleep lets background threads post results
            // between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun print(view: View, indent: String) {
        // A hidden view is skipped along with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Only ids whose top byte is 0x7f get a name. For example, 0x7f0a0001 ushr 24 gives 0x7f
        // and is named, while an id starting 0x01 is not.
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) {
            println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { ": $it" } ?: ""))
        }
        // Each level of depth adds two spaces to the indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs this class through JUnit, so the Robolectric runner sets up the Android
            // environment. The exit code is 0 on success and 1 if start failed.
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
