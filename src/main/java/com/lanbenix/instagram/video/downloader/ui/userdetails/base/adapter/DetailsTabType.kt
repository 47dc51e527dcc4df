package com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter

/**
 * Codes equal the UserDetailsPagerAdapter page indexes; only stories load without paging.
 */
enum class DetailsTabType(val code: Int, val isNonPaging: Boolean = false) {
    POST(0),
    DYNAMIC_STORY(1, true),
    REELS(2),
    TAGGED(3)
}
