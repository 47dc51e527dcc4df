/*
 * Groups the filter chips by date, name, post type or media type.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter

enum class FilterType {
    BY_DATE, BY_NAME, BY_POST_TYPE, BY_MEDIA_TYPE
}
