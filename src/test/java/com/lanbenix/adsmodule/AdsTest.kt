/*
 * Checks the ad chains end to end by launching real screens and reading the ads module's log. A
 * shared setup logs in, brings the network up and clears the log, so failures counted in a test
 * are that test's own. The first test checks the order in which the splash interstitial tries its
 * units, and that each ad slot is laid out and then hidden once every unit fails. The second turns
 * ads off through AdsConstant.isNeverShow and checks that no unit is asked and no slot is filled.
 * The flag is process-wide, so the teardown turns it back off.
 */
package com.lanbenix.adsmodule

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.ui.details.post.postdetails.PostDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.download.DownloadActivity
import com.lanbenix.instagram.video.downloader.ui.splash.SplashActivity
import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The application shared with the download host, used to build intents and to make the post
     * request.
     */
    private val app = DownloadHost.app

    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
        AppHost.connectNetwork()
        // Cleared last, so log lines from logging in and connecting do not reach
        // interstitialFailures.
        ShadowLog.clear()
    }

    @After
    fun adsOn() {
        // isNeverShow is a static flag that outlives the test, so it is reset here even when an
        // assertion failed.
        AdsConstant.isNeverShow = false
    }

    /** The interstitial steps that failed to load, in order, by the module's log. */
    private fun interstitialFailures() = ShadowLog.getLogsForTag("InterstitialUtil").map { it.msg }
        .filter { "FailedToLoad" in it || "failed to load" in it }.map { it.substringBefore(' ') }

    private fun postDetails(): Intent {
        // A blocking fetch of the carousel post with the logged-in cookie. items!! and first()
        // throw if the response has no items, which fails the test before any screen opens.
        val post = PostDetailsRequestManager().getAuthorizedPostDetail(app, CookieUtils.getCookie(), "CAROUSEL1", "p")
            .blockingGet().items!!.first().toMediaPagingItem()
        return Intent(app, PostDetailsActivity::class.java).putExtra("post_shortcode_key", "CAROUSEL1")
            .putExtra("user_key", User("alice", 1001L, "Alice Walker", "", 0L)).putExtra("post", post)
    }

    @Test
    fun eachChainAsksEveryUnitInTheModulesOrderThenHidesItsSlot() {
        AppHost.launch(SplashActivity::class.java)
        // Each failure line starts with its unit's name, so take(6) compares the first six units
        // in the order they were tried.
        assertEquals(listOf("admob1", "admob2", "Interstitial", "admob3", "admob4", "admob5"), interstitialFailures().take(6))

        val native = AppHost.launch(DownloadActivity::class.java).get().findViewById<ViewGroup>(R.id.nativeAds)
        val banner = AppHost.launch(PostDetailsActivity::class.java, postDetails()).get().findViewById<ViewGroup>(R.id.banner)
        // Each slot was laid out for its ad, and hid once its last unit (native 3, the Facebook
        // banner) failed too.
        assertEquals(listOf(View.GONE, View.GONE, 1, 1), listOf(native.visibility, banner.visibility, native.childCount, banner.childCount))
    }

    @Test
    fun withAdsOffNoUnitIsAsked() {
        // As the app sets it for a pro user.
        AdsConstant.isNeverShow = true
        val native = AppHost.launch(DownloadActivity::class.java).get().findViewById<ViewGroup>(R.id.nativeAds)
        val details = AppHost.launch(PostDetailsActivity::class.java, postDetails()).get()
        val banner = details.findViewById<ViewGroup>(R.id.banner)
        // Leaving the screen passes its interstitial.
        details.onBackPressed()
        // Lets the back press, and any interstitial step it triggers, finish on the main looper
        // before isFinishing is read.
        AppHost.idle()
        assertEquals(true, details.isFinishing)
        assertEquals(emptyList<String>(), interstitialFailures())
        // No slot was laid out for an ad.
        assertEquals(listOf(View.GONE, View.GONE, 0, 0), listOf(native.visibility, banner.visibility, native.childCount, banner.childCount))
    }
}
