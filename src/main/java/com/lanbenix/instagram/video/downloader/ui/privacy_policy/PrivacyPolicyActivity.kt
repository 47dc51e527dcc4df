/*
 * Shows a privacy policy bundled as HTML in a WebView, under a toolbar with a back arrow.
 * toPrivacyPolicy opens the screen from a given context. The binding and view model are supplied
 * to BaseActivity through the two lazy properties. setupInit sets up the toolbar first and then
 * loads the page.
 */
package com.lanbenix.instagram.video.downloader.ui.privacy_policy

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityPrivacyPolicyBinding

class PrivacyPolicyActivity : BaseActivity<ActivityPrivacyPolicyBinding, PrivacyPolicyViewModel>() {
    companion object {
        fun toPrivacyPolicy(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }

    override val lazyBinding: Lazy<ActivityPrivacyPolicyBinding>
        get() = lazy { ActivityPrivacyPolicyBinding.inflate(layoutInflater) }
    /**
     * The factory is given NoInput, which matches the only constructor parameter of
     * PrivacyPolicyViewModel.
     */
    override val lazyViewModel: Lazy<PrivacyPolicyViewModel>
        get() = viewModels<PrivacyPolicyViewModel> { ViewModelProviderFactory(BaseInput.NoInput) }

    override fun setupInit() {
        initActionBar()
        binding.webView.loadUrl("file:///android_asset/html/privacy_policy.html")
        binding.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_background))
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            // The title is hidden and the up arrow is replaced with ic_arrow_left. A tap on that
            // arrow arrives in onOptionsItemSelected as android.R.id.home.
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back button, and super is still called to produce the
        // returned result.
        if (item.itemId.equals(android.R.id.home)) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
