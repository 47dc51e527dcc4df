/*
 * Hosts the app's main screen: a two-page pager (home at index 0, browser at index 1) under a
 * toolbar and a navigation drawer, and routes every download request into one flow. Links arrive
 * from share intents, the clipboard, the home download button and the browser's media pickers.
 * Each passes a network check and a write-permission check, and is then handed to the view model
 * or to DownloadUtils. The view model's current URL is shared state: it keeps the same link from
 * prompting twice, and it reopens a failed post in the browser. A permission request parks its
 * action in permissionGrantedUnit until permissionGranted runs it. RxBus events connect the
 * fragments and the downloads to this screen.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.base.BaseBillingActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityMainBinding
import com.lanbenix.instagram.video.downloader.extension.getBaseConfig
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setPaddingTop
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.BaseConfig
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.ui.collection.CollectionActivity
import com.lanbenix.instagram.video.downloader.ui.download.DownloadActivity
import com.lanbenix.instagram.video.downloader.ui.favourite.FavouriteActivity
import com.lanbenix.instagram.video.downloader.ui.how_to_use.HowToUseActivity
import com.lanbenix.instagram.video.downloader.ui.main.browser.FragmentBrowserMain
import com.lanbenix.instagram.video.downloader.ui.main.browser.download.MediaDownloadBottomSheet
import com.lanbenix.instagram.video.downloader.ui.main.home.FragmentHomeMain
import com.lanbenix.instagram.video.downloader.ui.main.home.HighlightStoryDownloadBottomSheet
import com.lanbenix.instagram.video.downloader.ui.purchase.GetProActivity
import com.lanbenix.instagram.video.downloader.ui.settings.SettingsActivity
import com.lanbenix.instagram.video.downloader.ui.userdetails.UserDetailsActivity
import com.lanbenix.instagram.video.downloader.util.AnimationUtils
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.ClipboardUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.WebPageUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.enforceSingleScrollDirection
import com.lanbenix.instagram.video.downloader.util.recyclerView
import com.lanbenix.instagram.video.downloader.widget.ConfirmClipboardDownloadDialog
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import com.lanbenix.instagram.video.downloader.widget.ExitConfirmDialog
import com.lanbenix.instagram.video.downloader.widget.LoggedOutAlertDialog
import com.lanbenix.instagram.video.downloader.widget.RequireLoginBottomSheetDialog
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Implements the listeners of the home fragment, the browser fragment and both download bottom
 * sheets, so their clicks and load errors call back into this activity.
 */
