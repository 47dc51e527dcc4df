/*
 * Hosts an Instagram page in a WebView, injects two bundled scripts through the page client
 * callback, and turns app-wide RxBus events into download requests. setupInit wires views, then
 * button listeners, then the connectivity observer and the bus subscriptions. Each media event
 * first notifies the host activity through OnPostSelectedToDownloadListener, then either publishes
 * a cached-preview event after 300 ms or asks the shared MainViewModel to fetch details. Back and
 * forward button states are recomputed from the WebView history after each navigation, and the
 * back state is also pushed into the view model.
 */
package com.lanbenix.instagram.video.downloader.ui.main.browser

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.activityViewModels
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseFragment
import com.lanbenix.instagram.video.downloader.databinding.FragmentBrowserMainBinding
import com.lanbenix.instagram.video.downloader.extension.baseConfig
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.ui.main.MainViewModel
import com.lanbenix.instagram.video.downloader.ui.main.browser.download.MediaDownloadBottomSheet
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.WebPageUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache
import com.lanbenix.instagram.video.downloader.util.webview.InstagramWebChromeClient
import com.lanbenix.instagram.video.downloader.util.webview.InstagramWebViewClient
import com.lanbenix.instagram.video.downloader.web.WebAppInterface
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.disposables.Disposable

class FragmentBrowserMain : BaseFragment<FragmentBrowserMainBinding, MainViewModel>() {

    private var onLoadError: MediaDownloadBottomSheet.OnLoadErrorListener? = null
    /**
     * Assigned in onAttach only when the host activity implements the interface; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var onPostSelectedToDownloadListener: OnPostSelectedToDownloadListener

    /**
     * Each read of this getter builds a new Lazy, so only the instance kept by the base fragment
     * matters.
     */
    override val lazyBinding: Lazy<FragmentBrowserMainBinding>
        get() = lazy {
            FragmentBrowserMainBinding.inflate(layoutInflater)
        }

    /**
     * activityViewModels scopes the view model to the host activity, so this fragment shares its
     * MainViewModel with the activity and any sibling fragments.
     */
    override val lazyViewModel: Lazy<MainViewModel>
        get() = activityViewModels()

    /**
     * Views come first because the observers and listeners wired next use binding.webviewInstagram
     * and its current URL.
     */
    override fun setupInit() {
        initViews()
        initListeners()
        observe()
    }

