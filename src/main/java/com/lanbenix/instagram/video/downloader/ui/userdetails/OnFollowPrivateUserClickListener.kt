/*
 * Callback invoked with a username when a follow action is tapped.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails

interface OnFollowPrivateUserClickListener {
    fun onFollowClick(username: String)
}
