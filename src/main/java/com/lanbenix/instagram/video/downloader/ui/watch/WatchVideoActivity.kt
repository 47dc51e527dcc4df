/*
 * Plays one downloaded video or audio file in a screen with a custom controller overlay and a menu
 * of share, repost, Instagram and extract-audio actions, each shown only when the download and
 * media state allow it. The view model is built from a MediaExt read from the intent. It supplies
 * media flags, LiveData for the stored post and download state, and the playback state that
 * releasePlayer saves and initializePlayer restores. setupInit builds the views, listeners,
 * observers, player and orientation styling in that order. Two main-thread Rx intervals poll the
 * player for the time bar, and a main-looper Handler hides the overlay after a quiet spell of
 * playback.
 */
package com.lanbenix.instagram.video.downloader.ui.watch

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityWatchVideoBinding
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setPaddingBottom
import com.lanbenix.instagram.video.downloader.extension.setPaddingTop
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.extension.systemWindowInsetBottom
import com.lanbenix.instagram.video.downloader.extension.systemWindowInsetTop
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.PostUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.widget.VideoSpeedMenu
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.util.MimeTypes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class WatchVideoActivity :
    BaseActivity<ActivityWatchVideoBinding, WatchVideoViewModel>() {
    /**
     * Supplies the view binding to BaseActivity by inflating the activity layout from this
     * activity's layoutInflater.
     */
    override val lazyBinding: Lazy<ActivityWatchVideoBinding>
        get() = lazy {
            ActivityWatchVideoBinding.inflate(layoutInflater)
        }

    /**
     * Builds the view model through ViewModelProviderFactory, passing the application and the
     * MediaExt found under the "video_key" extra. mediaExt may be null when the extra is absent.
     */
    override val lazyViewModel: Lazy<WatchVideoViewModel>
        get() = viewModels<WatchVideoViewModel> {
            // API 33 and above use the typed getParcelableExtra overload. Older versions use the
            // untyped call, and the safe cast turns an extra of another type into null instead of
            // throwing.
            val mediaExt = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                intent.getParcelableExtra("video_key", MediaExt::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("video_key") as? MediaExt
            }
            ViewModelProviderFactory(
                BaseInput.WatchVideoInput(
                    application, mediaExt
                )
            )
        }


    /**
     * Null until initializePlayer runs and again after releasePlayer. Every use goes through a
     * null check, apart from the forced reads inside the seek buttons' safe calls.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Holds the speed popup last opened so the auto-hide runnable and the option callback can
     * dismiss it.
     */
    private var speedMenu: VideoSpeedMenu? = null
    /**
     * True while the toolbar and controls are on screen. toggleControllerView reads it to pick a
     * direction and flips it only after applying the new constraints.
     */
    private var isShowController: Boolean = true
    /**
     * Makes the duration text and time bar set up once, on the first STATE_READY. Later READY
     * states, such as those after a seek or rebuffer, are ignored.
     */
    private var firstLoad = true

    /**
     * Reused by every toggle. It is re-cloned from the live layout each time, so earlier changes
     * do not build up.
     */
    private val cvStartSet = ConstraintSet()
    private val cvTransition = ChangeBounds()

    /**
     * Ticks every 200 ms on the main thread, which is five time-bar updates a second. It emits 0
     * while no player exists, so subscribing before initializePlayer is harmless.
     */
    private val playbackProgressObservable: Observable<Long> = Observable.interval(
        200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
    ).map {
        exoPlayer?.currentPosition ?: 0L
    }

    /**
     * Polls buffered position less often (every 500 ms) than playback position. It also emits 0
     * when the player is null.
     */
    private val bufferProgressObservable: Observable<Long> = Observable.interval(
        500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
    ).map {
        exoPlayer?.bufferedPosition ?: 0L
    }

    private val hidePlayerControllerHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper after HIDE_CONTROLLER_TIMEOUT. It acts only while the overlay is
     * shown, simulating a tap on the controller root and closing any open speed popup.
     */
    private val hidePlayerControllerRunnable = Runnable {
        if (isShowController) {
            binding.controller.root.performClick()
            speedMenu?.dismiss()
        }
    }

    /**
     * Set from the view model's isVideoDownloaded LiveData. While it is false, every menu action
     * is hidden.
     */
    private var isPostDownloaded = false
    /**
     * The stored post for the shortcode extra, or null until the LiveData delivers it. The
     * Instagram and extract-audio actions do nothing while it is null.
     */
    private var postDb: PostAndUserWithMedia? = null
    /**
     * Inflates the downloaded-video menu. Visibility of its items is decided in
     * onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_downloaded_video, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Recomputed after each invalidateOptionsMenu call from the observers and from
     * setOrientationViews. Example: a downloaded audio file shows only Share, and a downloaded
     * silent video shows Instagram (if it is a post), Share and Repost but not Extract Audio.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        with(menu) {
            val menuInstagram = this?.findItem(R.id.menu_instagram)
            val menuShare = this?.findItem(R.id.menu_share)
            val menuRepost = this?.findItem(R.id.menu_repost)
            val menuExtractAudio = this?.findItem(R.id.menu_extract_audio)

            val isPost = if (isPostDownloaded) {
                // When postDb or its post is missing, the POST code is used in place of a content
                // type.
                val contentType = postDb?.post?.contentType ?: ContentType.POST.code
                ContentType.getContentType(contentType).isPost() && !viewModel.isAudio()
            } else false
            menuInstagram?.isVisible = isPost
            menuShare?.isVisible = isPostDownloaded
            menuRepost?.isVisible = isPostDownloaded && !viewModel.isAudio()
            menuExtractAudio?.isVisible =
                isPostDownloaded && !viewModel.isAudio() && !viewModel.isNoSoundVideo()
        }

        setMenuIconTint(menu)

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Tints each item's icon white so the icons read on the dark toolbar. Items without an icon
     * are skipped.
     */
    private fun setMenuIconTint(menu: Menu?) {
        if (menu != null) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                item.icon?.setTint(
                    resources.getColor(
                        R.color.color_white, theme
                    )
                )
            }
        }
    }

    /**
     * Dispatches the chosen action and then always returns the superclass result. The home button
     * goes through onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.menu_instagram -> {
                toInstagram()
            }

            R.id.menu_share -> {
                shareVideo()
            }

            R.id.menu_repost -> {
                repostVideo()
            }

            R.id.menu_extract_audio -> {
                extractAudio()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Re-applies the portrait or landscape styling whenever a configuration change reaches this
     * activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setOrientationViews()
    }

    /**
     * Re-hides the status bar in landscape whenever the window focus changes, because the system
     * can bring the bar back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!isScreenInPortraitMode()) {
            hideSystemStatusBar()
        }
    }

    /**
     * Portrait uses semi-transparent bars over a white player background. Landscape hides the
     * status bar and uses transparent bars over a dark background, and the full-screen icon is
     * switched to match. It ends with invalidateOptionsMenu so the menu visibility and white tint
     * are redone.
     */
    private fun setOrientationViews() = with(binding) {
        if (isScreenInPortraitMode()) {
            makeStatusBarTransparent()
            controller.apply {
                playerFullScreen.setImageResource(R.drawable.ic_full_screen)
                csController.background =
                    ColorDrawable(resources.getColor(R.color.black_160, theme))
                toolbarWatch.background =
                    ColorDrawable(resources.getColor(R.color.black_160, theme))
            }
            playerView.background = ColorDrawable(resources.getColor(R.color.color_white, theme))
            ivThumb.background = ColorDrawable(resources.getColor(R.color.color_white, theme))
        } else {
            hideSystemStatusBar()
            controller.apply {
                playerFullScreen.setImageResource(R.drawable.ic_full_screen_off)
                csController.background =
                    ColorDrawable(resources.getColor(R.color.transparent, theme))
                toolbarWatch.background =
                    ColorDrawable(resources.getColor(R.color.transparent, theme))
            }
            playerView.background =
                ColorDrawable(resources.getColor(R.color.secondary_dark_2, theme))
            ivThumb.background =
                ColorDrawable(resources.getColor(R.color.secondary_dark_2, theme))
        }

        // The thumbnail image is shown only for audio, where there is no video frame, and Glide
        // loads it from the MediaExt thumbnail URL.
        binding.ivThumb.setVisible(viewModel.isAudio())
        if (viewModel.isAudio()) {
            viewModel.getMediaExt()?.let {
                Glide.with(this@WatchVideoActivity)
                    .load(it.thumbnailUrl)
                    .into(binding.ivThumb)
            }
        }

        invalidateOptionsMenu()
    }

    /**
     * Shares the local file at the MediaExt path. The lambda handed to PostUtils shows a
     * file-not-found toast, and PostUtils decides when to call it. Nothing happens when there is
     * no MediaExt.
     */
    private fun shareVideo() {
        viewModel.getMediaExt()?.let {
            PostUtils.shareMedia(this, it.filePath, it.mediaType) {
                showToast(
                    getString(R.string.file_not_found_on_your_device)
                )
            }
        }
    }

    /**
     * Same flow as shareVideo, but through PostUtils.repostMedia.
     */
    private fun repostVideo() {
        viewModel.getMediaExt()?.let {
            PostUtils.repostMedia(this, it.filePath, it.mediaType) {
                showToast(
                    getString(R.string.file_not_found_on_your_device)
                )
            }
        }
    }

    /**
     * Checks the content type again even though the menu already hides this item for non-posts. It
     * opens the post by its shortCode.
     */
    private fun toInstagram() {
        postDb?.run {
            if (ContentType.getContentType(post.contentType).isPost()) {
                URLUtils.gotoPostInstagram(this@WatchVideoActivity,post.shortCode)
            }
        }
    }

    /**
     * Passes the stored post and this activity to the view model, which handles the extraction.
     */
    private fun extractAudio() {
        postDb?.run {
            viewModel.extractAudio(this, this@WatchVideoActivity)
        }
    }

    /**
     * Order matters here. Views and the toolbar must exist before listeners attach to them.
     * Observers start before the player, which their polling tolerates because they emit 0.
     * Orientation styling runs last because it depends on the view model and invalidates the menu.
     */
    override fun setupInit() {
        initViews()
        initListeners()
        observe()
        initializePlayer()
        setOrientationViews()
    }

    private fun initViews() {
        initToolbar()
        initContentMarginRelativeToParent()
        with(binding) {
            makeStatusBarTransparent()
            initPlayerControllerView()
        }
    }

    /**
     * Uses the controller's toolbar as the action bar, with no title and a white back arrow for
     * the home action.
     */
    private fun initToolbar() = with(binding) {
        setSupportActionBar(controller.toolbarWatch)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_left_white)
        }
    }

    /**
     * In portrait, pads the toolbar top by the status-bar inset and the bottom controls by the
     * bottom system inset so they clear the system bars. In landscape the padding is zero because
     * the bars are hidden. The insets are returned unconsumed.
     */
    private fun initContentMarginRelativeToParent() = with(binding) {
        ViewCompat.setOnApplyWindowInsetsListener(controller.toolbarWatch) { _, insets ->
            if (isScreenInPortraitMode()) {
                val topMargin = insets.systemWindowInsetTop()
                val bottomMargin = insets.systemWindowInsetBottom()
                controller.toolbarWatch.setPaddingTop(topMargin)
                controller.csController.setPaddingBottom(bottomMargin)
            } else {
                controller.toolbarWatch.setPaddingTop(0)
                controller.csController.setPaddingBottom(0)
            }
            insets
        }
    }

    /**
     * The first auto-hide is scheduled here without checking isPlaying, so the overlay hides 6000
     * ms after setup. After that, resetHidePlayerController reschedules it only during playback.
     */
    private fun initListeners() = with(binding) {
        hidePlayerControllerHandler.postDelayed(hidePlayerControllerRunnable, HIDE_CONTROLLER_TIMEOUT)
        controller.controllerView.setOnClickListener { toggleControllerView() }
        initPlayPauseButton()
        initVolumeToggleButton()
        initFfwAndRewButton()
        initChangeSpeedButton()
        initFullScreenButton()
    }

    /**
     * Both Rx disposables go into the base class's subscription container. The LiveData observers
     * are bound to this activity's lifecycle.
     */
    private fun observe() {
        with(subscription) {
            val playbackDisposable =
                playbackProgressObservable.observeOnUiThread().subscribe {
                    updateTimeBarPosition(it)
                    updateCurrentTimeText(it)
                }

            val bufferDisposable =
                bufferProgressObservable.observeOnUiThread().subscribe {
                    updateTimeBarBufferPosition(it)
                }

            addAll(playbackDisposable, bufferDisposable)
        }

        // A missing "post_shortcode_key" extra is passed on as an empty string.
        viewModel.getPostWithMedia(intent.getStringExtra("post_shortcode_key") ?: "")
            .observe(this) {
                postDb = it
                invalidateOptionsMenu()
            }
        viewModel.isVideoDownloaded().observe(this) {
            isPostDownloaded = it
            invalidateOptionsMenu()
        }
    }

    /**
     * Starts with the pause icon, assuming playback will begin. initializePlayer later sets the
     * real icon from playWhenReady. Silent videos show the volume-disabled icon from the start.
     */
    private fun initPlayerControllerView() = with(binding) {
        controller.apply {
            playerPlayVideo.setImageResource(R.drawable.ic_pause)
            if (viewModel.isNoSoundVideo()) {
                playerToggleVolume.setImageResource(R.drawable.ic_volume_disable)
            }
        }
    }

    /**
     * Hiding moves the controls below the root's bottom edge and the toolbar above its top edge by
     * swapping which edge each view is anchored to. Showing restores the original anchors. The
     * branch is chosen from isShowController before it is flipped at the end.
     */
    private fun toggleControllerView() = with(binding) {
        cvStartSet.clone(controller.root)
        cvStartSet.apply {
            if (isShowController) {
                clear(controller.csController.id, ConstraintSet.BOTTOM)
                connect(
                    controller.csController.id,
                    ConstraintSet.TOP,
                    controller.root.id,
                    ConstraintSet.BOTTOM
                )

                clear(controller.toolbarWatch.id, ConstraintSet.TOP)
                connect(
                    controller.toolbarWatch.id,
                    ConstraintSet.BOTTOM,
                    controller.root.id,
                    ConstraintSet.TOP
                )

                // In portrait, hiding the overlay also hides the navigation bar, and showing it
                // again restores the transparent status bar.
                if (isScreenInPortraitMode()) {
                    hideNavigationBar()
                }
            } else {
                clear(controller.csController.id, ConstraintSet.TOP)
                connect(
                    controller.csController.id,
                    ConstraintSet.BOTTOM,
                    controller.root.id,
                    ConstraintSet.BOTTOM
                )

                clear(controller.toolbarWatch.id, ConstraintSet.BOTTOM)
                connect(
                    controller.toolbarWatch.id,
                    ConstraintSet.TOP,
                    controller.root.id,
                    ConstraintSet.TOP
                )
                if (isScreenInPortraitMode()) {
                    makeStatusBarTransparent()
                }
            }
        }
        // ChangeBounds animates the constraint swap over 300 ms with deceleration.
        // beginDelayedTransition must come before applyTo so the transition captures the start and
        // end bounds.
        cvTransition.interpolator = DecelerateInterpolator()
        cvTransition.duration = TOGGLE_CONTROLLER_VIEW_DURATION
        TransitionManager.beginDelayedTransition(controller.root, cvTransition)
        cvStartSet.applyTo(controller.root)

        // Any manual toggle restarts the auto-hide countdown.
        resetHidePlayerController()

        isShowController = !isShowController
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun initializePlayer() = with(binding) {
        val url = intent.getStringExtra("file_path") ?: ""

        exoPlayer = ExoPlayer.Builder(this@WatchVideoActivity).apply {
            setTrackSelector(DefaultTrackSelector(this@WatchVideoActivity).apply {
                setParameters(
                    buildUponParameters()
                        .setMaxVideoSizeSd()
                )
            })
        }.build().also { exoPlayer ->
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(url))
                .setMimeType(MimeTypes.APPLICATION_MP4)
                .build()
            exoPlayer.setMediaItem(mediaItem)
            // Restores play-when-ready, item index and position from the view model, which
            // releasePlayer filled before the player was torn down.
            exoPlayer.playWhenReady = viewModel.playWhenReady
            exoPlayer.seekTo(viewModel.currentItem, viewModel.playbackPosition)
            // The listener is attached before prepare so the first STATE_READY reaches it and sets
            // up the duration and time bar.
            exoPlayer.addListener(playbackStateListener())
            exoPlayer.prepare()
            playerView.player = exoPlayer

            setPlayerPlayPauseUI(exoPlayer.playWhenReady)
        }
    }

    /**
     * Copies the play state, item index and position into the view model before releasing the
     * player. It then nulls the field so the polling observables fall back to 0.
     */
    private fun releasePlayer() = with(binding) {
        exoPlayer?.let { exoPlayer ->
            viewModel.playWhenReady = exoPlayer.playWhenReady
            viewModel.currentItem = exoPlayer.currentMediaItemIndex
            viewModel.playbackPosition = exoPlayer.currentPosition
            exoPlayer.removeListener(playbackStateListener())
            exoPlayer.release()
        }
        exoPlayer = null
    }


    /**
     * Runs once the player is ready, so the duration is known. When a scrub ends, the time bar
     * jumps to the released position and the player seeks there.
     */
    private fun initTimeBar() = with(binding) {
        // SetDuration
        controller.playerTimeBar.apply {
            exoPlayer?.run {
                setDuration(duration)
            }

            addListener(object : TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {}

                override fun onScrubMove(timeBar: TimeBar, position: Long) {}

                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    timeBar.setPosition(position)
                    exoPlayer?.seekTo(position)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoDurationText() = with(binding) {
        val position = TimeUtils.getTimeFromMilli(0)
        val duration = TimeUtils.getTimeFromMilli(exoPlayer?.duration ?: 0)
        controller.apply {
            playerDuration.text = duration
            playerPosition.text = position
        }
    }

    private fun updateTimeBarPosition(position: Long) = with(binding) {
        controller.playerTimeBar.setPosition(position)
    }

    private fun updateTimeBarBufferPosition(position: Long) = with(binding) {
        controller.playerTimeBar.setBufferedPosition(position)
    }

    private fun updateCurrentTimeText(position: Long) = with(binding) {
        controller.playerPosition.text = TimeUtils.getTimeFromMilli(position)
    }

    /**
     * Cancels any pending hide first so only one is ever queued. A new hide is queued only while
     * the player is actually playing, so a paused video keeps its controls up.
     */
    private fun resetHidePlayerController() {
        hidePlayerControllerHandler.removeCallbacks(hidePlayerControllerRunnable)
        if (isPlaying(exoPlayer)) {
            hidePlayerControllerHandler.postDelayed(
                hidePlayerControllerRunnable,
                HIDE_CONTROLLER_TIMEOUT
            )
        }
    }

    private fun initPlayPauseButton() {
        binding.controller.playerPlayVideo.setOnClickListener {
            exoPlayer?.let { exoPlayer ->
                changePlayerPlayState(exoPlayer)
                resetHidePlayerController()
            }
        }
    }

    /**
     * A video flagged as having no sound only shows a toast and leaves volume untouched. Otherwise
     * the volume toggles between 0 and 1, and the icon is updated to match.
     */
    private fun initVolumeToggleButton() = with(binding) {
        controller.playerToggleVolume.setOnClickListener {
            if (viewModel.isNoSoundVideo()) {
                showToast(
                    getString(R.string.this_video_has_no_sound)
                )
                return@setOnClickListener
            }
            exoPlayer?.let { exoPlayer ->
                if (exoPlayer.volume > 0F) {
                    exoPlayer.volume = 0F
                    controller.playerToggleVolume.setImageResource(R.drawable.ic_volume_disable)
                } else {
                    exoPlayer.volume = 1F
                    controller.playerToggleVolume.setImageResource(R.drawable.ic_volume_enable)
                }
                resetHidePlayerController()
            }
        }
    }

    /**
     * Seeks by SKIP_SECONDS * 1000 = 15000 ms. For example, at 40000 ms, rewind seeks to 25000 ms
     * and fast-forward to 55000 ms.
     */
    private fun initFfwAndRewButton() = with(binding) {
        controller.apply {
            playerRewWithAmount.setOnClickListener {
                exoPlayer?.seekTo(exoPlayer!!.currentPosition - SKIP_SECONDS * 1000L)
                resetHidePlayerController()
            }

            playerFfwWithAmount.setOnClickListener {
                exoPlayer?.seekTo(exoPlayer!!.currentPosition + SKIP_SECONDS * 1000L)
                resetHidePlayerController()
            }
        }
    }

    /**
     * The listener is attached inside csController.post, so it is set once that view has been laid
     * out. Each tap creates a new VideoSpeedMenu seeded with the current speed, or 1f without a
     * player.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun initChangeSpeedButton() = with(binding) {
        controller.run {
            csController.post {
                tvChangeSpeed.setOnClickListener { view ->
                    speedMenu = VideoSpeedMenu(
                        this@WatchVideoActivity,
                        view,
                        exoPlayer?.playbackParameters?.speed ?: 1f
                    ) { speedOption ->
                        val playbackParameters = PlaybackParameters(speedOption.value)
                        exoPlayer?.setPlaybackParameters(playbackParameters)
                        tvChangeSpeed.text = speedOption.displayName
                        resetHidePlayerController()
                        speedMenu?.dismiss()
                    }
                    speedMenu?.show()
                    resetHidePlayerController()
                }
            }
        }
    }

    /**
     * Rotates between orientations. The resulting configuration change then restyles the views
     * through onConfigurationChanged.
     */
    private fun initFullScreenButton() {
        binding.controller.playerFullScreen.setOnClickListener {
            rotateScreen()
            resetHidePlayerController()
        }
    }

    /**
     * Starts playback only when the player is neither playing nor buffering. Otherwise it pauses,
     * so a tap during buffering pauses. The icon is then set from isPlaying as it reads right
     * after the call.
     */
    private fun changePlayerPlayState(player: Player) {
        if (!player.isPlaying && !isPlayerBuffering(player)) {
            player.play()
        } else {
            player.pause()
        }
        setPlayerPlayPauseUI(player.isPlaying)
    }

    private fun setPlayerPlayPauseUI(isPlaying: Boolean) = with(binding) {
        controller.playerPlayVideo.apply {
            if (isPlaying) {
                setImageResource(R.drawable.ic_pause)
            } else {
                setImageResource(R.drawable.ic_play)
            }
        }
    }

    private fun isPlayerBuffering(player: Player): Boolean {
        return player.playbackState == Player.STATE_BUFFERING
    }

    private fun isPlaying(player: Player?): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * Builds a new listener object on each call. The ENDED state closes the screen one second
     * later, and the first READY state sets up the duration text and time bar.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun playbackStateListener() = object : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {

            when (playbackState) {
                ExoPlayer.STATE_ENDED -> {
                    val mainHandler = Handler(Looper.getMainLooper())
                    // The one-second delay lets the final frame stay on screen before the activity
                    // closes.
                    mainHandler.postDelayed({
                        finish()
                    }, 1000)
                }
                ExoPlayer.STATE_READY -> {
                    if (firstLoad) {
                        firstLoad = false
                        initVideoDurationText()
                        initTimeBar()
                    }
                }
            }
        }

        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
            } else if (events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
            }
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
            }
        }
    }

    /**
     * Releases the player, then drops the pending auto-hide so no simulated tap runs after
     * destruction.
     */
    override fun onDestroy() {
        releasePlayer()
        hidePlayerControllerHandler.removeCallbacks(hidePlayerControllerRunnable)
        super.onDestroy()
    }


    companion object {
        /**
         * Seek step in seconds, converted to milliseconds where it is used.
         */
        private const val SKIP_SECONDS = 15
        /**
         * Milliseconds for the overlay slide animation.
         */
        private const val TOGGLE_CONTROLLER_VIEW_DURATION = 300L
        /**
         * Milliseconds of playback without interaction before the overlay hides.
         */
        private const val HIDE_CONTROLLER_TIMEOUT = 6000L
        private const val TAG = "EXOTAG"
    }
}