    companion object {
        fun newInstance(): FragmentBrowserMain {
            return FragmentBrowserMain()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The two interface checks are independent, so a host may supply either listener, both or
        // neither.
        if (context is OnPostSelectedToDownloadListener) {
            onPostSelectedToDownloadListener = context
        }
        if (context is MediaDownloadBottomSheet.OnLoadErrorListener) {
            onLoadError = context
        }
    }

    private fun initViews() {
        Glide.with(this@FragmentBrowserMain).load(R.drawable.img_no_network)
            .into(binding.noNetwork.imgNoInternet)
        with(binding) {
            with(webviewInstagram) {
                // Cookies are enabled on the process-wide CookieManager, so the Instagram session
                // persists across page loads in this WebView.
                CookieManager.getInstance().setAcceptCookie(true)
                settings.userAgentString = context.baseConfig.userAgent
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true

                // Page scripts, including the injected ones, can reach the WebAppInterface object
                // under this global name.
                addJavascriptInterface(
                    WebAppInterface(context, this),
                    "INS_ADAPTATION_HOLDER"
                )

                // The callback receives the loading progress; until WebPageUtils reports it
                // finished, the value drives the progress bar, then the bar hides and the
                // navigation buttons refresh.
                webChromeClient = InstagramWebChromeClient {
                    if (WebPageUtils.isLoadingFinished(it)) {
                        setProgressBarVisible(false)
                        // Enable the back and forward buttons depending
                        // on the WebView history
                        setPageNavigationViews()

                    } else {
                        progressBarInstagram.progress = it
                    }
                }
                webViewClient = InstagramWebViewClient {
                    // Both asset files are reread on every callback; if either read fails the pair
                    // is null and neither script is injected, so injection is all or nothing.
                    val jsScripts = try {
                        val detectInsFile = webviewInstagram.context.assets
                            .open("js/detect_ins.js")
                            .bufferedReader()
                            .use { it.readText() }

                        val adaptationFile = webviewInstagram.context.assets
                            .open("js/adaptation_atlasv.js")
                            .bufferedReader()
                            .use { it.readText() }
                        detectInsFile to adaptationFile

                    } catch (e: Exception) {
                        null
                    }
                    if (jsScripts != null) {
                        // detect_ins.js is submitted before adaptation_atlasv.js, keeping that
                        // order on the page.
                        webviewInstagram.evaluateJavascript(jsScripts.first, null);
                        webviewInstagram.evaluateJavascript(jsScripts.second, null);
                    }
                }

                // Only this first URL is hardcoded; later loads come from page navigation or
                // EventLoadUrlInBrowser.
                loadUrl("https://www.instagram.com/")
            }
        }
    }

    private fun initListeners() {
        with(binding) {
            // Button states are refreshed even when there was no history to go back to.
            btnPreviousPage.setOnClickListener {
                if (canWebViewGoBack()) {
                    webviewInstagram.goBack()
                }
                setPageNavigationViews()
            }
            btnForwardPage.setOnClickListener {
                if (canWebViewGoForward()) {
                    webviewInstagram.goForward()
                }
                setPageNavigationViews()

            }
            btnReloadPage.setOnClickListener {
                // Only the post and dynamic story caches are cleared here; the highlight cache is
                // left as is.
                BrowserPostPreviewCache.clearCache()
                BrowserDynamicPreviewCache.clearCache()
                reloadWebPage()
            }
        }
    }

    private fun observe() {
        // The observer is tied to viewLifecycleOwner, so it stops with the view; every true value
        // reloads the current page, which does nothing while the WebView has no URL yet.
        viewModel.isInternetConnected().observe(viewLifecycleOwner) { isInternetConnected ->
            binding.noNetwork.clInternetDisconnected.setVisible(!isInternetConnected)
            if (isInternetConnected) {
                reloadWebPage()
            }
        }
        listenToRxEvents()
    }

    private fun listenToRxEvents() {
        // All disposables go into the base fragment's subscription container, so they can be
        // disposed together.
        subscription.addAll(
            listenToEventStartReceivePostMedia(),
            listenToEventStartReceiveDynamicStoryMedia(),
            listenToEventStartReceiveHighlightStoryMedia(),
            listenToEventLogout(),
            listenToEventLoadUrl(),
            listenEventPreviousPage(),
            listenEventBrowserNeedReload()
        )
    }

    /**
     * Unlike reloadWebPage, this calls reload directly, without showing the progress bar or
     * refreshing the navigation buttons.
     */
    private fun listenEventBrowserNeedReload(): Disposable {
        return RxBus.listen(RxEvent.EventBrowserNeedReload::class.java)
            .observeOnUiThread()
            .subscribe {
                binding.webviewInstagram.reload()
            }
    }

    private fun listenEventPreviousPage(): Disposable {
        return RxBus.listen(RxEvent.EventPreviousPage::class.java)
            .observeOnUiThread()
            .subscribe {
                if (canWebViewGoBack()) {
                    binding.webviewInstagram.goBack()
                }
                setPageNavigationViews()
            }
    }

    /**
     * The host listener is called before the short code is parsed, so it is notified even when no
     * short code is found and nothing is fetched.
     */
    private fun listenToEventStartReceivePostMedia(): Disposable {
        return RxBus.listen(RxEvent.EventStartReceivePostMedia::class.java)
            .observeOnUiThread()
            .subscribe({ event ->
                try {
                    onPostSelectedToDownloadListener.onPostSelectedToDownload(event.post)
                    // The pair carries the short code and media type; a null short code ends
                    // handling here.
                    val (postShortCode, mediaType) = URLUtils.getPostShortCode(event.post.url)
                    postShortCode?.let { shortCode ->
                        actOnPostCached(shortCode) {
                            viewModel.getApiPostDetail(shortCode, mediaType, true)
                        }
                    }
                } catch (e: Exception) {
                    // The catch keeps one failed event, such as an unset listener or a bad URL,
                    // from reaching the stream error handler below, which would end this
                    // subscription.
                    Log.e("FragmentBrowserMain", "Failed to handle post media event", e)
                }
            }) {
                Log.e("FragmentBrowserMain", "Post media event stream failed", it)
            }
    }

    private fun listenToEventStartReceiveDynamicStoryMedia(): Disposable {
        return RxBus.listen(RxEvent.EventStartReceiveDynamicStoryMedia::class.java)
            .observeOnUiThread()
            .subscribe { event ->
                if (event.story.username.isEmpty()) return@subscribe
                onPostSelectedToDownloadListener.onDynamicStoryToDownload(event.story, event.count)
                val dynamicStoryId = URLUtils.getStoryMediaIdFromUrl(event.story.url)
                actOnDynamicStoryCached(event.story.username, dynamicStoryId, event.count) {
                    // The previous dynamic story detail is reset before the user lookup, so the
                    // lookup starts with no story detail held.
                    viewModel.resetDynamicStoryDetail()
                    viewModel.getUserByUserNameToLoadDynamicStory(userName = event.story.username)
                }
            }
    }

    private fun listenToEventStartReceiveHighlightStoryMedia(): Disposable {
        return RxBus.listen(RxEvent.EventStartReceiveHighlightStoryMedia::class.java)
            .observeOnUiThread()
            .subscribe { event ->
                onPostSelectedToDownloadListener.onHighlightStorySelectedToDownload(
                    event.story,
                    event.storyPos,
                    event.count
                )
                // The media id parsed from the story URL is used as the highlight id for both the
                // cache check and the fetch.
                val storyId = URLUtils.getStoryMediaIdFromUrl(event.story.url)
                actOnHighlightCached(storyId, event.storyPos, event.count) {
                    viewModel.getHighlightStoryById(highlightId = storyId)
                }
            }
    }

    private fun listenToEventLogout(): Disposable {
        return RxBus.listen(RxEvent.EventLogout::class.java)
            .observeOnUiThread()
            .subscribe {
                reloadWebPage()
            }
    }

    private fun listenToEventLoadUrl(): Disposable {
        return RxBus.listen(RxEvent.EventLoadUrlInBrowser::class.java)
            .observeOnUiThread()
            .subscribe {
                binding.webviewInstagram.loadUrl(it.url)
            }
    }

    /**
     * On a cache hit the preview event is published on the main looper 300 ms later; on a miss the
     * fetch callback runs at once, on the calling thread.
     */
    private fun actOnPostCached(
        shortCode: String,
        onPostNotCached: () -> Unit
    ) {
        if (BrowserPostPreviewCache.isPostCached(shortCode)) {
            Handler(Looper.getMainLooper()).postDelayed({
                RxBus.publish(RxEvent.EventLoadCachedPostPreview(shortCode = shortCode))
            }, 300)
        } else {
            onPostNotCached()
        }
    }

    private fun actOnDynamicStoryCached(
        username: String,
        dynamicStoryId: String,
        mediaCount: Int,
        onStoryNotCached: () -> Unit
    ) {
        // A hit needs the username, story id and media count to match, so a story whose count
        // changed from 3 to 4 is treated as not cached and fetched again.
        if (BrowserDynamicPreviewCache.isDynamicCached(
                username,
                dynamicStoryId,
                mediaCount
            )
        ) {
            Handler(Looper.getMainLooper()).postDelayed({
                RxBus.publish(
                    RxEvent.EventLoadCachedDynamicStoryPreview(
                        username = username,
                        dynamicStoryId = dynamicStoryId
                    )
                )
            }, 300)
        } else {
            onStoryNotCached()
        }
    }

    private fun actOnHighlightCached(
        highlightId: String,
        storyPos: Int,
        mediaCount: Int,
        onHighlightCached: () -> Unit
    ) {
        // storyPos is not part of the cache key; it is only passed on so the cached highlight
        // opens at that position.
        if (BrowserHighlightPreviewCache.hasHighlightCached(highlightId, mediaCount)) {
            Handler(Looper.getMainLooper()).postDelayed({
                RxBus.publish(
                    RxEvent.EventLoadCachedHighlight(
                        highlightId = highlightId,
                        storyPos = storyPos
                    )
                )
            }, 300)
        } else {
            onHighlightCached()
        }
    }

    private fun setProgressBarVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        binding.progressBarInstagram.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The back state is stored in the view model as well as on the button, so the activity sharing
     * the view model can read it.
     */
    private fun setPageNavigationViews() {
        val isWebviewCanBack = canWebViewGoBack()
        viewModel.setBrowserCanBack(isWebviewCanBack)
        binding.btnPreviousPage.isEnabled = isWebviewCanBack
        binding.btnForwardPage.isEnabled = canWebViewGoForward()
    }

    /**
     * The current URL is loaded again rather than calling reload; the progress bar shown here
     * stays until the chrome client reports loading finished.
     */
    private fun reloadWebPage() {
        binding.webviewInstagram.url?.let { url ->
            setProgressBarVisible(true)
            setPageNavigationViews()
            binding.webviewInstagram.loadUrl(url)
        }
    }

    private fun canWebViewGoBack(): Boolean = binding.webviewInstagram.canGoBack()
    private fun canWebViewGoForward(): Boolean = binding.webviewInstagram.canGoForward()


    /**
     * Implemented by the host activity and captured in onAttach; each method receives the profile
     * from the matching RxBus event, plus the media count and, for highlights, the story position.
     */
    interface OnPostSelectedToDownloadListener {
        fun onPostSelectedToDownload(post: UserSimpleProfile)
        fun onDynamicStoryToDownload(story: UserSimpleProfile, mediaCount: Int)
        fun onHighlightStorySelectedToDownload(
            story: UserSimpleProfile,
            storyPos: Int,
            mediaCount: Int
        )
    }
}
