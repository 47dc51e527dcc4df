/*
 * PostNodeData holds one post node that Gson builds from JSON, along with local selection and
 * download fields that Gson does not fill. It is Parcelable through a hand-written writeToParcel
 * and a matching Parcel constructor, and the two must read and write fields in exactly the same
 * order. The nested ImageResource, PostMedia and PreviewLike types follow the same pattern, and
 * the parent parcels them inline. The extension functions at the end turn a parsed node, its
 * owner, its images and its sidecar children into MediaPagingItem, MediaPagingUser,
 * MediaPagingImage and MediaPagingContent values.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import android.os.Parcel
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.google.gson.annotations.SerializedName
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingContent
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingImage
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingUser
import kotlinx.parcelize.parcelableCreator

data class PostNodeData(
    @SerializedName("id")
    val id: String,
    @SerializedName("display_url")
    val displayUrl: String,
    @SerializedName("display_resources")
    val displayResources: List<ImageResource>?,
    @SerializedName("thumbnail_resources")
    val thumbnailResources: List<ImageResource>?,
    @SerializedName("thumbnail_src")
    val thumbnailSource: String,
    @SerializedName("__typename")
    val postTypeName: String,
    @SerializedName("is_video")
    val isVideo: Boolean,
    @SerializedName("edge_media_to_caption")
    val caption: PostCaptionResponse,
    @SerializedName("owner")
    val owner: PostOwnerResponse,
    @SerializedName("shortcode")
    val shortCode: String,
    @SerializedName("video_url")
    val videoUrl: String?,
    @SerializedName("has_audio")
    val hasAudio: Boolean?,
    @SerializedName("edge_sidecar_to_children")
    val postMedia: PostMedia?,
    @SerializedName("taken_at_timestamp")
    val timestamp: Long,
    @SerializedName("edge_media_preview_like")
    val previewLike: PreviewLike,
    // Local download/selection state, skipped by Gson
    @Transient
    var isSelected: Boolean = false,
    @Transient
    var downloadState: DownloadState,
    @Transient
    var progress: Int = 0,
    @Transient
    var max: Int = 0,
) : Parcelable {
    /**
     * Reads fields back in the order writeToParcel wrote them. A nullable value is preceded by a
     * 0/1 flag int: a null displayResources is written as 0 alone, and a two-item list is written
     * as 1, 2, then two url/width/height triples. Caption, owner, previewLike and downloadState
     * have no flag, so they are always present in the parcel. Each readString()!! throws if a null
     * string was written there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else {
            // The size is read only after the flag was 1. List calls the lambda once per index in
            // order, so the elements come off the parcel one after another.
            val size = parcel.readInt()
            List(size) { ImageResource(parcel) }
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            List(size) { ImageResource(parcel) }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        PostCaptionResponse.CREATOR.createFromParcel(parcel),
        parcelableCreator<PostOwnerResponse>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else PostMedia(parcel),
        parcel.readLong(),
        PreviewLike(parcel),
        parcel.readInt() != 0,
        parcelableCreator<DownloadState>().createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
    )

    /**
     * Any field added, removed or reordered here must be changed in the same position in the
     * Parcel constructor. Otherwise every later read lands on the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayUrl)
        if (displayResources == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(displayResources.size)
            displayResources.forEach { it.writeToParcel(parcel, flags) }
        }
        if (thumbnailResources == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(thumbnailResources.size)
            thumbnailResources.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(thumbnailSource)
        parcel.writeString(postTypeName)
        parcel.writeInt(if (isVideo) 1 else 0)
        caption.writeToParcel(parcel, flags)
        owner.writeToParcel(parcel, flags)
        parcel.writeString(shortCode)
        // writeString accepts null and readString returns it, so videoUrl needs no presence flag.
        parcel.writeString(videoUrl)
        // The nullable Boolean takes two ints: 0 means null, while 1 followed by 1 or 0 means true
        // or false.
        if (hasAudio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasAudio) 1 else 0)
        }
        if (postMedia == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            postMedia.writeToParcel(parcel, flags)
        }
        parcel.writeLong(timestamp)
        previewLike.writeToParcel(parcel, flags)
        parcel.writeInt(if (isSelected) 1 else 0)
        (downloadState ?: DownloadState.NOT_DOWNLOADED).writeToParcel(parcel, flags)
        parcel.writeInt(progress)
        parcel.writeInt(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<PostNodeData> {
        override fun createFromParcel(parcel: Parcel): PostNodeData {
            return PostNodeData(parcel)
        }

        override fun newArray(size: Int): Array<PostNodeData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * ImageResource is one size variant of an image, taken from src, config_width and
     * config_height. It is parceled as url, width, height with no flags, so url must not be null.
     */
    data class ImageResource(
        @SerializedName("src")
        val url: String,
        @SerializedName("config_width")
        val width: Int,
        @SerializedName("config_height")
        val height: Int,
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeInt(width)
            parcel.writeInt(height)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ImageResource> {
            override fun createFromParcel(parcel: Parcel): ImageResource {
                return ImageResource(parcel)
            }

            override fun newArray(size: Int): Array<ImageResource?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * PostMedia holds the child edges of a multi-item post. It is parceled as a count followed by
     * each edge. The parent's flag, not this type, handles an absent PostMedia.
     */
    data class PostMedia(
        @SerializedName("edges")
        val edges: List<PostMediaNodeData>,
    ) : Parcelable {
        /**
         * The count is read first. The edges are then read in sequence, matching the forEach order
         * in writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { PostMediaNodeData.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(edges.size)
            edges.forEach { it.writeToParcel(parcel, flags) }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PostMedia> {
            override fun createFromParcel(parcel: Parcel): PostMedia {
                return PostMedia(parcel)
            }

            override fun newArray(size: Int): Array<PostMedia?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * PreviewLike only wraps the like count and is parceled as a single int.
     */
    data class PreviewLike(
        @SerializedName("count")
        val count: Int
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(count)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PreviewLike> {
            override fun createFromParcel(parcel: Parcel): PreviewLike {
                return PreviewLike(parcel)
            }

            override fun newArray(size: Int): Array<PreviewLike?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Absent displayResources become an empty list, but absent postMedia leaves listMedia null. Caption
 * is the first caption edge's text, or null when there are none. The unnamed null, null and
 * NOT_DOWNLOADED arguments depend on MediaPagingItem's parameter order.
 */
fun PostNodeData.toMediaPagingItem(): MediaPagingItem {
    // postType is resolved from the raw __typename string through PostTypeName.getPostType.
    // isSelected is carried over, but the node's own downloadState, progress and max are not: the
    // result always starts as NOT_DOWNLOADED.
    return MediaPagingItem(
        id = id,
        isVideo = isVideo,
        shortCode = shortCode,
        postType = PostTypeName.getPostType(typeName = postTypeName),
        takenAt = timestamp,
        likeCount = previewLike.count,
        thumbnailSource = thumbnailSource,
        images = displayResources?.map {
            MediaPagingImage(
                it.url,
                it.width,
                it.height
            )
        } ?: emptyList(),
        user = owner.toMediaPagingUser(),
        listMedia = postMedia?.edges?.map { it.toMediaPagingContent() },
        caption = caption.edges.firstOrNull()?.node?.text,
        videoUrl = videoUrl,
        null,
        null,
        isSelected = isSelected,
        DownloadState.NOT_DOWNLOADED,
    )
}

/**
 * Maps an ImageResource field for field and in position order onto MediaPagingImage.
 */
fun PostNodeData.ImageResource.toMediaPagingImage(): MediaPagingImage {
    return MediaPagingImage(
        url,
        width,
        height
    )
}

/**
 * Only ownerId and username come from the response. The two remaining positional arguments are
 * passed as empty strings.
 */
fun PostOwnerResponse.toMediaPagingUser(): MediaPagingUser {
    return MediaPagingUser(
        id = ownerId,
        username = username,
        "",
        "",
    )
}

/**
 * toMediaPagingItem calls this once per sidecar edge. It reads nodeData's displayResources without
 * a null check, unlike the parent's nullable list, and copies hasAudio and videoUrl as they are,
 * nulls included.
 */
fun PostMediaNodeData.toMediaPagingContent(): MediaPagingContent {
    return MediaPagingContent(
        id = nodeData.id,
        displayUrl = nodeData.displayUrl,
        images = nodeData.displayResources.map {
            MediaPagingImage(
                it.url,
                it.width,
                it.height
            )
        },
        isVideo = nodeData.isVideo,
        hasAudio = nodeData.hasAudio,
        videoUrl = nodeData.videoUrl,
    )
}
