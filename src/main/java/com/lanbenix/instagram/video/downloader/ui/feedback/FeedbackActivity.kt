/*
 * Collects feedback text and hands it, trimmed, to AppUtils.sendFeedback once it reaches a minimum
 * length. setupInit configures the toolbar, then the length hint, then the listeners. A text
 * watcher reruns the same length check after every edit to enable or disable the submit button,
 * and submit checks again before sending. The paired view model takes no input and holds no state.
 */
package com.lanbenix.instagram.video.downloader.ui.feedback

import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import androidx.activity.viewModels
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityFeedbackBinding
import com.lanbenix.instagram.video.downloader.extension.hideKeyboard
import com.lanbenix.instagram.video.downloader.util.AppUtils

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding, FeedbackViewModel>() {

        companion object {
        /**
         * Counted after trimming, so a 20-character entry with 6 surrounding spaces counts as 14
         * and fails.
         */
        private const val MIN_CHAR_FEEDBACK = 15
    }

    override val lazyBinding: Lazy<ActivityFeedbackBinding> get() =
        lazy { ActivityFeedbackBinding.inflate(layoutInflater) }

    override val lazyViewModel: Lazy<FeedbackViewModel> get() =
        viewModels<FeedbackViewModel> { ViewModelProviderFactory(BaseInput.NoInput) }

    override fun setupInit() {
        initActionBar()
        initView()
        initListener()
    }

    private fun initView() {
        // The at_least resource is used as a format pattern with MIN_CHAR_FEEDBACK as its only
        // argument.
        binding.tvMinLength.text = String.format(getString(R.string.at_least), MIN_CHAR_FEEDBACK)
    }

    private fun initListener() {
        with(binding) {
            btnSubmit.setOnClickListener { submit() }
            // Tapping the background hides the soft keyboard.
            root.setOnClickListener { it.hideKeyboard() }
            edtContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // The button state follows every edit. Before the first edit it keeps
                        // whatever state the layout gives it.
                        btnSubmit.isEnabled = checkFeedbackValid()
                    }
                }

            })
        }
    }

    private fun submit() {
        val content = binding.edtContent.text
        // The check runs again at submit time, so the length rule still holds if the button was
        // enabled without the watcher having run.
        if (checkFeedbackValid()) {
            AppUtils.sendFeedback(this, content.toString().trim())
        }
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's home arrow behaves like Back, and the superclass result is still
            // returned for every item.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun checkFeedbackValid(): Boolean {
        val content = binding.edtContent.text.toString().trim()
        return content.length >= MIN_CHAR_FEEDBACK
    }
}
