/*
 * Ends the download animation in three steps: it hides the animation view and clears the
 * activity's playing flag. It then publishes an update event on RxBus.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import android.view.View
import com.lanbenix.instagram.video.downloader.databinding.ActivityMainBinding
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent

internal class HideDownloadAnimationAction(
    private val binding: ActivityMainBinding,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        binding.viewDownloadAnimation.visibility = View.GONE
        activity.setDownloadAnimationPlayingState(false)
        // Subscribers elsewhere receive this event with true only after the view is hidden and the
        // flag cleared.
        RxBus.publish(RxEvent.EventUpdateRecentUnseenDownloadedPost(true))
    }
}
