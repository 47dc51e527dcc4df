package com.lanbenix.instagram.video.downloader.examples

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.ratemodule.R
import com.lanbenix.ratemodule.SecondFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rate module's second page, hosted by a screen that is told when the user has answered. */
@RunWith(RobolectricTestRunner::class)
class RateModuleExampleTest {
    class Host : AppCompatActivity(), SecondFragment.OnFeedbackCompletedListener {
        var completed = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // 1: the user picked "good" on the first page.
            supportFragmentManager.beginTransaction().add(android.R.id.content, SecondFragment.newInstance(1, "com.example.app")).commit()
        }

        override fun onCompleted() {
            completed++
        }
    }

    @Before
    fun setUp() = AppHost.setUp()

    @Test
    fun feedbackAndRatingReachTheHost() {
        val host = AppHost.launch(Host::class.java).get()
        fun visible(id: Int) = host.findViewById<View>(id).visibility == View.VISIBLE
        assertEquals(host.getString(R.string.give_suggestion), host.findViewById<TextView>(R.id.tvComment1).text.toString())
        assertEquals(listOf(false, true, false), listOf(visible(R.id.btnAsk), visible(R.id.btnSend), visible(R.id.btnGive)))

        // Changes to "bad" and asks for help: a mail to the support address, and the host is told.
        host.findViewById<View>(R.id.tvBad).performClick()
        assertEquals(listOf(true, false, false), listOf(visible(R.id.btnAsk), visible(R.id.btnSend), visible(R.id.btnGive)))
        host.findViewById<View>(R.id.btnAsk).performClick()
        val mail = shadowOf(host).nextStartedActivity
        println("Rate: feedback opens ${mail.dataString} to ${mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList()}, host told ${host.completed}x")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf(host.getString(R.string.email_address)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(1, host.completed)

        // Changes to "excellent" and gives a rating: the app's store page, and the host is told again.
        host.findViewById<View>(R.id.tvExcellent).performClick()
        assertEquals(listOf(false, false, true), listOf(visible(R.id.btnAsk), visible(R.id.btnSend), visible(R.id.btnGive)))
        host.findViewById<View>(R.id.btnGive).performClick()
        val store = shadowOf(host).nextStartedActivity
        println("Rate: rating opens ${store.dataString}, host told ${host.completed}x")
        assertEquals("market://details?id=com.example.app", store.dataString)
        assertEquals(2, host.completed)
    }
}
