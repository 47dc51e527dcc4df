/*
 * Defines a closed set of argument bundles, one variant per case, which callers build and hand to
 * receivers that branch on the concrete type. Because the hierarchy is sealed, a when over
 * BaseInput or BaseDetailsInput can be exhaustive without an else branch. Every variant except
 * NoInput carries an Application. Many variants add nullable model objects, so receivers must
 * handle a null user, post or media list.
 */
package com.lanbenix.instagram.video.downloader.base

import android.app.Application
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.StoryMediaExt
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt

sealed class BaseInput {

    /**
     * A singleton variant with no payload, for cases that need no arguments; as an object, every
     * reference to it is the same instance.
     */
    object NoInput : BaseInput()

    data class MainInput(val application: Application): BaseInput()

    data class CollectionInput(val application: Application): BaseInput()

    data class DownloadInput(val application: Application): BaseInput()

    data class PostsAndStoriesInput(val application: Application, val user: User?): BaseInput()

    data class StoryHighlightInput(val application: Application,
        val highlightId: String,
        val user: User?): BaseInput()

    /**
     * Each subclass passes its own application parameter up as baseApplication, so code handling
     * any details variant can read the Application there without knowing the concrete type.
     */
    sealed class BaseDetailsInput(val baseApplication: Application): BaseInput() {
        data class PostDetailInput(
            val application: Application,
            val user: User?,
            val post: MediaPagingItem?,
            val isTaggedPost: Boolean,
        ): BaseDetailsInput(application)

        /**
         * postShortCode is non-null even when post is null, so a shortcode is present in every
         * instance.
         */
        data class DownloadDetailsInput(
            val application: Application,
            val postShortCode: String,
            val post: PostAndUserWithMedia?,
        ): BaseDetailsInput(application)

        data class CollectionDetailsInput(
            val application: Application,
            val postShortCode: String,
            val myPost: Post?
        ): BaseDetailsInput(application)

        /**
         * Nothing here checks that pos falls within highlightMedias or that the list is non-null;
         * receivers must check both.
         */
        data class HighLightDetailInput(
            val application: Application,
            val pos: Int,
            val highlightMedias: ArrayList<StoryMediaExt>?,
            val user: User?
        ): BaseDetailsInput(application)

        data class DynamicStoryDetailInput(
            val application: Application,
            val storyMediaItem: StoryMediaExt?,
            val dynamicStoryMedias: ArrayList<StoryMediaExt>?,
            val user: User?,
        ): BaseDetailsInput(application)
    }

    data class WatchVideoInput(val application: Application, val video: MediaExt?): BaseInput()

    data class SettingsInput(val application: Application): BaseInput()

    data class ReelDetailInput(val application: Application, val reel: MediaPagingItem?): BaseInput()

    data class FavouriteInput(val application: Application): BaseInput()

    data class GetProInput(val application: Application): BaseInput()
}