class MainActivity :
    BaseBillingActivity<ActivityMainBinding, MainViewModel>(),
    MediaDownloadBottomSheet.OnDownloadMediaListener,
    MediaDownloadBottomSheet.OnLoadErrorListener,
    FragmentHomeMain.OnDownloadButtonClickListener,
    FragmentHomeMain.OnFrequentlyVisitedUserClickListener,
    FragmentBrowserMain.OnPostSelectedToDownloadListener,
    HighlightStoryDownloadBottomSheet.HighlightStoryBottomSheetListener {

    /**
     * Read only by the unseen-download subscription in observe. It is changed through
     * setDownloadAnimationPlayingState, which is internal so the animation end action that
     * receives this activity can reset it.
     */
    private var isDownloadAnimationPlaying = false

    /**
     * Set in onResume and consumed once by onWindowFocusChanged. The clipboard is therefore
     * checked only after the screen comes back to the foreground, not on every focus gain such as
     * a dialog closing.
     */
    private var isFromResumeState = false
    /**
     * Starts true so a launching ACTION_SEND intent is handled on the first focus gain. It is
     * cleared after any focus gain and set again by onNewIntent, so the same shared text is not
     * handled twice.
     */
    private var isNewIntent = true

    /**
     * These dialog references are kept so onBackPressed can find an open dialog and dismiss it
     * before doing anything else.
     */
    private var exitDialog: ExitConfirmDialog? = null
    private var logOutConfirmDialog: ExitConfirmDialog? = null
    private var downloadConfirmDialog: ConfirmDialog? = null
    private var loggedOutAlertDialog: LoggedOutAlertDialog? = null

    /**
     * Holds the action to run once write permission is granted. Each new request that lacks
     * permission replaces it, so only the latest one is run.
     */
    private var permissionGrantedUnit: (() -> Unit)? = null

    private var mainViewPagerAdapter: MainViewPagerAdapter? = null

    /**
     * The base class reads this to inflate the screen's layout.
     */
    override val lazyBinding: Lazy<ActivityMainBinding>
        get() = lazy { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * The view model is built by the shared factory from a MainInput that wraps the application.
     */
    override val lazyViewModel: Lazy<MainViewModel>
        get() = viewModels {
            ViewModelProviderFactory(
                BaseInput.MainInput(application)
            )
        }

    /**
     * Order matters. Views and tabs exist before listeners are attached, and the observers are
     * registered before the connectivity state is seeded. Network callbacks are posted to the main
     * thread through AppUtils.runMainThread before they reach the view model.
     */
    override fun setupInit() {
        super.setupInit()
        initViews()
        initActionBar()
        initListeners()
        observe()
        // This is a static switch, so it turns off remote debugging for every WebView in the
        // process, including the browser tab's.
        WebView.setWebContentsDebuggingEnabled(false)
        // Seeds the connectivity state before any change callback arrives.
        viewModel.setInternetConnected(isNetworkAvailable())
        listenNetworkChange(
            onAvailable = { AppUtils.runMainThread { viewModel.setInternetConnected(true) } },
            onLost = { AppUtils.runMainThread { viewModel.setInternetConnected(false) } }
        )
    }

    /**
     * A missing EXTRA_TEXT becomes an empty string, which fails the post URL check and shows the
     * invalid-URL toast. A valid link is stored as the current URL first, so the later clipboard
     * check does not prompt for it again. Only then is confirmation asked. While the activity is
     * finishing, even a valid link falls to the toast.
     */
    private fun handleSendText() {
        intent?.let { intent ->
            val url = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""

            if (URLUtils.isInstagramPostUrl(url) && !isFinishing) {
                viewModel.setCurrentUrl(url)
                showDownloadConfirmDialog(url)
                Log.e("RECEIVING LINK", url)
            } else {
                showToast(getString(R.string.this_is_invalid_instagram_url))
            }
        }
    }

    private fun showRateDialog() {
        // Once the user rates, the rated flag is stored, and the observer in observe then hides
        // the drawer's rate item.
        AppUtils.showRateDialog(this) {
            updateRateState(true)
        }
    }

    private fun updateRateState(rate: Boolean) {
        viewModel.setRate(this, rate)
    }

    /**
     * Re-reads the stored rate flag on every resume so the drawer reflects a rating made
     * elsewhere, and arms the one-shot clipboard check.
     */
    override fun onResume() {
        super.onResume()
        isFromResumeState = true
        updateRateState(BaseConfig.newInstance(this).isRate)
    }

    /**
     * Android only lets the focused app read the clipboard, so the check runs here rather than in
     * onResume. A fresh share intent takes priority over the clipboard. For example, a user copies
     * a post link in Instagram and switches back. onResume arms the flag, focus arrives, and the
     * link differs from the current URL, so the home tab is selected and the link stored.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (intent?.action == Intent.ACTION_SEND && isNewIntent) {
                if ("text/plain" == this.intent.type) {
                    handleSendText()
                }
            } else if (isFromResumeState) {
                val instagramLink = ClipboardUtils.getInstagramLinkFromClipboard(this)
                if (URLUtils.isInstagramPostUrl(instagramLink) && instagramLink != viewModel.getCurrentUrlValue()) {
                    goToHome()
                    viewModel.setCurrentUrl(instagramLink)
                }
                isFromResumeState = false
            }
            // Cleared on every focus gain, whichever branch ran, so a shared link is handled once
            // per intent.
            isNewIntent = false
        }
    }

    /**
     * Pro purchasers get ads switched off through the shared ads flag once billing reports
     * success.
     */
    override fun onBillingSetupSuccess() {
        AdsConstant.isNeverShow = BillingPreferenceUtil.isPro(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_toolbar_menu, menu)
        return true
    }

    /**
     * Called after invalidateOptionsMenu, which the unseen-download observer triggers. It swaps
     * the toolbar download icon to mark downloads the user has not opened yet.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val iconDrawableId =
            if (viewModel.hasUnseenDownloadPostValue()) R.drawable.ic_downloaded else R.drawable.ic_download
        menu?.findItem(R.id.item_downloaded_contents)?.setIcon(iconDrawableId)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The event with false clears the unseen mark. The screen is opened through the result
            // launcher so its return can prompt for a rating.
            R.id.item_downloaded_contents -> {
                goToDownloadedContents()
                RxBus.publish(RxEvent.EventUpdateRecentUnseenDownloadedPost(false))
            }

            R.id.item_get_pro -> {
                goToGetPro()
            }

            R.id.item_instagram -> {
                URLUtils.goToInstagram(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbarMain)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_navigation_home)
        }
    }

    /**
     * The tab titles list is indexed by page position, so its order must match goToHome (0) and
     * goToBrowser (1). An adapter with more than two pages would index past the list in the
     * mediator callback.
     */
    private fun initViews() {
        makeStatusBarLight()
        setStatusBarSpace()
        val tabTitles = arrayListOf(getString(R.string.home), getString(R.string.browser))
        binding.run {
            vp2Main.apply {
                mainViewPagerAdapter = MainViewPagerAdapter(this@MainActivity)
                adapter = mainViewPagerAdapter
                this.recyclerView.enforceSingleScrollDirection()
            }
            // The mediator creates one tab per adapter page and names it from tabTitles by
            // position.
            TabLayoutMediator(tabLayoutMain, vp2Main) { tab, pos ->
                tab.text = tabTitles[pos]
            }.attach()
            //disable swipe to change tab
            vp2Main.isUserInputEnabled = false

            // Runs before initListeners adds the tab listener, which is why selectTabPosition
            // applies the bold font itself instead of waiting for onTabSelected.
            selectTabPosition()
            Glide.with(this@MainActivity)
                .load(R.drawable.img_navigation_header)
                .into(ivMainNavHeader)
        }
    }

    private fun initListeners() {
        binding.run {
            // Given the toolbar, the toggle handles the toolbar's navigation button. Added as a
            // drawer listener, it also receives the drawer's open and close events.
            ActionBarDrawerToggle(
                this@MainActivity,
                drawerLayoutMain,
                toolbarMain,
                R.string.navigation_view_open,
                R.string.navigation_view_close
            ).apply {
                drawerLayoutMain.addDrawerListener(this)
            }
            btnBack.setOnClickListener {
                closeNavigationView()
            }
            tvCollection.setOnClickListener {
                toCollectionScreen()
                closeNavigationView()
            }
            tvPremium.setOnClickListener {
                closeNavigationView()
                goToGetPro()
                closeNavigationView()
            }
            tvHowToDownload.setOnClickListener {
                closeNavigationView()
                toHowToDownloadScreen()
                closeNavigationView()
            }
            tvSetting.setOnClickListener {
                closeNavigationView()
                toSettingScreen()
                closeNavigationView()
            }
            tvLogout.setOnClickListener {
                closeNavigationView()
                showDialogConfirmLogout()
            }
            tvRate.setOnClickListener {
                closeNavigationView()
                showRateDialog()
            }
            tvFavourite.setOnClickListener {
                toFavouriteScreen()
                closeNavigationView()
            }

            // Keeps a bold font on the selected tab and a medium font on the others, applied
            // through setTabTypeface.
            tabLayoutMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    ResourcesCompat.getFont(tab.view.context, R.font.inter_bold)?.let {
                        setTabTypeface(tab, it)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    ResourcesCompat.getFont(tab.view.context, R.font.inter_medium)?.let {
                        setTabTypeface(tab, it)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        ResourcesCompat.getFont(it.view.context, R.font.inter_bold)?.let { font ->
                            setTabTypeface(it, font)
                        }
                    }
                }
            })

        }
    }

    /**
     * Pads the app bar and pushes the back button down by the status bar height so both sit below
     * the status bar. The layout params are assigned back so the margin change is applied.
     */
    private fun setStatusBarSpace() {
        val statusBarHeight = getStatusBarHeight()
        binding.appbarMain.setPaddingTop(statusBarHeight)
        binding.btnBack.apply {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = statusBarHeight
            this.layoutParams = layoutParams
        }
    }

    /**
     * On confirm, the web session is logged out and EventLogout is published. The subscription in
     * observe then calls setLogged, which updates the logout item's visibility.
     */
    private fun showDialogConfirmLogout() {
        closeNavigationView()
        logOutConfirmDialog = ExitConfirmDialog.newInstance(
            getString(R.string.log_out),
            getString(R.string.message_confirm_log_out),
            getString(R.string.yes),
            getString(R.string.cancel)
        ) {
            WebPageUtils.logout()
            RxBus.publish(RxEvent.EventLogout())
        }
        logOutConfirmDialog?.run {
            if (!isAdded) {
                show(supportFragmentManager, "CONFIRM_DIALOG")
            }
        }
    }

    /**
     * The confirm action passes an empty callback because a shared link has no tap point to start
     * the download animation from. runCatching drops any exception from show, such as one thrown
     * after the activity state has been saved, so the app does not crash.
     */
    private fun showDownloadConfirmDialog(instaUrl: String) {
        downloadConfirmDialog = ConfirmDialog.newInstance(
            getString(R.string.download),
            getString(R.string.are_you_sure_want_to_download_this_post),
            getString(R.string.yes),
            getString(R.string.no),
            {
                performPermissionCheckBeforeDownload(instaUrl) {}
            },
            {}
        )
        downloadConfirmDialog?.run {
            if (!isAdded) {
                runCatching {
                    show(
                        this@MainActivity.supportFragmentManager,
                        "DOWNLOAD_DIALOG"
                    )
                }
            }
        }
    }

    /**
     * The caller's action runs only on confirm. onBackPressed passes the real back behaviour here,
     * so the activity closes only after the user agrees.
     */
    private fun showExitConfirmDialog(onYesClickListener: () -> Unit) {
        exitDialog = ExitConfirmDialog.newInstance(
            getString(R.string.exit),
            getString(R.string.are_you_sure_want_to_leave),
            getString(R.string.exit),
            getString(R.string.cancel)
        ) {
            onYesClickListener()
        }
        exitDialog?.run {
            if (!isAdded) {
                show(supportFragmentManager, "EXIT_DIALOG")
            }
        }
    }

    private fun toFavouriteScreen() {
        startActivity(Intent(this, FavouriteActivity::class.java))
    }

    private fun toSettingScreen() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    private fun toHowToDownloadScreen() {
        startActivity(Intent(this, HowToUseActivity::class.java))
    }

    private fun toCollectionScreen() {
        startActivity(Intent(this, CollectionActivity::class.java))
    }

    /**
     * The RxBus subscriptions are gathered into the base class's subscription container. The
     * LiveData observers are bound to this activity's lifecycle.
     */
    private fun observe() {
        subscription.addAll(
            RxBus.listen(RxEvent.EventClipboardChange::class.java)
                .observeOnUiThread()
                .subscribe {
                    // Same test as the focus-time clipboard check, but this one asks through a
                    // dialog. Storing the link stops a repeated event from prompting for it again.
                    val instagramLink = ClipboardUtils.getInstagramLinkFromClipboard(this)
                    if (URLUtils.isInstagramPostUrl(instagramLink) && instagramLink != viewModel.getCurrentUrlValue()) {
                        showConfirmClipboardDownloadDialog(instagramLink)
                        viewModel.setCurrentUrl(instagramLink)
                    } else {
                        // Also reached when the clipboard link equals the current URL.
                        showToast(getString(R.string.not_a_valid_url))
                    }
                },
            RxBus.listen(RxEvent.EventLogout::class.java)
                .observeOnUiThread()
                .subscribe {
                    viewModel.setLogged()
                },
            RxBus.listen(RxEvent.EventLoadPrivateUserPage::class.java)
                .observeOnUiThread()
                .subscribe {
                    // Switches to the browser tab and waits one second before publishing the load,
                    // so the browser page is in place to receive the event.
                    val userPageLink = URLUtils.getUserPageUrlFromUsername(it.username)
                    goToBrowser()
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            RxBus.publish(RxEvent.EventLoadUrlInBrowser(userPageLink))
                        },
                        1000L
                    )
                },
            RxBus.listen(RxEvent.EventUpdateRecentUnseenDownloadedPost::class.java)
                .observeOnUiThread()
                .subscribe {
                    // During the fly-to-toolbar animation these events are ignored, so the icon is
                    // not marked before the animation reaches it.
                    if (!isDownloadAnimationPlaying) {
                        viewModel.setUnseenDownloadPost(it.hasPostDownloaded)
                    }
                }
        )

        viewModel.getRated().observe(this) {
            binding.tvRate.setVisible(!it)
        }

        viewModel.currentPostDetail.observe(this) {
            if (it is BaseResponse.Error) {
                viewModel.setShowProgressBar(false)
                val errorMessage = it.msg
                // The regex looks for any three digits of the form 4 or 5, then 0 to 2, then any
                // digit, anywhere in the message. For example, "Error 401" matches and takes the
                // login branch, while "429" matches but fits neither branch and only hides the
                // progress bar. "200" never matches.
                val isErrorCode = errorMessage != null && Regex("[4-5][0-2][0-9]").containsMatchIn(
                    errorMessage
                )

                if (isErrorCode && errorMessage?.contains("404") == true) {
                    // The URL was stored by performPermissionCheckBeforeDownload before the
                    // request, so the browser opens the page that just failed. As for a private
                    // user's page, the load is published once the browser tab has had time to be made.
                    val url = viewModel.getCurrentUrlValue()
                    goToBrowser()
                    Handler(Looper.getMainLooper()).postDelayed({ RxBus.publish(RxEvent.EventLoadUrlInBrowser(url)) }, 1000L)
                    showToast(getString(R.string.private_account_toast))
                } else if (isErrorCode && errorMessage?.contains("401") == true) {
                    showRequireLoginDialog()
                }
            }
        }

        // A logged-in session shows the logout item and requests collection data through the
        // debounced call, so rapid changes produce few requests.
        viewModel.logged.observe(this) {
            binding.tvLogout.setVisible(it)
            if (it) {
                viewModel.debounceGetCollectionData()
            }
        }

        viewModel.getIsShowProgressBar().observe(this) {
            binding.loading.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The dialog shows only when the view model says it is ready and the user has not rated.
        // The show time is saved in BaseConfig.
        viewModel.isShowRateReady.observe(this) {
            if (!viewModel.ratedValue) {
                if (it) {
                    showRateDialog()
                    this.getBaseConfig().lastShowRateTime = System.currentTimeMillis()
                }
            }
        }

        viewModel.hasUnseenDownloadPost().observe(this) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Selects the home tab (position 0) by default, and makes it bold directly because the tab
     * listener is not registered yet at that point.
     */
    private fun selectTabPosition(pos: Int = 0) {
        binding.tabLayoutMain.getTabAt(pos)?.apply {
            select()
            ResourcesCompat.getFont(this.view.context, R.font.inter_bold)?.let { setTabTypeface(this, it) }
        }
    }

    /**
     * Only direct children of the tab view are visited. Each TextView among them gets a fixed 14sp
     * size and the given typeface, and nested text views are not reached.
     */
    private fun setTabTypeface(tab: TabLayout.Tab, typeface: Typeface) {
        val tabLayout = (tab.view)
        for (i in 0 until tabLayout.childCount) {
            val tabViewChild = tabLayout.getChildAt(i)
            if (tabViewChild is TextView) {
                tabViewChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tabViewChild.setTypeface(typeface)
            }
        }
    }

    private fun closeNavigationView() {
        binding.drawerLayoutMain.closeDrawer(GravityCompat.START)
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. On any return from DownloadActivity, whatever its result code, a rating is
     * offered only if something was downloaded recently and rating is available. The
     * recent-download flag is then reset so the next return does not prompt again.
     */
    private val downloadActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.setIsShowRateReady(
                AppUtils.hasRecentDownloadedContent() && AppUtils.isShowRateAvailable(this)
            )
            AppUtils.setHasRecentDownloadedContent(false)
        }

    private fun goToDownloadedContents() {
        val intent = Intent(this, DownloadActivity::class.java)
        downloadActivityResultLauncher.launch(intent)
    }

    private fun goToGetPro() {
        startActivity(Intent(this, GetProActivity::class.java))
    }

    /**
     * Confirming starts the same permission-checked download as a shared link, with no animation
     * callback. A show failure is dropped by runCatching.
     */
    private fun showConfirmClipboardDownloadDialog(instaUrl: String) {
        val clipboardDownloadDialog = ConfirmClipboardDownloadDialog.newInstance {
            performPermissionCheckBeforeDownload(instaUrl) {}
        }
        runCatching {
            clipboardDownloadDialog.show(this.supportFragmentManager, "CONFIRM_CLIPBOARD_DIALOG")
        }
    }

    /**
     * The sheet's action switches to the browser tab.
     */
    private fun showRequireLoginDialog() {
        RequireLoginBottomSheetDialog.newInstance {
            goToBrowser()
        }.show(this.supportFragmentManager, "RequireLoginBottomSheetDialog_Tag")
    }

    /**
     * storyPos stays null and mediaCount defaults to 1 for plain posts. Story callers pass their
     * own values.
     */
    private fun showSelectMediaToDownloadBottomSheet(
        post: UserSimpleProfile,
        storyPos: Int? = null,
        mediaCount: Int = 1
    ) {
        val fragment = MediaDownloadBottomSheet.newInstance(
            post,
            post.contentType,
            storyPos,
            mediaCount
        )
        runCatching {
            fragment.show(this.supportFragmentManager, "media_download_bottom_sheet")
        }
    }

    /**
     * Centres the animation view on the tap point by subtracting half its size from the margins.
     * For example, with an 80px-wide view tapped at x 300, marginStart is 260. The target is the
     * toolbar download item's window position minus the start point plus a quarter of the view
     * size, giving an offset relative to the start. With root.x at 0 and width 80, the middle X is
     * -40 + 10 = -30. If the toolbar item is not found, nothing animates and the flag is left
     * unchanged.
     */
    private fun startDownloadAnimation(animationStartCenterX: Float, animationStartCenterY: Float) {
        binding.run {
            viewDownloadAnimation.visibility = View.VISIBLE

            val animationViewSizeMiddlePos = viewDownloadAnimation.width / 2
            val animationViewHeightMiddlePos = viewDownloadAnimation.height / 2
            val animationTargetViewWidthQuarterPos = viewDownloadAnimation.width / 4
            val animationTargetViewHeightQuarterPos = viewDownloadAnimation.height / 4

            (viewDownloadAnimation.layoutParams as FrameLayout.LayoutParams).apply {
                marginStart = animationStartCenterX.toInt() - animationViewSizeMiddlePos
                topMargin = animationStartCenterY.toInt() - animationViewHeightMiddlePos
            }.also {
                viewDownloadAnimation.layoutParams = it
            }

            findViewById<View?>(R.id.item_downloaded_contents)?.let { targetView ->
                val targetLocationInWindow = IntArray(2)
                targetView.getLocationInWindow(targetLocationInWindow)
                val targetX =
                    targetLocationInWindow[0] - animationStartCenterX + animationTargetViewWidthQuarterPos
                val targetY =
                    targetLocationInWindow[1] - animationStartCenterY + animationTargetViewHeightQuarterPos

                val animationMiddlePointX =
                    (root.x / 2f) - animationViewSizeMiddlePos + animationTargetViewWidthQuarterPos / 2f
                val animationMiddlePointY =
                    (targetY / 2f) - animationViewHeightMiddlePos / 2f

                // The flag is set before the animation and cleared in its end callback, which then
                // marks the download as unseen. While it is set, unseen-download events are ignored.
                setDownloadAnimationPlayingState(true)
                AnimationUtils.moveToDownload(
                    viewDownloadAnimation,
                    animationMiddlePointX,
                    animationMiddlePointY,
                    targetX,
                    targetY,
                    HideDownloadAnimationAction(this, this@MainActivity)
                )
            }
        }
    }

    /**
     * Stores the URL before any check, so a later 404 can reopen exactly this link in the browser.
     * If the network check fails, nothing further happens here. Without write permission, the
     * fetch is parked in permissionGrantedUnit and the base class's permission request is started.
     */
    private fun performPermissionCheckBeforeDownload(
        instaUrl: String,
        readToDownloadCallback: () -> Unit
    ) {
        viewModel.setCurrentUrl(instaUrl)
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this)) {
                performGetPostData(instaUrl) {
                    readToDownloadCallback()
                }
            } else {
                permissionGrantedUnit = {
                    performGetPostData(instaUrl) {
                        readToDownloadCallback()
                    }
                }
                checkPermissionWrite()
            }
        }
    }

    /**
     * Runs whichever action was parked last. If none was parked, nothing happens.
     */
    override fun permissionGranted() {
        permissionGrantedUnit?.invoke()
    }

    /**
     * URL kinds are tried in order: highlight story, dynamic story, then post shortcode. Both
     * story kinds require a logged-in cookie session. A highlight link with an empty first id does
     * nothing and opens the picker sheet only otherwise, without running the callback. A dynamic
     * story is first checked against downloaded media, and the callback goes to the view model.
     * For a post, the callback runs only when downloadPostByShortCode reports that the post
     * exists.
     */
    private fun performGetPostData(instaUrl: String, readToDownloadCallback: () -> Unit) {
        val isHighlightStoryUrl = URLUtils.isHighlightStoryUrl(instaUrl)

        if (isHighlightStoryUrl) {
            if (!CookieUtils.isLogged()) {
                showToast(R.string.you_need_to_login_to_download_private_posts_and_stories)
                return
            }
            val data = URLUtils.getHighlightStoryId(instaUrl)
            if (data.first.isNotEmpty()) {
                showHighlightStoryDownloadBottomSheet(data)
            }
            return
        }

        val isDynamicStoryUrl = URLUtils.isInstagramDynamicStoryUrl(instaUrl)
        if (isDynamicStoryUrl) {
            if (!CookieUtils.isLogged()) {
                showToast(R.string.you_need_to_login_to_download_private_posts_and_stories)
                return
            }
            val userNameAndStoryId = URLUtils.getUsernameAndDynamicStoryId(instaUrl)
            viewModel.checkMediaExist(
                mediaId = userNameAndStoryId.second,
                onNotExists = {
                    viewModel.getUserInfoAndDownloadDynamicStory(
                        userNameAndStoryId.first,
                        userNameAndStoryId.second,
                        readToDownloadCallback
                    )
                },
                onAlreadyExists = {
                    showToast(R.string.post_already_downloaded)
                }
            )
            return
        }

        val data = URLUtils.getPostShortCode(instaUrl)
        if (data.first != "") {
            viewModel.downloadPostByShortCode(
                data.first ?: "",
                data.second
            ) { postNotExist ->
                if (!postNotExist) {
                    goToHome()
                    readToDownloadCallback()
                    showToast(getString(R.string.start_downloading_post))
                }
            }
        }
    }

    private fun showHighlightStoryDownloadBottomSheet(storyIdAndMediaId: Pair<String, String>) {
        HighlightStoryDownloadBottomSheet.newInstance(
            storyIdAndMediaId.first,
            storyIdAndMediaId.second
        ).show(supportFragmentManager, "HighlightStoryDownloadBottomSheet")
    }

    private fun goToUserPostsAndStories(user: User) {
        val intent = Intent(this, UserDetailsActivity::class.java)
        intent.putExtra("user_key", user)
        startActivity(intent)
    }

    /**
     * setIntent makes the new intent the one onWindowFocusChanged inspects, and the flag lets it
     * be handled once on the next focus gain.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        isNewIntent = true
    }

    /**
     * In both the immediate and the deferred path, onStartDownload runs before the download
     * begins.
     */
    private fun performCheckPermissionBeforeDownloadMedia(
        mediaList: List<PreviewDownloadMedia>,
        userSimpleProfile: UserSimpleProfile,
        shortCode: String,
        onStartDownload: () -> Unit
    ) {
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this)) {
                onStartDownload()
                downloadPostMedia(mediaList, userSimpleProfile, shortCode)
            } else {
                permissionGrantedUnit = {
                    onStartDownload()
                    downloadPostMedia(mediaList, userSimpleProfile, shortCode)
                }
                checkPermissionWrite()
            }
        }
    }

    /**
     * Rechecks the network, which matters when this runs later from a granted permission. The
     * media is grouped per post or story key. In each group only selected items are downloaded,
     * and the preview caches are marked. If no group has a selected item, the error toast follows
     * the start toast. The total passed to startDownload is the size of the whole list, not the
     * selected count: a three-item carousel with two selected sends two URLs (CAROUSEL) with a
     * count of 3.
     */
    internal fun downloadPostMedia(
        mediaList: List<PreviewDownloadMedia>,
        userSimpleProfile: UserSimpleProfile,
        shortCode: String,
    ) {
        val context = this
        if (!checkNetworkReadyToDownload()) return
        context.showToast(getString(R.string.start_downloading_post))
        var downloadError = true
        getPostShortCodeAndMediaToDownload(
            userSimpleProfile,
            mediaList,
            shortCode
        ).forEach { (itShortcode, itDownloadMediaList) ->
            val selectedDownloadMediaList = itDownloadMediaList
                .filter { itFilter -> itFilter.isSelected }
            val urlList = getSelectedDownloadUrlList(selectedDownloadMediaList)
            // Uses the first selected item that has a thumbnail, or an empty string if none does.
            val thumbnailUrl = selectedDownloadMediaList.firstNotNullOfOrNull { it.thumbnailUrl } ?: ""
            if (urlList.isNotEmpty()) {
                downloadError = false
                DownloadUtils.startDownload(
                    context,
                    itShortcode,
                    getPostMediaType(urlList),
                    userSimpleProfile.describe,
                    thumbnailUrl,
                    urlList,
                    mediaList.size,
                    User(
                        userSimpleProfile.username,
                        userSimpleProfile.userId,
                        userSimpleProfile.fullName,
                        userSimpleProfile.headUrl,
                        System.currentTimeMillis()
                    ),
                    userSimpleProfile.contentType.code
                )
                cachePostDownload(itShortcode, urlList, userSimpleProfile)
            }
        }
        if (downloadError) {
            context.showToast(getString(R.string.error_while_downloading))
        }
    }

    /**
     * The keys depend on content type. A highlight uses the given shortCode for all media. A
     * dynamic story gets one key per day, such as "123_" followed by the day value for user 123.
     * Posts and reels use the shortcode parsed from the profile URL, with null becoming "". Any
     * other type yields an empty map, which downloadPostMedia reports as an error.
     */
    private fun getPostShortCodeAndMediaToDownload(
        userSimpleProfile: UserSimpleProfile,
        mediaList: List<PreviewDownloadMedia>,
        shortCode: String
    ): HashMap<String, List<PreviewDownloadMedia>> {
        return hashMapOf<String, List<PreviewDownloadMedia>>().apply {
            when (userSimpleProfile.contentType) {

                ContentType.HIGHLIGHT_STORY -> {
                    set(shortCode, mediaList)
                }

                ContentType.DYNAMIC_STORY -> {
                    groupDynamicStoryByDate(mediaList).forEach { (date, dynamicStoryMediaList) ->
                        val storyId = "${userSimpleProfile.userId}_$date"
                        set(storyId, dynamicStoryMediaList)
                    }
                }

                ContentType.POST,
                ContentType.REELS -> {
                    val postShortCode = URLUtils.getPostShortCode(userSimpleProfile.url).first
                    set(postShortCode ?: "", mediaList)
                }

                else -> {}
            }
        }
    }

    /**
     * Items whose takenAt gives the same value from TimeUtils share a group. The linked map keeps
     * groups in the order their first item appears.
     */
    private fun groupDynamicStoryByDate(
        mediaList: List<PreviewDownloadMedia>,
    ): Map<Long, List<PreviewDownloadMedia>> {
        return linkedMapOf<Long, MutableList<PreviewDownloadMedia>>().apply {
            mediaList.onEach { media ->
                val date = TimeUtils.getUnixTimestampOfFirstMillisecond(media.takenAt)
                val listMedia = getOrPut(date) { mutableListOf() }
                listMedia.add(media)
            }
        }
    }

    /**
     * Marks each downloaded mediaId in the preview cache that matches the content type, so browser
     * previews show those items as downloaded. Dynamic stories are keyed by username and posts by
     * shortcode, while highlight entries need only the media ids.
     */
    private fun cachePostDownload(
        shortCode: String,
        media: ArrayList<URLFile>,
        userSimpleProfile: UserSimpleProfile
    ) {
        when (userSimpleProfile.contentType) {
            ContentType.HIGHLIGHT_STORY -> {
                BrowserHighlightPreviewCache.updateMediaDownloadState(
                    media.map { it.mediaId },
                    DownloadState.DOWNLOADED
                )
            }

            ContentType.DYNAMIC_STORY -> {
                BrowserDynamicPreviewCache.updateMediaDownloadState(
                    userSimpleProfile.username,
                    media.map { it.mediaId },
                    DownloadState.DOWNLOADED
                )
            }

            ContentType.POST,
            ContentType.REELS -> {
                BrowserPostPreviewCache.updateMediaDownloadState(
                    shortCode,
                    media.map { it.mediaId },
                    DownloadState.DOWNLOADED
                )
            }

            else -> {}
        }
    }

    /**
     * More than one file counts as a carousel. Otherwise the single file's video flag picks video
     * or image. The caller only passes non-empty lists, so first() has an element.
     */
    private fun getPostMediaType(media: List<URLFile>): Int {
        return if (media.size > 1) {
            PostType.CAROUSEL.code
        } else {
            if (media.first().isVideo) PostType.SINGLE_VIDEO.code
            else PostType.SINGLE_IMAGE.code
        }
    }

    /**
     * A video item takes its video URL and an image item its image URL. Both get their id from
     * URLUtils.getDetailMediaIdFrom and keep the thumbnail.
     */
    private fun getSelectedDownloadUrlList(
        mediaList: List<PreviewDownloadMedia>
    ): ArrayList<URLFile> {
        return ArrayList(
            mediaList.map { media ->
                if (media.isVideo) {
                    URLFile(
                        URLUtils.getDetailMediaIdFrom(media.mediaId),
                        media.videoUrl,
                        media.thumbnailUrl,
                        true
                    )
                } else {
                    URLFile(
                        URLUtils.getDetailMediaIdFrom(media.mediaId),
                        media.imageUrl,
                        media.thumbnailUrl,
                        false
                    )
                }
            }
        )
    }

    /**
     * Index 1 is the browser page, matching the second tab title.
     */
    private fun goToBrowser() {
        binding.vp2Main.currentItem = 1
    }

    /**
     * Index 0 is the home page.
     */
    private fun goToHome() {
        binding.vp2Main.currentItem = 0
    }

    internal fun setDownloadAnimationPlayingState(isPlaying: Boolean) {
        isDownloadAnimationPlaying = isPlaying
    }

    /**
     * The alert has no confirm action. It shares the "CONFIRM_DIALOG" tag with the logout dialog.
     */
    private fun showLoggedOutDialog() {
        loggedOutAlertDialog = LoggedOutAlertDialog.newInstance {}
        loggedOutAlertDialog?.run {
            if (!isAdded) {
                show(this@MainActivity.supportFragmentManager, "CONFIRM_DIALOG")
            }
        }
    }

    /**
     * The network is tested here so an offline tap gets a long toast at once. The tap position is
     * captured in the callback, so the animation starts from the button only when the download
     * actually begins.
     */
    override fun onDownloadButtonClick(
        url: String,
        animationStartX: Float,
        animationStartY: Float
    ) {
        if (isNetworkAvailable()) {
            performPermissionCheckBeforeDownload(url) {
                startDownloadAnimation(animationStartX, animationStartY)
            }
        } else {
            this.showToast(getString(R.string.network_not_connected_toast), Toast.LENGTH_LONG)
        }
    }

    /**
     * The user is saved, stamped with the current time, before the sheet's onStartDownload runs.
     * Both happen before the media download starts.
     */
    override fun onMediaDownload(
        media: List<PreviewDownloadMedia>,
        userSimpleProfile: UserSimpleProfile,
        onStartDownload: () -> Unit,
        shortCode: String
    ) {
        performCheckPermissionBeforeDownloadMedia(media, userSimpleProfile, shortCode) {
            viewModel.saveUser(
                User(
                    userSimpleProfile.username,
                    userSimpleProfile.userId,
                    userSimpleProfile.fullName,
                    userSimpleProfile.headUrl,
                    System.currentTimeMillis()
                )
            )
            onStartDownload()
        }
    }

    override fun onFrequentlyVisitedUserClick(user: User) {
        goToUserPostsAndStories(user)
    }

    /**
     * The three picker callbacks differ only in the position and count they pass. Posts use the
     * defaults, a dynamic story passes its media count, and a highlight passes both its position
     * and count.
     */
    override fun onPostSelectedToDownload(post: UserSimpleProfile) {
        showSelectMediaToDownloadBottomSheet(post)
    }

    override fun onDynamicStoryToDownload(story: UserSimpleProfile, mediaCount: Int) {
        showSelectMediaToDownloadBottomSheet(story, mediaCount = mediaCount)
    }

    override fun onHighlightStorySelectedToDownload(
        story: UserSimpleProfile,
        storyPos: Int,
        mediaCount: Int
    ) {
        showSelectMediaToDownloadBottomSheet(story, storyPos, mediaCount)
    }

    /**
     * An unauthorized load from the media sheet shows the logged-out alert.
     */
    override fun onUnAuthorizeLoadError() {
        showLoggedOutDialog()
    }

    /**
     * Back is handled in priority order: an open exit, logout or download dialog is dismissed
     * first, then an open drawer is closed, then the browser tab steps back through its history.
     * Only after that does the exit confirmation appear. super.onBackPressed runs only from that
     * dialog's confirm action. While finishing, nothing happens.
     */
    override fun onBackPressed() {
        when {
            exitDialog != null && exitDialog!!.isAdded -> {
                exitDialog!!.dismiss()
                return
            }

            logOutConfirmDialog != null && logOutConfirmDialog!!.isAdded -> {
                logOutConfirmDialog!!.dismiss()
                return
            }

            downloadConfirmDialog != null && downloadConfirmDialog!!.isAdded -> {
                downloadConfirmDialog!!.dismiss()
                return
            }

            binding.drawerLayoutMain.isDrawerOpen(GravityCompat.START) -> {
                closeNavigationView()
                return
            }

            // Only on the browser page, and only when the view model reports it can go back. The
            // page step is requested through an event rather than a direct call.
            binding.vp2Main.currentItem == 1 && viewModel.getBrowserCanBack() -> {//Browser Screen
                RxBus.publish(RxEvent.EventPreviousPage())
                return
            }

            !isFinishing -> {
                showExitConfirmDialog {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * A highlight story load failure shows the same logged-out alert as an unauthorized media
     * load.
     */
    override fun onLoadHighlightStoryError() {
        showLoggedOutDialog()
    }

    /**
     * Same flow as onMediaDownload, but the highlight sheet passes its arguments in a different
     * order.
     */
    override fun onDownloadClick(
        media: List<PreviewDownloadMedia>,
        userSimpleProfile: UserSimpleProfile,
        shortCode: String,
        onStartDownload: () -> Unit
    ) {
        performCheckPermissionBeforeDownloadMedia(media, userSimpleProfile, shortCode) {
            viewModel.saveUser(
                User(
                    userSimpleProfile.username,
                    userSimpleProfile.userId,
                    userSimpleProfile.fullName,
                    userSimpleProfile.headUrl,
                    System.currentTimeMillis()
                )
            )
            onStartDownload()
        }
    }
}
