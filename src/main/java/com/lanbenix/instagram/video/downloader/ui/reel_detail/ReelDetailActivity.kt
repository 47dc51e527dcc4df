/*
 * Plays one reel video taken from the "reel" intent extra and lets the user download it or
 * download it again. setupInit reads the extra, fills the views, builds a player limited to SD
 * video and wires the controls. It then subscribes to view model LiveData and to RxBus download
 * events; those events are matched to this reel by media id or short code and switch the layout
 * between a pending animation and a progress bar. A main-thread handler runs a delayed runnable
 * that hides the info overlay, and each user interaction cancels and re-arms it. Download taps
 * pass a network check and a write-permission check, and a blocked download is kept in
 * permissionGrantedUnit until permissionGranted runs.
 */
package com.lanbenix.instagram.video.downloader.ui.reel_detail

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BasePermissionActivity
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityReelDetailBinding
import com.lanbenix.instagram.video.downloader.extension.addLabelAfterCaption
import com.lanbenix.instagram.video.downloader.extension.formatToString
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getPostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.isAudioAvailable
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.PermissionUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.isExistFile
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.TimeBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class ReelDetailActivity :
    BasePermissionActivity<ActivityReelDetailBinding, ReelDetailViewModel>() {
    /**
     * Null until initView calls initPlayer, and null again after releasePlayer; the polling
     * observables read it with a 0 fallback.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Guards the one-time setup of the duration text and the time bar so that it runs on the first
     * STATE_READY only; later READY states after seeks or buffering skip it.
     */
    private var firstLoad = true
    /**
     * Latest saved post for this reel from the view model; null while the reel has not been
     * downloaded.
     */
    private var postDownloaded: PostAndUserWithMedia? = null
    /**
     * Assigned by checkForDownload just before asking for write permission; it must be set before
     * permissionGranted runs, because reading an unset lateinit property throws.
     */
    private lateinit var permissionGrantedUnit: () -> Unit
    /**
     * One shared main-looper handler, so removeCallbacks can cancel any pending hide posted by any
     * control and the runnable updates the view model on the UI thread.
     */
    private val hideViewInfoHandler = Handler(Looper.getMainLooper())
    /**
     * Runs the download that checkForDownload deferred while write permission was missing.
     */
    override fun permissionGranted() {
        permissionGrantedUnit.invoke()
    }

    // Hides the info overlay after the auto-hide delay
    private val hideViewInfoRunnable = Runnable {
        viewModel.setShowViewInfo(false)
    }

    // Polls the player position to drive the time bar and position text
    private val playbackProgressObservable: Observable<Long> =
        Observable.interval(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map {
                // Cold interval that ticks every 200 ms on the main thread once observe
                // subscribes; values are player positions in milliseconds.
                exoPlayer?.currentPosition ?: 0L
            }

    // Polls the buffered position for the time bar
    private val bufferProgressObservable: Observable<Long> =
        Observable.interval(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map {
                // Ticks every 500 ms, less often than the playback poll, because the buffered edge
                // moves more slowly.
                exoPlayer?.bufferedPosition ?: 0L
            }

    /**
     * The getter builds a new Lazy on every read; inflation happens when that Lazy's value is
     * first taken.
     */
    override val lazyBinding: Lazy<ActivityReelDetailBinding>
        get() = lazy {
            ActivityReelDetailBinding.inflate(
                layoutInflater
            )
        }

    override val lazyViewModel: Lazy<ReelDetailViewModel>
        get() = viewModels {
            // Reads the same "reel" extra as setupInit: the typed call on API 33 and up, the
            // deprecated untyped call below it, with a safe cast so a wrong type gives null
            // instead of a crash.
            ViewModelProviderFactory(
                BaseInput.ReelDetailInput(
                    application,
                    if (AppUtils.isAndroid_TIRAMISU_AndAbove())
                        intent.getParcelableExtra(
                            "reel",
                            MediaPagingItem::class.java
                        )
                    else @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>(
                        "reel"
                    ) as? MediaPagingItem
                )
            )
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends the toolbar up arrow through onBackPressed, so an open re-download dialog is
        // dismissed before the activity closes.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * If the extra is missing or not a MediaPagingItem, only the action bar and the network banner
     * are set up: no player, listeners or observers.
     */
    override fun setupInit() {
        val reel =
            if (AppUtils.isAndroid_TIRAMISU_AndAbove()) intent.getParcelableExtra(
                "reel",
                MediaPagingItem::class.java
            ) else @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>(
                "reel"
            ) as? MediaPagingItem
        initActionBar()
        // initView runs first because it creates the player that the listeners and the observers
        // use.
        reel?.let {
            initView(it)
            initListener(it)
            observe(it)
        }
        listenNetworkState()
    }

    private fun listenNetworkState() {
        // Each callback posts to the main looper before it touches the banner view, so the
        // callbacks may arrive on any thread.
        listenNetworkChange(onAvailable = {
            Handler(Looper.getMainLooper()).post {
                binding.llInternetDisconnected.visibility = View.GONE
            }
        }, onLost = {
            Handler(Looper.getMainLooper()).post {
                binding.llInternetDisconnected.visibility = View.VISIBLE
            }
        })
    }

    private fun initPlayer(reel: MediaPagingItem) {
        // A missing URL becomes an empty string, which is then parsed into the media item.
        val videoUrl = reel.videoUrl ?: ""
        // setMaxVideoSizeSd limits track selection to SD video sizes.
        val trackSelector =
            DefaultTrackSelector(this).apply {
                setParameters(
                    buildUponParameters().setMaxVideoSizeSd()
                )
            }
        exoPlayer = ExoPlayer
            .Builder(this)
            .setTrackSelector(trackSelector)
            .build()
            .apply {
                // The MIME type is set explicitly as a hint instead of leaving the player to infer
                // it from the URL.
                val mediaItem =
                    MediaItem.Builder().setUri(Uri.parse(videoUrl)).setMimeType("application/mp4")
                        .build()
                setMediaItem(mediaItem)
                seekTo(0, 0)
                // The listener handles first-load setup on STATE_READY and the rewind on
                // STATE_ENDED.
                addListener(playbackStateListener())
                // prepare loads the media without starting playback, so the button shows the play
                // icon to match the paused state.
                prepare()
                binding.playerView.player = this
                setPlayerPlayPauseUI(false)
            }
    }

    /**
     * true shows the pause icon and false shows the play icon; the icon names the action the next
     * tap will take.
     */
    private fun setPlayerPlayPauseUI(isPlaying: Boolean) {
        binding.btnPlayOrPause.apply {
            setImageResource(
                if (isPlaying) {
                    R.drawable.ic_pause_button
                } else {
                    R.drawable.ic_play_button
                }
            )
        }

    }

    private fun initListener(reel: MediaPagingItem) {
        binding.ivToggleVolume.setOnClickListener {
            resetHideViewInfo()
            toggleVolume(reel)
        }
        binding.btnPlayOrPause.setOnClickListener {
            playOrPause()
        }
        // A tap flips the overlay. The hide timer is re-armed only while the video plays, so a
        // paused video keeps its overlay until the next tap.
        binding.playerView.setOnClickListener {
            hideViewInfoHandler.removeCallbacks(hideViewInfoRunnable)
            viewModel.setShowViewInfo(!viewModel.isShowViewInfo())
            if (exoPlayer?.isPlaying == true) {
                hideViewInfoHandler.postDelayed(hideViewInfoRunnable, HIDE_CONTROLLER_TIMEOUT)
            }

        }
        // Tapping the expanded caption folds it back and restarts the hide countdown.
        binding.tvCaptionUnfold.setOnClickListener {
            setStateCaption(true)
        }
        // Both download buttons share the network and permission gate in checkForDownload.
        binding.btnDownload.setOnClickListener {
            checkForDownload {
                downloadReel(reel)
            }
        }
        binding.btnRedownload.setOnClickListener {
            checkForDownload {
                reDownload(reel)
            }
        }
    }

    /**
     * Example: the network is ready but write permission is missing, so the action is stored and
     * permission is requested, and the download starts later in permissionGranted. If the network
     * check fails, nothing starts here.
     */
    private fun checkForDownload(startDownload: () -> Unit) {
        if (checkNetworkReadyToDownload()) {
            if (PermissionUtils.checkWritePermission(this)) {
                startDownload.invoke()
            } else {
                // Replaces any earlier pending action, so only the most recently tapped button's
                // download runs after the grant.
                permissionGrantedUnit = {
                    startDownload.invoke()
                }
                checkPermissionWrite()
            }
        }
    }

    private fun toggleVolume(reel: MediaPagingItem) {
        // Any volume above zero mutes (for example 0.5 goes to 0), and zero restores full volume
        // 1.0; a reel without audio only gets a toast.
        if (reel.isAudioAvailable()) {
            exoPlayer?.apply {
                if (volume > 0.0f) {
                    volume = 0.0f
                    binding.ivToggleVolume.setImageResource(R.drawable.ic_volume_disable)
                } else {
                    volume = 1.0f
                    binding.ivToggleVolume.setImageResource(R.drawable.ic_volume_enable)
                }
            }
        } else {
            showToast(getString(R.string.this_video_has_no_sound))
        }

    }

    /**
     * Cancelling before posting keeps at most one pending hide, so the full 6000 ms countdown
     * starts again.
     */
    private fun resetHideViewInfo() {
        hideViewInfoHandler.removeCallbacks(hideViewInfoRunnable)
        hideViewInfoHandler.postDelayed(hideViewInfoRunnable, HIDE_CONTROLLER_TIMEOUT)
    }

    private fun initView(reel: MediaPagingItem) {
        // A null caption leaves both caption views as they were.
        reel.caption?.let { caption ->
            binding.tvCaption.apply {
                text = caption
                // The label appended after the collapsed caption expands it, and
                // setStateCaption(false) also cancels the auto-hide.
                addLabelAfterCaption(this@ReelDetailActivity) {
                    setStateCaption(false)
                }
            }
            binding.tvCaptionUnfold.text = caption
            setCaptionFold()
        }
        binding.tvLikeCount.apply {
            // A reel with zero likes hides the count.
            isVisible = reel.likeCount > 0
            text = reel.likeCount.formatToString()
        }
        binding.ivToggleVolume.apply {
            isEnabled = reel.isAudioAvailable()
            setImageResource(
                if (reel.isAudioAvailable()) {
                    R.drawable.ic_volume_enable
                } else {
                    R.drawable.ic_volume_disable
                }
            )
        }

        // Uses the reel's duration in seconds from its metadata until the first STATE_READY
        // replaces it with the player's duration in milliseconds.
        binding.tvDuration.text = TimeUtils.getTimeFromSecond(reel.videoDuration ?: 0f)
        binding.tvPosition.text = TimeUtils.getTimeFromSecond(0f)

        binding.tvTime.text = TimeUtils.getStringFromSecond(reel.takenAt)
        // The player is created last, after the views it updates have their initial values.
        initPlayer(reel)
    }

    /**
     * Called only on the first STATE_READY, when the player knows the real duration to give the
     * time bar.
     */
    private fun initTimeBar() {
        val timeBar = binding.playerTimeBar
        exoPlayer?.let {
            timeBar.setDuration(it.duration)
        }
        timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {

            }

            // Dragging keeps the overlay visible by restarting its hide countdown.
            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                resetHideViewInfo()
            }

            // Seeks only when the drag ends, not on every move. Setting the bar position right
            // away stops it from jumping back before the next 200 ms poll.
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                timeBar.setPosition(position)
                exoPlayer?.seekTo(position)
                resetHideViewInfo()
            }

        })

    }


    /**
     * The title is hidden; the custom up arrow is handled in onOptionsItemSelected.
     */
    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    private fun observe(reel: MediaPagingItem) {
        // Polling of playback and buffer positions starts only when the view model publishes the
        // reel. Each emission adds another pair of subscriptions to subscription.
        viewModel.getReel().observe(this) {
            subscription.addAll(
                playbackProgressObservable.observeOnUiThread()
                    .subscribe { position ->
                        updateTimeBarPosition(position)
                        updateCurrentTimeText(position)
                    },
                bufferProgressObservable.observeOnUiThread()
                    .subscribe { position ->
                        updateTimeBarBufferPosition(position)
                    }
            )
        }
        observeShowViewInfo()
        observePostDownloaded(reel)
        // Download event listeners are collected in subscription together with the polling
        // subscriptions.
        subscription.addAll(
            listenEventMediaDownloadPending(reel),
            listenEventMediaDownloading(reel),
            listenEventDownloadEnd(reel),
            listenEventDownloading(reel),
            listenEventMediaDownloadEnd(reel)
        )

    }

    /**
     * Matches on the id that getDetailMediaIdFrom derives from reel.id, the same id downloadReel
     * puts into its URLFile. A pending event hides the progress bar and shows the pending
     * animation.
     */
    private fun listenEventMediaDownloadPending(reel: MediaPagingItem) =
        RxBus.listen(RxEvent.EventMediaDownloadPending::class.java)
            .observeOnUiThread()
            .subscribe { downloadPending ->
                if (URLUtils.getDetailMediaIdFrom(reel.id) == downloadPending.mediaId) {
                    binding.progress.layoutProgressBar.visibility = View.GONE
                    binding.pending.layoutAnimPending.visibility = View.VISIBLE
                }
            }

    /**
     * The first progress event for this media leaves pending mode; max and progress are copied as
     * received.
     */
    private fun listenEventMediaDownloading(
        reel: MediaPagingItem
    ) = RxBus.listen(RxEvent.EventMediaDownloading::class.java)
        .observeOnUiThread()
        .subscribe { downloading ->
            if (URLUtils.getDetailMediaIdFrom(reel.id) == downloading.mediaDownloading.mediaId) {
                val progress = binding.progress.progressDownload
                disablePendingMode()
                progress.max = downloading.mediaDownloading.max
                progress.progress = downloading.mediaDownloading.progress
            }
        }

    /**
     * When the media task ends, both the progress bar and the pending animation are hidden.
     */
    private fun listenEventMediaDownloadEnd(reel: MediaPagingItem) =
        RxBus.listen(RxEvent.EventMediaDownloadTaskEnd::class.java)
            .observeOnUiThread()
            .subscribe { downloading ->
                if (URLUtils.getDetailMediaIdFrom(reel.id) == downloading.mediaDownloading.mediaId) {
                    binding.progress.layoutProgressBar.visibility = View.GONE
                    binding.pending.layoutAnimPending.visibility = View.GONE
                }
            }

    /**
     * Post-level events are matched by short code instead of media id.
     */
    private fun listenEventDownloading(
        post: MediaPagingItem
    ) = RxBus.listen(
        RxEvent.EventDownloading::class.java
    )
        .observeOnUiThread()
        .subscribe { downloading ->
            if (downloading.postDownloadState.shortCode == post.shortCode) {
                disablePendingMode()
                val progressDownload = binding.progress.progressDownload
                progressDownload.max = downloading.postDownloadState.max
                progressDownload.progress = downloading.postDownloadState.progress
            }
        }

    /**
     * Clears the indicators only when the task reached its max, e.g. 1 of 1. A task ending at 0 of
     * 1 leaves the current indicator showing.
     */
    private fun listenEventDownloadEnd(post: MediaPagingItem) =
        RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java)
            .observeOnUiThread()
            .subscribe { downloading ->
                if (downloading.postDownloadState.shortCode == post.shortCode && downloading.postDownloadState.max == downloading.postDownloadState.progress) {
                    updateDownloadPostEnd()
                }
            }

    private fun disablePendingMode() {
        binding.progress.layoutProgressBar.visibility = View.VISIBLE
        binding.pending.layoutAnimPending.visibility = View.GONE
    }

    private fun updateDownloadPostEnd() {
        binding.progress.layoutProgressBar.visibility = View.GONE
        binding.pending.layoutAnimPending.visibility = View.GONE
    }

    /**
     * Emits null when no saved post has this short code, which keeps the download button visible.
     */
    private fun observePostDownloaded(reel: MediaPagingItem) {
        viewModel.getPostDownloaded(reel.shortCode).observe(this) {
            postDownloaded = it
            updateView(it)
        }
    }

    /**
     * Only the first media file is checked. The warning and the re-download button appear when
     * that file is missing and the cache reports the post neither pending nor downloading. A null
     * or empty media list leaves them unchanged.
     */
    private fun updateView(post: PostAndUserWithMedia?) {
        binding.btnDownload.isVisible = post == null
        post?.mediaList?.firstOrNull()?.let { media ->
            showViewFileNotFound(
                !(isExistFile(media.filePath, this)
                        || DownloadingPostCache.isPostPending(post.post.shortCode)
                        || DownloadingPostCache.isPostDownloading(post.post.shortCode))
            )
        }
    }

    private fun showViewFileNotFound(isFileNotFound: Boolean) {
        binding.btnRedownload.isVisible = isFileNotFound

        binding.tvWarning.isVisible = isFileNotFound
    }

    /**
     * true folds and schedules the hide; false expands and cancels it, so an open caption stays on
     * screen until folded.
     */
    private fun setStateCaption(isFold: Boolean) {
        if (isFold) {
            setCaptionFold()
            hideViewInfoHandler.postDelayed(hideViewInfoRunnable, HIDE_CONTROLLER_TIMEOUT)
        } else {
            setCaptionUnfold()
            hideViewInfoHandler.removeCallbacks(hideViewInfoRunnable)
        }


    }

    private fun setCaptionFold() {
        binding.tvCaption.isVisible = true
        binding.tvCaptionUnfold.isVisible = false
    }

    private fun setCaptionUnfold() {
        binding.tvCaption.isVisible = false
        binding.tvCaptionUnfold.isVisible = true
    }

    /**
     * Hiding the overlay also folds the caption, so it reappears collapsed.
     */
    private fun observeShowViewInfo() {
        viewModel.getIsShowViewInfo().observe(this) {
            showViewInfo(it)
            binding.btnPlayOrPause.isVisible = it
            if (!it) {
                setCaptionFold()
            }
        }
    }

    /**
     * Returns a new listener object on each call.
     */
    private fun playbackStateListener() = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    if (firstLoad) {
                        firstLoad = false
                        initVideoDurationText()
                        initTimeBar()
                    }

                }
                // At the end the player rewinds to 0 and pauses, and the overlay is shown with the
                // play icon without a hide timer, ready for replay.
                Player.STATE_ENDED -> {
                    exoPlayer?.apply {
                        setPlayerPlayPauseUI(false)
                        seekTo(0)
                        pause()
                        viewModel.setShowViewInfo(true)
                    }
                }
            }
        }
    }

    /**
     * Both values here are in milliseconds, while initView formatted seconds.
     */
    private fun initVideoDurationText() {
        val positionText = TimeUtils.getTimeFromMilli(0L)
        val durationText = TimeUtils.getTimeFromMilli(exoPlayer?.duration ?: 0L)
        binding.tvDuration.text = durationText
        binding.tvPosition.text = positionText
    }

    /**
     * While the player is buffering, a tap pauses instead of playing. Only a play re-arms the hide
     * timer, so pausing leaves the overlay visible.
     */
    private fun playOrPause() {
        exoPlayer?.let {
            hideViewInfoHandler.removeCallbacks(hideViewInfoRunnable)
            if (!it.isPlaying && !it.isPlayerBuffering()) {
                it.play()
                hideViewInfoHandler.postDelayed(hideViewInfoRunnable, HIDE_CONTROLLER_TIMEOUT)
            } else {
                it.pause()
            }
            // The icon follows the player's isPlaying value read after the call.
            setPlayerPlayPauseUI(it.isPlaying)
        }
    }

    /**
     * Kept so onBackPressed can dismiss the dialog while it is showing.
     */
    private var reDownloadDialog: ConfirmDialog? = null
    /**
     * Each call builds a new dialog and replaces the stored reference. The positive callback
     * checks the network again because time may pass while the dialog is open.
     */
    fun reDownload(reel: MediaPagingItem) {
        ConfirmDialog.newInstance(
            title = getString(R.string.download_file),
            message = getString(
                R.string.down_load_again_message
            ),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.cancel),
            positiveCallback = {
                if (checkNetworkReadyToDownload()) {
                    // Here mediaId is the raw reel.id and the source is the video URL, or an empty
                    // string when the URL is missing.
                    val download = MediaDownload(
                        mediaType = reel.getPostType().code,
                        sourceUrl = reel.videoUrl ?: "",
                        thumbnailUrl = reel.thumbnailSource,
                        mediaId = reel.id
                    )
                    val shortCode = reel.shortCode
                    DownloadUtils.startDownloadMedia(
                        this,
                        download,
                        shortCode
                    )
                    // Hides the warning and shows the pending animation at once, before any
                    // download event arrives.
                    binding.btnRedownload.visibility = View.GONE
                    binding.tvWarning.visibility = View.GONE
                    binding.pending.layoutAnimPending.visibility = View.VISIBLE
                }
            },
            negativeCallback = {
            }
        ).also { reDownloadDialog = it }.run {
            if (!isAdded) {
                show(supportFragmentManager, "CONFIRM_DIALOG")
            }
        }
    }

    /**
     * Queues one file for the reel. isVideo is true only when the post type code equals
     * SINGLE_VIDEO's, and the owner is stamped with the current time as lastVisitedTime.
     */
    fun downloadReel(reel: MediaPagingItem) {
        val shortCode = reel.shortCode
        val postType = reel.getPostType().code
        val title = reel.caption ?: ""
        val thumbnail = reel.thumbnailSource
        val urlFile = URLFile(
            mediaId = URLUtils.getDetailMediaIdFrom(reel.id),
            url = reel.videoUrl ?: "",
            thumbnailUrl = reel.thumbnailSource,
            isVideo = reel.getPostType().code == PostType.SINGLE_VIDEO.code
        )
        val files = arrayListOf(urlFile)
        val totalFiles = 1
        val owner = User(
            userName = reel.user.username,
            userId = reel.user.id,
            fullName = reel.user.fullName,
            avatar = reel.user.avatar,
            lastVisitedTime = System.currentTimeMillis()
        )
        DownloadUtils.startDownload(
            context = this,
            shortCode = shortCode,
            postType = postType,
            caption = title,
            thumbnailUrl = thumbnail,
            listUrl = files,
            totalMediaCount = totalFiles,
            user = owner,
            contentType = ContentType.REELS.code
        )
        // The pending animation stays until the downloading or end events switch the layout.
        binding.btnDownload.visibility = View.GONE
        binding.progress.layoutProgressBar.visibility = View.GONE
        binding.pending.layoutAnimPending.visibility = View.VISIBLE
    }

    /**
     * Releasing and then nulling the field makes the pollers fall back to 0.
     */
    private fun releasePlayer() {
        exoPlayer?.apply {
            removeListener(playbackStateListener())
            release()
        }
        exoPlayer = null
    }

    /**
     * Back first closes a showing re-download dialog and only finishes the activity when none is
     * added.
     */
    override fun onBackPressed() {
        if (reDownloadDialog != null && reDownloadDialog?.isAdded == true) {
            reDownloadDialog?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The player is released before super.onDestroy.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * true only in STATE_BUFFERING; playOrPause uses it to choose pause over play.
     */
    private fun Player.isPlayerBuffering() = playbackState == Player.STATE_BUFFERING


    private fun showViewInfo(isVisible: Boolean) {
        binding.ctBottom.isVisible = isVisible
    }

    private fun showViewController(isVisible: Boolean) {
        binding.ctController.isVisible = isVisible
    }


    /**
     * Fed by the 200 ms playback poll.
     */
    private fun updateTimeBarPosition(position: Long) {
        binding.playerTimeBar.setPosition(position)
    }

    /**
     * Fed by the 500 ms buffer poll.
     */
    private fun updateTimeBarBufferPosition(position: Long) {
        binding.playerTimeBar.setBufferedPosition(position)
    }

    /**
     * Position arrives in milliseconds, so it uses the millisecond formatter.
     */
    private fun updateCurrentTimeText(position: Long) {
        val positionText = TimeUtils.getTimeFromMilli(position)
        binding.tvPosition.text = positionText
    }

    companion object {
        /**
         * Overlay auto-hide delay: 6000 ms, that is 6 seconds.
         */
        private const val HIDE_CONTROLLER_TIMEOUT = 6000L
    }

}
