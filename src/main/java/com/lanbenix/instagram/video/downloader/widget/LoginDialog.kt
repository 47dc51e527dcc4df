/*
 * Shows a full-screen dialog that hosts a WebView and loads the Instagram login page, with
 * cookies, JavaScript and DOM storage turned on. The chrome client reports load progress, which
 * fills the progress bar until WebPageUtils says loading has finished, and then the bar is hidden.
 * Each time the web view client fires its URL callback, it runs onConfirmClick if the URL is the
 * site's home page. It then reads two scripts from assets and evaluates them in the page. The
 * caller supplies onConfirmClick, usually through newInstance, and the close button only dismisses
 * the dialog.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.DialogWebviewLoginBinding
import com.lanbenix.instagram.video.downloader.util.WebPageUtils
import com.lanbenix.instagram.video.downloader.util.webview.InstagramWebChromeClient
import com.lanbenix.instagram.video.downloader.util.webview.InstagramWebViewClient
import com.lanbenix.instagram.video.downloader.web.WebAppInterface

class LoginDialog : DialogFragment() {
    /**
     * Inflated on first access, which happens in onCreateView, and then held by the fragment for
     * reuse.
     */
    private val binding: DialogWebviewLoginBinding by lazy {
        DialogWebviewLoginBinding.inflate(layoutInflater)
    }
    /**
     * Defaults to a no-op, so a home-page hit on an instance built without newInstance does
     * nothing.
     */
    var onConfirmClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a DialogFragment style only takes effect if it is set before
        // the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Theme_VideoDownloaderForInstagram_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        // The WebView is set up last, so the window is already sized and the close button wired
        // before the first page starts loading.
        initWebView()
    }

    private fun initListener() {
        binding.btnClose.setOnClickListener {
            closeDialog()
        }
    }

    private fun initView() {
        dialog?.apply {
            window?.apply {
                // A transparent background and a match-parent size in both directions remove the
                // default dialog frame, so the dialog covers the screen.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webviewInstagram.apply {
            // Login cookies go into the process-wide CookieManager rather than staying private to
            // this view.
            CookieManager.getInstance().setAcceptCookie(true)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Page JavaScript can reach the WebAppInterface object under this name.
            addJavascriptInterface(WebAppInterface(context, this), "INS_ADAPTATION_HOLDER")
            webChromeClient = InstagramWebChromeClient(
                onLoading = {
                    if (WebPageUtils.isLoadingFinished(it)) {
                        // The bar is hidden once WebPageUtils reports the given progress as
                        // finished. Earlier values just move the bar.
                        setProgressBarVisible(false)
                    } else {
                        binding.progressBarInstagram.progress = it
                    }
                }
            )
            // Only an exact match with the home URL, including its trailing slash, triggers the
            // callback. The login page and any other URL only get the scripts injected.
            webViewClient = InstagramWebViewClient({ url ->
                if (url == "https://www.instagram.com/") {
                    onConfirmClick()
                }
                // Load the helper scripts from assets; any failure skips the injection
                val jsFiles = try {
                    val detectIns = context.assets.open("js/detect_ins.js")
                    val adaptationAtlas = context.assets.open("js/adaptation_atlasv.js")
                    // Builds a Pair with the detect script first and the adaptation script second.
                    // use closes each reader after its text is read.
                    detectIns.bufferedReader().use { reader ->
                        reader.readText()
                    } to adaptationAtlas.bufferedReader().use { reader ->
                        reader.readText()
                    }
                } catch (e: Exception) {
                    null
                }
                // The scripts run in pair order, and null callbacks discard their results.
                jsFiles?.let { (detectIns, adaptationAtlas) ->
                    evaluateJavascript(detectIns, null)
                    evaluateJavascript(adaptationAtlas, null)
                }
            })
            // Called after the clients and the interface are attached, so the first page load
            // already sees all of them.
            loadUrl("https://www.instagram.com/accounts/login/")
        }
    }

    private fun setProgressBarVisible(isVisible: Boolean) {
        binding.progressBarInstagram.isVisible = isVisible
    }

    /**
     * Public wrapper around dismiss, used by the close button.
     */
    fun closeDialog() {
        dismiss()
    }

    companion object {
        /**
         * Tag under which callers can register the dialog with a FragmentManager.
         */
        const val TAG = "LOGIN_DIALOG"
        fun newInstance(onClickYesListener: () -> Unit): LoginDialog {
            return LoginDialog().apply {
                onConfirmClick = onClickYesListener
            }
        }
    }


}
