/*
 * Runs the app's settings screen, with its binding and a SettingsViewModel built by a factory from
 * a SettingsInput. setupInit wires the toolbar, the initial view state, the click listeners and
 * then the view model observers. The language observer refills a local list that is also handed to
 * the language dialog, and a confirmed choice goes to setLanguage, which applies the app locales
 * and, below Android 13, restarts the app from MainActivity. Back and toolbar-up both go through
 * onBackPressed: an open language dialog is dismissed first, and otherwise an interstitial ad is
 * shown before the screen finishes.
 */
package com.lanbenix.instagram.video.downloader.ui.settings

import android.content.Intent
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.lanbenix.adsmodule.InterstitialUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivitySettingsBinding
import com.lanbenix.instagram.video.downloader.extension.baseConfig
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.ui.download_settings.DownloadSettingsActivity
import com.lanbenix.instagram.video.downloader.ui.feedback.FeedbackActivity
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.ui.privacy_policy.PrivacyPolicyActivity
import com.lanbenix.instagram.video.downloader.ui.purchase.GetProActivity
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.widget.SettingLanguageDialog

class SettingsActivity : BaseActivity<ActivitySettingsBinding, SettingsViewModel>() {

    /**
     * The getter builds a new Lazy on every read, so the binding is inflated once only if the base
     * class reads this property once.
     */
    override val lazyBinding: Lazy<ActivitySettingsBinding>
        get() = lazy {
            ActivitySettingsBinding.inflate(layoutInflater)
        }

    override val lazyViewModel: Lazy<SettingsViewModel>
        get() = viewModels {
            ViewModelProviderFactory(BaseInput.SettingsInput(application = application))
        }

    /**
     * Filled only by the language observer, which clears and refills this same object so the
     * dialog built from it sees new contents.
     */
    private val listLanguages = arrayListOf<LanguageItem>()

    /**
     * Null until the language row is first tapped, and replaced by a new instance on every tap.
     */
    private var languageDialog: SettingLanguageDialog? = null
    override fun setupInit() {
        initActionbar()
        initView()
        initListener()
        observe()
        // A language dialog the system recreated keeps its list but has lost its callback.
        (supportFragmentManager.findFragmentByTag(SettingLanguageDialog.TAG) as? SettingLanguageDialog)
            ?.onConfirmClick = { setLanguage(it.language) }
    }

    private fun observe() {
        // A true "rated" value hides the rate-and-review row, and false shows it again.
        viewModel.getRated().observe(this) {
            binding.clRateAndReview.setVisible(!it)
        }

        viewModel.getListLanguages().observe(this) {
            listLanguages.clear()
            listLanguages.addAll(it)
            // Only a dialog that is currently attached is refreshed, so one that was built but
            // never shown, or was dismissed, is skipped.
            languageDialog?.let {
                if (it.isAdded) {
                    it.notifyChangeItem()
                }
            }
            // Checked language first, English as fallback
            binding.tvCurrentLanguage.text =
                it.firstOrNull { it.checked }?.displayLanguage ?: it.firstOrNull {
                    // For example, if no item is checked and the list holds "en", the English
                    // display name is shown, and an empty list gives an empty label.
                    it.language == "en"
                }?.displayLanguage ?: ""
        }
    }

    private fun initView() {
        binding.apply {
            tvCurrentVersion.text = "2.0.9"
            // This runs before initListener attaches the switch listener, so loading the stored
            // value does not write it back to baseConfig.
            swDisplaySave.isChecked = baseConfig.isShowSaved
        }
    }

    private fun initListener() {
        binding.apply {
            clGetPro.setOnClickListener {
                toGetPro()
            }
            clDisplaySaved.setOnClickListener {
                swDisplaySave.isChecked = swDisplaySave.isChecked.not()
            }

            vDisplaySaved.setOnClickListener {
                // Clicking the row toggles the switch, and the pressed state is set by hand and
                // cleared after 200 ms so the row still shows touch feedback.
                clDisplaySaved.performClick()
                clDisplaySaved.isPressed = true
                clDisplaySaved.postDelayed({ clDisplaySaved.isPressed = false }, 200)
            }

            // This fires for every toggle, including the ones made through the row clicks above,
            // and stores the new value right away.
            swDisplaySave.setOnCheckedChangeListener { buttonView, isChecked ->
                baseConfig.isShowSaved = isChecked
            }

            clLanguages.setOnClickListener {
                showSettingLanguageDialog()
            }

            clShareApp.setOnClickListener {
               AppUtils.shareApp(this@SettingsActivity)
            }

            clRateAndReview.setOnClickListener {
                showRateDialog()
            }

            clFeedback.setOnClickListener {
                toFeedbackScreen()
            }

            clPrivacyPolicy.setOnClickListener {
                toPrivacyPolicy()
            }

            clDownloadSettings.setOnClickListener {
                toDownloadSettings()
            }
        }
    }

    private fun toDownloadSettings() {
        Intent(this, DownloadSettingsActivity::class.java).let {
            startActivity(it)
        }
    }

    private fun toGetPro() {
        Intent(this, GetProActivity::class.java).let {
            startActivity(it)
        }
    }

    private fun toFeedbackScreen() {
        Intent(this, FeedbackActivity::class.java).let {
            startActivity(it)
        }
    }

    private fun initActionbar() {
        binding.toolbar.let {
            setSupportActionBar(it)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar up takes the same path as the back button, so a dialog or ad is handled before
        // leaving, and the return value still comes from super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setLanguage(language: String) {
        // The language field is passed as a language tag, for example "en".
        val localeList = LocaleListCompat.forLanguageTags(language)
        AppCompatDelegate.setApplicationLocales(localeList)
        if (!AppUtils.isAndroid_TIRAMISU_AndAbove()) {
            restartApp()
        }
    }

    private fun restartApp() {
        val i = Intent(this, MainActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // finishAffinity closes the activities of this task before MainActivity is started, so
        // every screen is rebuilt in the new locale.
        finishAffinity()
        startActivity(i)
    }


    private fun showSettingLanguageDialog() {
        // This asks for fresh data, but the dialog gets the list as it is now, and it is updated
        // through notifyChangeItem when the observer delivers the new data.
        viewModel.getDataLanguages()
        languageDialog = SettingLanguageDialog.newInstance(listLanguages) {
            setLanguage(it.language)
        }
        languageDialog?.let {
            if (it.isAdded.not()) it.show(supportFragmentManager, "SETTING_LANGUAGE")
        }
    }

    override fun onBackPressed() {
        // With the dialog open, the first back press only dismisses it and leaves the screen in
        // place.
        languageDialog?.let {
            if (it.isAdded) {
                it.dismiss()
                return
            }
        }
        // finish is passed as the callback, so the screen closes only when the ad utility calls
        // it.
        InterstitialUtil.getInstance().showInterstitialAd(this, this::finish)
    }

    private fun toPrivacyPolicy() {
        PrivacyPolicyActivity.toPrivacyPolicy(this)
    }

    private fun showRateDialog() {
        // The callback marks the app as rated in the view model.
        AppUtils.showRateDialog(this) {
            updateRateState(true)
        }
    }

    private fun updateRateState(isRate: Boolean) {
        viewModel.setRate(this, isRate = isRate)
    }
}
