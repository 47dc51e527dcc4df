/*
 * Lists the download-list filter chips, each with its FilterType group, a string resource title, a
 * predicate over Post and a mutable selection flag. Date chips test downloadedAt, media chips
 * decode postType through PostType, and post-type chips decode contentType through ContentType.
 * Error reads hasMediaDownloadFailed instead. Because isSelected is a var on each enum constant,
 * selection is state shared by all code that uses the enum.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter

import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.util.datetime.DateTimeChecker

/**
 * The default filter accepts every post, so Custom, AtoZ and ZtoA let every post through their
 * predicate, and All does the same explicitly. Each constant starts unselected. Error sits in the
 * BY_POST_TYPE group but never reads contentType, so a failed post can match Error as well as one
 * of Post, Highlight, Story or Reel. Photo and Video match only single-image or single-video
 * types, not CAROUSEL.
 */
enum class FilterChip(
    val type: FilterType,
    val title: Int,
    val filter: (Post) -> Boolean = { true },
    var isSelected: Boolean = false,
) {
    // Date
    All(
        FilterType.BY_DATE,
        R.string.all_date,
        filter = { true },
    ),
    Today(
        FilterType.BY_DATE,
        R.string.today,
        filter = { post -> DateTimeChecker.isToday(post.downloadedAt) },
    ),
    Yesterday(
        FilterType.BY_DATE,
        R.string.yesterday,
        filter = { post -> DateTimeChecker.isYesterday(post.downloadedAt) },
    ),
    LastWeek(
        FilterType.BY_DATE,
        R.string.last_week,
        filter = { post -> DateTimeChecker.isLastWeek(post.downloadedAt) },
    ),
    LastMonth(
        FilterType.BY_DATE,
        R.string.last_month,
        filter = { post -> DateTimeChecker.isLast30Days(post.downloadedAt) }
    ),
    Custom(FilterType.BY_DATE, R.string.custom),

    // Name
    AtoZ(FilterType.BY_NAME, R.string.by_name_desc),
    ZtoA(FilterType.BY_NAME, R.string.by_name_asc),

    // Media type
    Photo(
        FilterType.BY_MEDIA_TYPE,
        R.string.photo,
        filter = { post -> PostType.getPostTypeFromCode(post.postType).isSingleImage() }
    ),
    Video(
        FilterType.BY_MEDIA_TYPE,
        R.string.video,
        filter = { post -> PostType.getPostTypeFromCode(post.postType).isSingleVideo() }
    ),
    Audio(
        FilterType.BY_MEDIA_TYPE,
        R.string.audio,
        filter = { post -> PostType.getPostTypeFromCode(post.postType).isAudio() }),
    CAROUSEL(
        FilterType.BY_MEDIA_TYPE,
        R.string.carousel,
        filter = { post -> PostType.getPostTypeFromCode(post.postType).isCarousel() }
    ),

    // Post type
    Post(
        FilterType.BY_POST_TYPE,
        R.string.post,
        filter = { post -> ContentType.getContentType(post.contentType).isPost() }
    ),
    Highlight(
        FilterType.BY_POST_TYPE,
        R.string.hightlight,
        filter = { post -> ContentType.getContentType(post.contentType).isHighlightStory() }
    ),
    Story(
        FilterType.BY_POST_TYPE,
        R.string.story,
        filter = { post -> ContentType.getContentType(post.contentType).isDynamicStory() }
    ),
    Reel(
        FilterType.BY_POST_TYPE,
        R.string.reel,
        filter = { post -> ContentType.getContentType(post.contentType).isReel() }
    ),
    Error(
        FilterType.BY_POST_TYPE,
        R.string.error,
        filter = { post -> post.hasMediaDownloadFailed }
    );
}
