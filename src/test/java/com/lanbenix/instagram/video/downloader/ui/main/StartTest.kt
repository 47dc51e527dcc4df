/*
 * Checks app start and back navigation. SplashActivity must start MainActivity and finish itself,
 * and MainActivity must show the Home and Browser tabs over a pager with two pages. In the back
 * test, the drawer is opened without animation and watched by a listener. The first back press
 * must start closing the drawer without asking to exit. A second press, once the drawer is closed,
 * must show ExitConfirmDialog while the activity keeps running.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.ui.splash.SplashActivity
import com.lanbenix.instagram.video.downloader.widget.ExitConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = AppHost.setUp()

    @Test
    fun splashOpensMainWithBothTabs() {
        val splash = AppHost.launch(SplashActivity::class.java).get()
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is saved in next at the
        // moment it appears.
        DownloadHost.idleUntil(10_000) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)

        // Main is launched from the splash's own intent, so it starts with whatever extras the
        // splash set.
        val main = AppHost.launch(MainActivity::class.java, next).get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout_main)
        assertEquals(listOf(main.getString(R.string.home), main.getString(R.string.browser)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, main.findViewById<ViewPager2>(R.id.vp2_main).adapter!!.itemCount)
    }

    @Test
    fun backPressClosesTheDrawerThenAsksToExit() {
        val main = AppHost.launch(MainActivity::class.java).get()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout_main)
        // false opens the drawer at once, with no animation.
        drawer.openDrawer(GravityCompat.START, false)
        var closing = false
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                // The flag only ever turns on: any SETTLING state means a closing slide began.
                closing = closing || newState == DrawerLayout.STATE_SETTLING
            }
        })
        main.onBackPressed()
        assertTrue(closing)
        // The first press does not ask to exit.
        assertTrue(main.supportFragmentManager.fragments.none { it is ExitConfirmDialog })

        // Robolectric draws no frames, so the closing slide is finished here.
        drawer.closeDrawer(GravityCompat.START, false)
        main.onBackPressed()
        AppHost.idle(200)
        assertTrue(main.supportFragmentManager.fragments.any { it is ExitConfirmDialog })
        // Showing the dialog does not finish the activity.
        assertTrue(!main.isFinishing)
    }
}
