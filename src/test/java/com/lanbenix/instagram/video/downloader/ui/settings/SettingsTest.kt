/*
 * Covers the settings screens and the screens they lead to. On SettingsActivity it checks the
 * saved switch, row navigation, sharing and language choice. On DownloadSettingsActivity it checks
 * Wi-Fi only and the task limit. It also covers the feedback mail, the rating dialog in the main
 * drawer, the policy and how-to pages, and the purchase screen. Values are read back through
 * BaseConfig, so each check sees what the rest of the app reads. The language and task dialogs are
 * also tested after the activity is recreated, with clickDialogRow picking rows inside dialog
 * fragments found by tag.
 */
package com.lanbenix.instagram.video.downloader.ui.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.helper.BaseConfig
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.ui.download_settings.DownloadSettingsActivity
import com.lanbenix.instagram.video.downloader.ui.feedback.FeedbackActivity
import com.lanbenix.instagram.video.downloader.ui.how_to_use.HowToUseActivity
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.ui.privacy_policy.PrivacyPolicyActivity
import com.lanbenix.instagram.video.downloader.ui.purchase.GetProActivity
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each read builds a fresh BaseConfig.
     */
    private val config get() = BaseConfig(DownloadHost.app)

    @Before
    fun setUp() = AppHost.setUp()

    /** Clicks the row at [position] of the list in the dialog fragment tagged [tag]. */
    private fun FragmentActivity.clickDialogRow(tag: String, list: Int, position: Int) {
        // The cast fails if no fragment with that tag is shown, so callers idle after opening the
        // dialog.
        val dialog = supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        val rows = dialog.requireView().findViewById<RecyclerView>(list)
        // Dialog lists are measured and laid out by hand in a fixed 1000 by 2000 box so the
        // recycler creates view holders. Without this the holder lookup can return null and the !!
        // throws.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun savedSwitchAndLanguageChangeWhatTheAppReads() {
        val settings = AppHost.launch(SettingsActivity::class.java).get()
        // Show saved starts on, and one click on its row turns it off.
        assertTrue(config.isShowSaved)
        settings.findViewById<View>(R.id.cl_display_saved).performClick()
        assertFalse(config.isShowSaved)
        // Each row opens its screen; share hands the store link to a chooser.
        mapOf(R.id.cl_get_pro to GetProActivity::class.java, R.id.cl_download_settings to DownloadSettingsActivity::class.java,
            R.id.cl_feedback to FeedbackActivity::class.java, R.id.cl_privacy_policy to PrivacyPolicyActivity::class.java
        ).forEach { (row, screen) ->
            settings.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
        settings.findViewById<View>(R.id.cl_share_app).performClick()
        // The share row starts a chooser, so the shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        val shared = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text must contain the app's store page id.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.lanbenix.instagram.video.downloader"))

        settings.findViewById<View>(R.id.cl_languages).performClick()
        AppHost.idle(200)
        // Second row: Afrikaans.
        settings.clickDialogRow("SETTING_LANGUAGE", R.id.rc_languages, 1)
        val dialog = settings.supportFragmentManager.findFragmentByTag("SETTING_LANGUAGE") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tv_ok).performClick()
        // Pressing OK applies the chosen row as the app-wide locale through AppCompatDelegate.
        assertEquals("af", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Resetting to the empty list returns the app to the system language, so the next check
        // can only pass if the recreated dialog sets the language again.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

        // Recreated by the system while the dialog shows (a rotation), the dialog still sets the language.
        val screen = AppHost.launch(SettingsActivity::class.java)
        screen.get().findViewById<View>(R.id.cl_languages).performClick()
        AppHost.idle(200)
        // recreate rebuilds the activity while the dialog fragment is shown, so the row and OK
        // clicks below reach the restored dialog.
        val rotated = screen.recreate().get()
        AppHost.idle(200)
        rotated.clickDialogRow("SETTING_LANGUAGE", R.id.rc_languages, 1)
        (rotated.supportFragmentManager.findFragmentByTag("SETTING_LANGUAGE") as DialogFragment)
            .requireView().findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("af", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Reset again so that later tests start from the system language.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun downloadSettingsReachTheDownloadEngine() {
        val screen = AppHost.launch(DownloadSettingsActivity::class.java).get()
        // Four is the task limit before any change.
        assertEquals("4", screen.findViewById<TextView>(R.id.tv_max_task).text.toString())
        screen.findViewById<View>(R.id.cl_download_only_wifi).performClick()
        assertTrue(config.isDownloadOnlyByWifi)
        // A singleDownload request built after the switch carries the Wi-Fi requirement, so the
        // setting reaches the download request and not only the screen.
        assertTrue(DownloadUtils.singleDownload(screen, URLFile("a", "https://example.com/a.jpg", "", false)).isWifiRequired)

        screen.findViewById<View>(R.id.cl_max_download_task).performClick()
        AppHost.idle(200)
        // Row 7 holds the value 7.
        screen.clickDialogRow("MAX_TASKS_DIALOG", R.id.rc_value, 6)
        val dialog = screen.supportFragmentManager.findFragmentByTag("MAX_TASKS_DIALOG") as DialogFragment
        // Saving writes 7 to the config and updates the row's label.
        dialog.requireView().findViewById<View>(R.id.btn_save).performClick()
        assertEquals(7, config.maxDownloadTasks)
        assertEquals("7", screen.findViewById<TextView>(R.id.tv_max_task).text.toString())

        // Recreated by the system while the dialog shows (a rotation), the dialog still saves its value.
        val controller = AppHost.launch(DownloadSettingsActivity::class.java)
        controller.get().findViewById<View>(R.id.cl_max_download_task).performClick()
        AppHost.idle(200)
        val rotated = controller.recreate().get()
        AppHost.idle(200)
        // Index 2 holds the value 3, following the same row index plus one pattern as above.
        rotated.clickDialogRow("MAX_TASKS_DIALOG", R.id.rc_value, 2)
        (rotated.supportFragmentManager.findFragmentByTag("MAX_TASKS_DIALOG") as DialogFragment)
            .requireView().findViewById<View>(R.id.btn_save).performClick()
        AppHost.idle(200)
        // After saving, the dialog must be gone from the fragment manager.
        assertNull(rotated.supportFragmentManager.findFragmentByTag("MAX_TASKS_DIALOG"))
        assertEquals(3, config.maxDownloadTasks)
        // The label on the recreated screen shows the new limit.
        assertEquals("3", rotated.findViewById<TextView>(R.id.tv_max_task).text.toString())
    }

    @Test
    fun shortFeedbackIsRefusedLongerFeedbackOpensMail() {
        val screen = AppHost.launch(FeedbackActivity::class.java).get()
        val content = screen.findViewById<TextView>(R.id.edt_content)
        val submit = screen.findViewById<View>(R.id.btn_submit)
        // The text is padded with spaces. The button stays disabled, and a click starts nothing.
        content.text = "   too short    "
        assertFalse(submit.isEnabled)
        submit.performClick()
        assertNull(shadowOf(screen).nextStartedActivity)

        // A full sentence enables the button, and its click starts a mail intent.
        content.text = "The download button stays grey."
        assertTrue(submit.isEnabled)
        submit.performClick()
        val mail = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // SENDTO with a bare mailto URI is answered only by mail apps. The address, subject and
        // body travel as extras.
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf(screen.getString(R.string.support_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The subject ends with the app's version name and code.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("v2.0.9_209"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The download button stays grey."))
    }

    @Test
    fun ratingOnceHidesTheDrawerRateItem() {
        val main = AppHost.launch(MainActivity::class.java).get()
        val rateItem = main.findViewById<View>(R.id.tv_rate)
        assertEquals(View.VISIBLE, rateItem.visibility)
        rateItem.performClick()
        // getLatestDialog returns the rating dialog the click just showed.
        val dialog = ShadowDialog.getLatestDialog()
        // The rating dialog has two pages. Choosing excellent on the first leads to the second,
        // whose give button opens the store.
        dialog.findViewById<View>(R.id.content_first).findViewById<View>(R.id.tvExcellent).performClick()
        dialog.findViewById<View>(R.id.content_second).findViewById<View>(R.id.btnGive).performClick()
        assertEquals("market://details?id=com.lanbenix.instagram.video.downloader",
            shadowOf(main).nextStartedActivity.dataString)
        // The rating is stored in BaseConfig, and the drawer item hides right away.
        assertTrue(config.isRate)
        assertEquals(View.GONE, rateItem.visibility)
    }

    @Test
    fun privacyPolicyAndHowToUseShowTheirPages() {
        val policy = AppHost.launch(PrivacyPolicyActivity::class.java).get()
        // Robolectric's WebView shadow records the last URL loaded, here the bundled asset page.
        assertEquals("file:///android_asset/html/privacy_policy.html",
            shadowOf(policy.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        // read returns -1 on an empty stream, so a result of 0 or more shows the asset holds at
        // least one byte.
        assertTrue(DownloadHost.app.assets.open("html/privacy_policy.html").use { it.read() } >= 0)

        val howTo = AppHost.launch(HowToUseActivity::class.java).get()
        val tabs = howTo.findViewById<TabLayout>(R.id.tab_layout)
        // The how-to screen has exactly two tabs in this order, with one pager page for each.
        assertEquals(listOf(howTo.getString(R.string.separately), howTo.getString(R.string.story_batch)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, howTo.findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount)
    }

    @Test
    fun getProShowsTheStandInPricesAndAPurchaseLeavesTheAppUnpaid() {
        val pro = AppHost.launch(GetProActivity::class.java).get()
        // The monthly and yearly prices the screen shows.
        assertEquals("$2.99", pro.findViewById<TextView>(R.id.tv_price_monthly).text.toString())
        assertEquals("$19.99", pro.findViewById<TextView>(R.id.tv_price_yearly).text.toString())
        // Both plans start with a free trial.
        assertEquals(pro.getString(R.string.try_for_free), pro.findViewById<TextView>(R.id.btn_subscribe).text.toString())

        pro.findViewById<View>(R.id.ct_yearly).performClick()
        // Choosing the yearly plan and subscribing runs the purchase flow. Once it settles, the
        // app stays non-pro in the activity, in the billing preferences and in the ads flag, and
        // the success layout stays hidden.
        pro.findViewById<View>(R.id.btn_subscribe).performClick()
        AppHost.idle(300)
        assertFalse(pro.isPro)
        assertFalse(BillingPreferenceUtil.isPro(pro))
        assertFalse(AdsConstant.isNeverShow)
        assertEquals(View.GONE, pro.findViewById<View>(R.id.layout_get_premium_success).visibility)
    }
}
