/*
 * Tab kinds with numeric codes; only DYNAMIC_STORY is marked non-paging.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base.adapter

enum class DetailsTabType(val code: Int, private val nonPaging: Boolean = false) {
    POST(0),
    DYNAMIC_STORY(1, true),
    REELS(2),
    TAGGED(3);

    fun isNonPaging() = nonPaging
}
