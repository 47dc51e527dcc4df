/*
 * Hosts the screen for one user passed in the launching intent, with a row of story highlights
 * above a four-page pager and a toolbar that switches between a title and a selection count.
 * setupInit wires things once in a fixed order: views, listeners, then the UserDetailsViewModel
 * observers that drive every visibility change. Login, privacy, network and the remote-user
 * response each toggle the same content views, so whichever observer runs last decides what shows.
 * The pager's fragments report clicks and selection counts back through the listener interfaces,
 * and downloads pass through a network check and a write-permission check before they start.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails

import android.animation.Animator
import android.content.Intent
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.adsmodule.InterstitialUtil
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BasePermissionActivity
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityUserDetailsBinding
import com.lanbenix.instagram.video.downloader.extension.fromHtml
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.HighlightNodeData
import com.lanbenix.instagram.video.downloader.ui.details.post.postdetails.PostDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.dynamic.DynamicStoryDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.ui.highlight.StoryHighlightActivity
import com.lanbenix.instagram.video.downloader.ui.privacy_policy.PrivacyPolicyActivity
import com.lanbenix.instagram.video.downloader.ui.reel_detail.ReelDetailActivity
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.BaseUserDetailsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.highlight.UserStoryHighLightAdapter
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.HorizontalItemScrollEnforcer
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.enforceSingleScrollDirection
import com.lanbenix.instagram.video.downloader.util.recyclerView
import com.lanbenix.instagram.video.downloader.util.transform.story.DynamicStoryTransformer
import com.lanbenix.instagram.video.downloader.widget.LargeBatchDownloadingDialog
import com.lanbenix.instagram.video.downloader.widget.LoginDialog
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

class UserDetailsActivity :
    BasePermissionActivity<ActivityUserDetailsBinding, UserDetailsViewModel>(),
    BaseUserDetailsFragment.OnItemClickListener, BaseUserDetailsFragment.OnDownloadUserPostListener,
    OnFollowPrivateUserClickListener {

    /**
     * Held so the dialog's own completion callback can dismiss it; it is replaced each time
     * showInstagramLoginDialog runs.
     */
    private var loginDialog: LoginDialog? = null
    /**
     * Download callback parked while write permission is requested; permissionGranted calls it, so
     * it must be assigned in onDownloadUserPost before checkPermissionWrite runs.
     */
    private lateinit var permissionGrantedUnit: () -> Unit
    /**
     * Starts as the intent's user and is then replaced by each localUser emission; the favorite
     * icon and toggle read and change this object.
     */
    private var dbUser: User? = null
    /**
     * The highlight adapter keeps this same list, so observeHighlight refills it in place instead
     * of assigning a new list.
     */
    private val highlights = arrayListOf<HighlightNodeData>()
    private var viewPagerAdapter: UserDetailsPagerAdapter? = null
    private var largeBatchDownloadingDialog: LargeBatchDownloadingDialog? = null

    private lateinit var highlightAdapter: UserStoryHighLightAdapter

    /**
     * Whether the select action shows; set from the current page's empty state and cleared while
     * select mode is on.
     */
    private var isShowSelectText: Boolean = false

    override val lazyBinding get() = lazy {
        ActivityUserDetailsBinding.inflate(layoutInflater)
    }

    /**
     * The factory gets the user from the intent, so the view model is built for the same user that
     * setupInit reads.
     */
    override val lazyViewModel: Lazy<UserDetailsViewModel> get() {
        return viewModels<UserDetailsViewModel> {
            ViewModelProviderFactory(
                BaseInput.PostsAndStoriesInput(application, intent.getUser())
            )
        }
    }

    /**
     * observe must come after initViews because observeHighlight uses the lateinit
     * highlightAdapter and the observers write to views set up there.
     */
    override fun setupInit() {
        dbUser = intent.getUser()
        initViews()
        initListeners()
        observe()
        // A login dialog the system recreated has lost its callback, so a new one takes its place.
        (supportFragmentManager.findFragmentByTag(LoginDialog.TAG) as? DialogFragment)
            ?.let { it.dismiss(); showInstagramLoginDialog() }
        // The current state is set once before the callbacks start, which report later changes on
        // the main thread.
        viewModel.setInternetConnected(isNetworkAvailable())
        listenNetworkChange(
            {
                AppUtils.runMainThread {
                    viewModel.setInternetConnected(true)
                }
            }, {
                AppUtils.runMainThread {
                    viewModel.setInternetConnected(false)
                }
            }
        )
    }

    /**
     * The heart icon is chosen here from dbUser, so it only changes when invalidateOptionsMenu
     * rebuilds the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_post_menu, menu)
        menu?.findItem(R.id.menu_favorite)
            ?.setIcon(if (isFavoriteUser()) R.drawable.ic_enable_heart else R.drawable.ic_disable_heart)
        // A menu item with its own action view takes the taps itself, so select mode opens from
        // this click listener rather than from onOptionsItemSelected.
        menu?.findItem(R.id.menu_selectable)?.apply {
            setActionView(R.layout.layout_selectable_text)
            actionView?.findViewById<TextView?>(R.id.my_menu_item_textview)?.setOnClickListener {
                openSelectState()
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * In select mode the close item shows and the favorite item and up arrow are hidden; outside
     * it the reverse holds, and the select item follows isShowSelectText.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val closeSelectItem = menu?.findItem(R.id.menu_close_select)
        val selectablePostMenuItem = menu?.findItem(R.id.menu_selectable)
        val favoriteMenuItem = menu?.findItem(R.id.menu_favorite)
        closeSelectItem?.isVisible = isInSelectMode()
        favoriteMenuItem?.isVisible = !isInSelectMode()
        selectablePostMenuItem?.isVisible = isShowSelectText
        supportActionBar?.apply {
            if (isInSelectMode()) {
                setDisplayHomeAsUpEnabled(false)
            } else {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through onBackPressed, so in select mode the up button only leaves select mode.
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.menu_close_select -> {
                closeSelectState()
            }

            R.id.menu_favorite -> {
                playFavoriteAnimation()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        val user = intent.getUser()
        initActionBar()
        // Icon order sets page order: 0 posts, 1 stories, 2 reels, 3 tagged, matching the
        // isOn…Page checks; a pager with more than four pages would index past this list.
        val tabIcons = arrayListOf(
            R.drawable.tab_user_post,
            R.drawable.tab_user_story,
            R.drawable.tab_user_reels,
            R.drawable.tab_user_tagged
        )

        binding.apply {
            rvUserHighlightStories.apply {
                adapter =
                    UserStoryHighLightAdapter(highlights) { onHighlightItemClick(it) }.also { highlightAdapter = it }

                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // The enforcer gets both the highlight list and the pager it sits above.
                addOnItemTouchListener(
                    HorizontalItemScrollEnforcer(
                        this,
                        vp2UserPostStory
                    )
                )
            }
            vp2UserPostStory.apply {
                viewPagerAdapter =
                    UserDetailsPagerAdapter(this@UserDetailsActivity).also { adapter = it }
                recyclerView.enforceSingleScrollDirection()

                // With a limit of 4, all four pages stay alive while the user switches tabs.
                offscreenPageLimit = 4
            }
            TabLayoutMediator(
                binding.tabLayoutUserPostStory,
                binding.vp2UserPostStory
            ) { tab, pos -> tab.icon = AppCompatResources.getDrawable(this@UserDetailsActivity, tabIcons[pos]) }.attach()
            setUserNameTitle(user?.userName ?: "")
            Glide.with(this@UserDetailsActivity).load(R.drawable.img_no_network)
                .into(noNetwork.imgNoInternet)
        }
    }

    /**
     * Fills the logged-out panel with the user's avatar and name.
     */
    private fun setUserNotLoggedInInfo(userData: User) {
        binding.layoutLogin.apply {
            Glide.with(this@UserDetailsActivity).load(userData.avatar).into(ivUserAvatar)
            tvUserName.text = userData.userName
        }
    }

    private fun setPrivateUserInfo(userData: User) {
        binding.privateUser.apply {
            Glide.with(this@UserDetailsActivity).load(userData.avatar).into(ivUserAvatar)
            tvUserName.text = userData.userName
            // The string resource is formatted with the user name first and then parsed as HTML.
            tvPrivateDescription.text =
                getString(R.string.this_account_is_private).format(userData.userName).fromHtml()
            btnInstagramFollow.text = userData.userName
        }
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbarMain)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    private fun initListeners() {
        binding.apply {
            // Every page change leaves select mode and resets the toolbar and selected count, so a
            // selection never carries over to another tab.
            viewModel.setupViewPagerPageChangeCallback(vp2UserPostStory) {
                updateToolbarUI(false)
                closeSelectState()
                viewModel.resetSelectedItemCount()
            }
            btnHlRetry.setOnClickListener {
                // Hiding the error first lets the loading state from highlightResponse take over
                // the row.
                llLoadHighlightStoryError.visibility = View.GONE
                viewModel.loadStoryHighlightByUserId()
            }
            layoutLogin.btnInstagramLogin.setOnClickListener {
                showInstagramLoginDialog()
            }
            privateUser.btnInstagramFollow.setOnClickListener {
                // Does nothing if the view model has no current user yet; otherwise it publishes
                // the name on the bus and closes this screen.
                viewModel.currentUser?.let {
                    RxBus.publish(RxEvent.EventLoadPrivateUserPage(it.userName))
                    finish()
                }
            }
            layoutLogin.csPolicy.setOnClickListener {
                PrivacyPolicyActivity.toPrivacyPolicy(this@UserDetailsActivity)
            }
            lottieHeart.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The heart overlay is shown only for the length of one animation.
                override fun onAnimationEnd(animation: Animator) {
                    lottieHeart.setVisible(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    private fun showInstagramLoginDialog() {
        loginDialog = LoginDialog.newInstance {
            // runCatching keeps an exception from dismiss from stopping the login state update on
            // the next line.
            runCatching {
                loginDialog?.dismiss()
            }
            viewModel.setIsUserLogin(true)
        }
        // The isAdded check stops the same instance from being shown twice.
        loginDialog?.let { dialog ->
            if (!dialog.isAdded) dialog.show(supportFragmentManager, "LOGIN_DIALOG")
        }
    }

    private fun observe() {
        viewModel.apply {
            userSimpleInfo.observe(this@UserDetailsActivity) { response ->
                response?.let {
                    setUserNameTitle(it.username)
                }
            }
            observeIsUserLogin()
            observeIsPrivateUser()
            observeLocalUser()
            observeShowLargePostDownload()
            isInSelectMode.observe(this@UserDetailsActivity) {
                updateToolbarUI(it)
                if (!it) viewModel.resetSelectedItemCount()
            }
            selectedItemCount.observe(this@UserDetailsActivity) { count ->
                binding.tvSelectCount.text = count.getPostCountTextFrom()
            }
            observeEmptyStates()
            observeHighlight()
            observeHighlightResponse()
            observeIsInternetConnected()
        }
    }

    /**
     * Exactly one of error, loading or list shows for those three response types; any other
     * response hides all three.
     */
    private fun UserDetailsViewModel.observeHighlightResponse() {
        highlightResponse.observe(this@UserDetailsActivity) { response ->
            binding.apply {
                llLoadHighlightStoryError.visibility =
                    if (response is BaseResponse.Error) View.VISIBLE else View.GONE
                highlightStoryLoading.visibility =
                    if (response is BaseResponse.Loading) View.VISIBLE else View.GONE
                rvUserHighlightStories.visibility =
                    if (response is BaseResponse.Success) View.VISIBLE else View.GONE
            }
        }
    }

    private fun UserDetailsViewModel.observeLocalUser() {
        localUser.observe(this@UserDetailsActivity) { user ->
            dbUser = user
            invalidateOptionsMenu()
            user?.let {
                setUserNotLoggedInInfo(it)
                setPrivateUserInfo(it)
            }
        }
    }

    /**
     * flowWithLifecycle stops collecting when the activity falls below RESUMED and starts again on
     * resume, so the dialog is shown or closed only while resumed.
     */
    private fun UserDetailsViewModel.observeShowLargePostDownload() {
        lifecycleScope.launch {
            flowShowLargeBatchDownload
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    this@UserDetailsActivity.toggleLargeBatchDownloadingDialog(it)
                }
        }
    }

    private fun UserDetailsViewModel.observeIsPrivateUser() {
        isPrivateUser().observe(this@UserDetailsActivity) { isPrivateUser ->
            setUserPrivateVisibility(isPrivateUser)
        }
    }

    /**
     * A true value also reloads the remote user, through the view model's debounce.
     */
    private fun UserDetailsViewModel.observeIsUserLogin() {
        isUserLogin().observe(this@UserDetailsActivity) { isLoggedIn ->
            setUserLoggedInVisibility(isLoggedIn)
            showContentView(isLoggedIn)
            if (isLoggedIn) debounceLoadRemoteUser()
        }
    }

    private fun UserDetailsViewModel.observeIsInternetConnected() {
        isInternetConnected.observe(this@UserDetailsActivity) { isConnected ->
            binding.noNetwork.clInternetDisconnected.setVisible(!isConnected)
            // Content appears only when the device is online, a login cookie exists and the
            // private-account screen is not showing.
            this@UserDetailsActivity.showContentView(
                isConnected && CookieUtils.isLogged() &&
                    binding.privateUser.csPrivate.visibility != View.VISIBLE
            )
            if (!isConnected) {
                closeSelectState()
            } else {
                // When the connection returns, the user is reloaded if a login cookie exists or
                // the last remote load failed.
                if (CookieUtils.isLogged() || remoteUser.value is BaseResponse.Error) debounceLoadRemoteUser()
            }
        }
    }

    /**
     * Each flag updates the menu only when its own page is current; a change for a page not in
     * view is ignored until updateSelectTextVisibility reads it again.
     */
    private fun UserDetailsViewModel.observeEmptyStates() {
        isPostsEmpty.observe(this@UserDetailsActivity) { isEmpty ->
            if (this@UserDetailsActivity.isOnPostPage()) this@UserDetailsActivity.updateEmptyStateUi(isEmpty)
        }
        isStoriesEmpty.observe(this@UserDetailsActivity) { isEmpty ->
            if (this@UserDetailsActivity.isOnStoryPage()) this@UserDetailsActivity.updateEmptyStateUi(isEmpty)
        }
        isTaggedPostsEmpty.observe(this@UserDetailsActivity) { isEmpty ->
            if (this@UserDetailsActivity.isOnTaggedPostPage()) this@UserDetailsActivity.updateEmptyStateUi(isEmpty)
        }
        isReelsEmpty.observe(this@UserDetailsActivity) { isEmpty ->
            if (this@UserDetailsActivity.isOnReelsPage()) this@UserDetailsActivity.updateEmptyStateUi(isEmpty)
        }
    }

    private fun setUserLoggedInVisibility(isUserLoggedIn: Boolean) {
        binding.layoutLogin.csNotLogIn.visibility = if (isUserLoggedIn) View.GONE else View.VISIBLE
    }

    private fun UserDetailsViewModel.observeHighlight() {
        highlights.observe(this@UserDetailsActivity) { hls ->
            hls?.let {
                this@UserDetailsActivity.highlights.clear()
                this@UserDetailsActivity.highlights.addAll(it)
                highlightAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Also hides the content when the account is private, and shows it when it is not.
     */
    private fun setUserPrivateVisibility(isPrivate: Boolean) {
        binding.privateUser.csPrivate.visibility = if (isPrivate) View.VISIBLE else View.GONE
        this@UserDetailsActivity.showContentView(!isPrivate)
    }

    private fun showContentView(isVisible: Boolean) = binding.apply {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        clLoadHighlightStory.visibility = visibility
        tabLayoutUserPostStory.visibility = visibility
        vp2UserPostStory.visibility = visibility
    }

    private fun updateToolbarUI(isInSelectState: Boolean) = binding.apply {
        tvUserName.visibility = if (isInSelectState) View.GONE else View.VISIBLE
        updateSelectTextVisibility(isInSelectState)
        tvSelectCount.visibility = if (isInSelectState) View.VISIBLE else View.GONE
    }

    /**
     * Example: on page 1 with stories loaded and select mode off, stories-empty is false, so
     * isShowSelectText becomes true; in select mode it is always false.
     */
    private fun updateSelectTextVisibility(isInSelectState: Boolean) {
        isShowSelectText = when {
            this@UserDetailsActivity.isOnPostPage() -> viewModel.isPostsEmptyValue().not()
            this@UserDetailsActivity.isOnStoryPage() -> viewModel.isStoriesEmptyValue().not()
            this@UserDetailsActivity.isOnTaggedPostPage() -> viewModel.isTaggedPostEmptyValue()
                .not()

            this@UserDetailsActivity.isOnReelsPage() -> viewModel.isReelsEmptyValue().not()
            else -> true
        }.and(isInSelectState.not())
        invalidateOptionsMenu()
    }

    /**
     * Fills the selected-count string resource with this count.
     */
    private fun Int.getPostCountTextFrom() = getString(R.string.selected).format(this)

    private fun setUserNameTitle(username: String?) {
        binding.tvUserName.text = username
    }

    /**
     * The animation plays only when a user is being marked favorite; unmarking just toggles.
     */
    private fun playFavoriteAnimation() {
        if (isFavoriteUser()) {
            toggleFavorite()
        } else {
            binding.lottieHeart.apply {
                setVisible(true)
                playAnimation()
                toggleFavorite()
            }
        }
    }

    /**
     * Flips the flag on the shared dbUser object before handing it to the view model; with no
     * dbUser nothing happens.
     */
    private fun toggleFavorite() {
        dbUser?.let { user ->
            user.isFavorite = !user.isFavorite
            viewModel.toggleFavoriteUser(user)
        }
    }

    private fun isInSelectMode() = viewModel.isInSelectModeValue()

    /**
     * Page indices follow the tabIcons order set in initViews.
     */
    private fun isOnPostPage() = binding.vp2UserPostStory.currentItem == 0

    private fun isOnStoryPage() = binding.vp2UserPostStory.currentItem == 1

    private fun isOnReelsPage() = binding.vp2UserPostStory.currentItem == 2

    private fun isOnTaggedPostPage() = binding.vp2UserPostStory.currentItem == 3

    /**
     * Same rule as updateSelectTextVisibility, but with the empty flag that was just emitted
     * instead of the stored one.
     */
    private fun updateEmptyStateUi(isEmpty: Boolean) {
        isShowSelectText = !isEmpty && !viewModel.isInSelectModeValue()
        invalidateOptionsMenu()
    }

    private fun onHighlightItemClick(highlight: HighlightNodeData) {
        val user = intent.getUser()
        Intent(this, StoryHighlightActivity::class.java).apply {
            putExtra("highlight_key", highlight)
            putExtra("user_key", user)
            startActivity(this)
        }
    }

    /**
     * Runs the download stashed by onDownloadUserPost.
     */
    override fun permissionGranted() {
        permissionGrantedUnit()
    }

    private fun closeSelectState() {
        viewModel.toggleSelectMode(false)
    }

    private fun openSelectState() {
        viewModel.toggleSelectMode(true)
    }

    override fun onPostItemClick(post: MediaPagingItem) {
        goToPostDetailActivity(post)
    }

    override fun onTaggedPostItemClick(post: MediaPagingItem) {
        goToTaggedPostDetailActivity(post)
    }

    override fun onReelItemClick(reel: MediaPagingItem) {
        goToReelDetailActivity(reel)
    }

    /**
     * All four selection callbacks feed one shared count, since only the current page can be in
     * select mode.
     */
    override fun onPostItemSelectToDownloadClick(count: Int) {
        viewModel.setSelectedItemCount(count)
    }

    override fun onStoryItemSelectToDownloadClick(count: Int) {
        viewModel.setSelectedItemCount(count)
    }

    override fun onTaggedPostItemSelectToDownloadClick(count: Int) {
        viewModel.setSelectedItemCount(count)
    }

    override fun onReelItemSelectToDownloadClick(count: Int) {
        viewModel.setSelectedItemCount(count)
    }

    /**
     * Passes dbUser, which may be the stored copy of the user rather than the intent's one.
     */
    private fun goToPostDetailActivity(post: MediaPagingItem) {
        Intent(this@UserDetailsActivity, PostDetailsActivity::class.java).apply {
            putExtra("post_shortcode_key", post.shortCode)
            putExtra("user_key", dbUser)
            putExtra("post", post)
            startActivity(this)
        }
    }

    private fun goToReelDetailActivity(reel: MediaPagingItem) {
        Intent(this@UserDetailsActivity, ReelDetailActivity::class.java).apply {
            putExtra("reel", reel)
            startActivity(this)
        }
    }

    private fun goToTaggedPostDetailActivity(post: MediaPagingItem) {
        Intent(this@UserDetailsActivity, PostDetailsActivity::class.java).apply {
            putExtra("post_shortcode_key", post.shortCode)
            putExtra("user_key", dbUser)
            putExtra("post", post)
            putExtra("is_tagged_post", true)
            startActivity(this)
        }
    }

    /**
     * The dialog is built once, cannot be cancelled by the user, and is reused for every later
     * show and close.
     */
    internal fun toggleLargeBatchDownloadingDialog(isShow: Boolean) {
        if (largeBatchDownloadingDialog == null) {
            largeBatchDownloadingDialog = LargeBatchDownloadingDialog.newInstance().also {
                it.isCancelable = false
            }
        }
        if (isShow) largeBatchDownloadingDialog?.show(supportFragmentManager)
        else largeBatchDownloadingDialog?.closeDialog()
    }

    /**
     * Nothing opens when the intent carries no user, since the story owner is built from it.
     */
    override fun onStoryItemClick(
        currentItem: MediaPagingItem,
        dynamicStories: ArrayList<MediaPagingItem>,
    ) {
        val user = intent.getUser()
        if (user != null) {
            val owner = StoryOwner(
                user.userName,
                user.userId,
                user.fullName,
                user.avatar
            )
            val normalStoriesExt =
                DynamicStoryTransformer.toListDynamicMediaExt(dynamicStories, owner)
                    as ArrayList<StoryMediaExt>
            val selected =
                DynamicStoryTransformer.toDynamicMediaExt(currentItem, owner)
            Intent(this, DynamicStoryDetailsActivity::class.java).apply {
                putExtra("normal_story_key", normalStoriesExt)
                putExtra("normal_story_media_key", selected)
                // indexOf compares by equality and gives -1 if currentItem is not in the list.
                putExtra("media_item_position_key", dynamicStories.indexOf(currentItem))
                putExtra("user_key", user)
                startActivity(this)
            }
        }
    }

    private fun isFavoriteUser() = dbUser?.isFavorite == true

    override fun onFollowClick(username: String) {
        RxBus.publish(RxEvent.EventLoadPrivateUserPage(username))
        finish()
    }

    /**
     * In select mode back only leaves select mode; otherwise the interstitial ad runs and its
     * callback closes the screen.
     */
    override fun onBackPressed() {
        if (viewModel.isInSelectModeValue()) {
            viewModel.toggleSelectMode(false)
        } else {
            InterstitialUtil.getInstance().showInterstitialAd(this) { finish() }
        }
    }

    /**
     * Without network nothing happens; with permission already granted the download starts at
     * once, otherwise it waits for permissionGranted.
     */
    override fun onDownloadUserPost(onDownloadStart: () -> Unit) {
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this)) {
                onDownloadStart()
            } else {
                permissionGrantedUnit = onDownloadStart
                checkPermissionWrite()
            }
        }
    }
}

// Reads the user passed with the launching intent, or null if it is missing or of another type.
@Suppress("DEPRECATION")
private fun Intent.getUser(): User? =
    if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
        // On Android 13 and above the typed lookup is used; older versions read a Parcelable and
        // cast it.
        getParcelableExtra("user_key", User::class.java)
    } else {
        getParcelableExtra<Parcelable>("user_key") as? User
    }
