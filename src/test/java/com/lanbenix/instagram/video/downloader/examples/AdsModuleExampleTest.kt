/*
 * Calls the ads module's rewarded-ad helper and its country-based interval setup the way app code
 * would, then checks the results. The rewarded test loads an ad and expects exactly one load
 * failure, after which canShow is false and showReward never grants the reward. The interval test
 * runs MarketUtils.init twice with different country sources. It checks the interstitial interval
 * stored in the shared InterstitialUtil singleton and the pairs each run reported.
 */
package com.lanbenix.instagram.video.downloader.examples

import android.app.Activity
import android.telephony.TelephonyManager
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.adsmodule.InterstitialUtil
import com.lanbenix.adsmodule.MarketUtils
import com.lanbenix.adsmodule.RewardAdsUtil
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The ads module's rewarded ad and its interval by country, called as an app would. */
@RunWith(RobolectricTestRunner::class)
class AdsModuleExampleTest {
    @Before
    fun setUp() = AppHost.setUp()

    @Test
    fun rewardedAdLoadEndsInNoAdSoNothingIsShown() {
        // A plain Activity is enough as the host, since the helper only needs an activity to load
        // and show into.
        val activity = AppHost.launch(Activity::class.java).get()
        val rewards = RewardAdsUtil.getInstance()
        rewards.loadRewardedVideoAd(activity)
        AppHost.idle(200)
        // Only messages that start with the rewarded load-failure text are counted.
        val failed = ShadowLog.getLogsForTag("RewardAdsUtil").map { it.msg }.filter { it.startsWith("RewardedAd onAdFailedToLoad") }
        println("Ads: rewarded load ended in $failed, canShow=${rewards.canShow()}")
        assertEquals(1, failed.size)
        // The failure must not have turned ads off globally; canShow is false only because no ad
        // is held.
        assertFalse(AdsConstant.isNeverShow)
        assertFalse(rewards.canShow())

        var rewarded = false
        // Called with no ad loaded; the idle lets any asynchronous path run before rewarded is
        // checked.
        rewards.showReward(activity) { rewarded = true }
        AppHost.idle(200)
        println("Ads: showReward rewarded=$rewarded")
        assertFalse(rewarded)
    }

    @Test
    fun marketUtilsSetsTheInterstitialIntervalByCountryTier() {
        val reported = mutableListOf<Pair<String, Long>>()
        // The Robolectric shadow lets the test set the network country the module reads.
        val telephony = shadowOf(DownloadHost.app.getSystemService(TelephonyManager::class.java))
        // The network's country (India, tier 5) comes first.
        telephony.setNetworkCountryIso("in")
        MarketUtils.init(DownloadHost.app) { country, interval -> reported += country to interval }
        // timeShowFull lives on the InterstitialUtil singleton, so each init overwrites the
        // previous value.
        assertEquals(10000L, InterstitialUtil.getInstance().timeShowFull)
        // No network country: the locale's region (Germany, tier 1).
        telephony.setNetworkCountryIso("")
        RuntimeEnvironment.setQualifiers("de-rDE")
        MarketUtils.init(DownloadHost.app) { country, interval -> reported += country to interval }
        println("Ads: MarketUtils reported $reported, interval now ${InterstitialUtil.getInstance().timeShowFull} ms")
        assertEquals(30000L, InterstitialUtil.getInstance().timeShowFull)
        // Countries are reported upper-case, one pair per init, in call order.
        assertEquals(listOf("IN" to 10000L, "DE" to 30000L), reported)
    }
}
