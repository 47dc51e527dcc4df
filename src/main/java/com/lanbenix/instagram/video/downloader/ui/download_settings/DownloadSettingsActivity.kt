/*
 * Download settings screen that shows the max-task count and the Wi-Fi-only flag from the view
 * model, and writes each change back through that view model. setupInit fills the views before it
 * attaches the click listeners, so the initial values come from stored config. The max-task
 * dialog's callback updates both the stored value and the label. A back press, including one from
 * the toolbar's up arrow, first closes an added max-task dialog before it leaves the screen.
 */
package com.lanbenix.instagram.video.downloader.ui.download_settings

import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityDownloadSettingBinding
import com.lanbenix.instagram.video.downloader.widget.MaxTaskDownloadDialog

class DownloadSettingsActivity :
    BaseActivity<ActivityDownloadSettingBinding, DownloadSettingsViewModel>() {
    /**
     * Kept so that a back press can close the open dialog. It stays null until showDialog first
     * runs.
     */
    private var dialogMaxTasks: MaxTaskDownloadDialog? = null
    override fun setupInit() {
        initActionbar()
        initView()
        initListener()
        // A dialog the system recreated has lost its callback, so a new one takes its place.
        (supportFragmentManager.findFragmentByTag(MaxTaskDownloadDialog.TAG) as? DialogFragment)
            ?.let { it.dismiss(); showDialog() }
    }

    override val lazyBinding: Lazy<ActivityDownloadSettingBinding>
        get() = lazy { ActivityDownloadSettingBinding.inflate(layoutInflater) }
    override val lazyViewModel: Lazy<DownloadSettingsViewModel>
        get() = viewModels(factoryProducer = {
            ViewModelProviderFactory(
                BaseInput.SettingsInput(
                    application = application
                )
            )
        })

    private fun initListener() {
        binding.clDownloadOnlyWifi.setOnClickListener {
            // The switch takes the negated current value before the view model stores that same
            // negation, so both steps read the value from before the toggle. For example, false
            // turns the switch on and then saves true.
            binding.swOnlyWifi.isChecked = !viewModel.isDownloadOnlyWifi
            viewModel.isDownloadOnlyWifi = !viewModel.isDownloadOnlyWifi
        }
        binding.clMaxDownloadTask.setOnClickListener {
            showDialog()
        }
    }

    private fun initView() {
        binding.apply {
            tvMaxTask.text = viewModel.getMaxTask().toString()
            swOnlyWifi.isChecked = viewModel.isDownloadOnlyWifi
        }
    }

    private fun initActionbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    private fun showDialog() {
        // The callback saves the chosen count and also writes it to the label, so the view shows
        // the new value without reading config again.
        dialogMaxTasks = MaxTaskDownloadDialog.newInstance(viewModel.getMaxTask()) {
            viewModel.setMaxTask(it)
            binding.tvMaxTask.text = it.toString()
        }
        dialogMaxTasks?.let {
            if (it.isAdded.not()) {
                it.show(supportFragmentManager, "MAX_TASKS_DIALOG")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through onBackPressed, so an open dialog closes first, as it does
            // with the system back key.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // When the dialog is added, back only closes it. When no dialog has been shown, or the
        // last one is no longer added, the screen handles back as usual.
        dialogMaxTasks?.let {
            if (it.isAdded) {
                it.closeDialog()
            } else {
                super.onBackPressed()
            }
        } ?: run {
            super.onBackPressed()
        }
    }
}
