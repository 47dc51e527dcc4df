/*
 * Turns a collection Post from the API into the details screen's user, post and media models by
 * handing each conversion to CollectionTransformer. Context, database helper and disposable set
 * are passed to BaseDetailsUseCase, and only the short code is kept here, for building the
 * PostExt.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails

import android.content.Context

import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsUseCase
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.transform.collection.CollectionTransformer

import io.reactivex.rxjava3.disposables.CompositeDisposable

class CollectionDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val shortCode: String
) : BaseDetailsUseCase(
    context, dbHelper, subscription
) {
    fun transformToUserExt(apiCollection: Post): UserExt {
        return CollectionTransformer.transformToUserExt(apiCollection)
    }

    fun transformToPostExt(apiCollection: Post): PostExt {
        return CollectionTransformer.transformToPostExt(apiCollection, shortCode)
    }

    /**
     * dbCollection may be null; the view model passes null when the database has no row for this
     * short code, so media is then built from the API post alone.
     */
    fun transformToListMediaExt(
        apiCollection: Post,
        dbCollection: PostAndUserWithMedia?
    ): List<MediaExt> {
        return CollectionTransformer.transformToListMediaExt(apiCollection, dbCollection)
    }
}
