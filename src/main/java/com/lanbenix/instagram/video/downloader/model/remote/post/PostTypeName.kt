/*
 * Maps a post's type name string to an integer PostType code, where each of the three known names
 * picks its own code.
 */
package com.lanbenix.instagram.video.downloader.model.remote.post

import com.lanbenix.instagram.video.downloader.model.dto.PostType

enum class PostTypeName(val typeName: String) {
    GRAPH_SIDECAR("GraphSidecar"),
    GRAPH_IMAGE("GraphImage"),
    GRAPH_VIDEO("GraphVideo"),
    ;

    companion object {
        /**
         * Any other name, such as "GraphReel", falls back to the single-image code rather than
         * failing.
         */
        fun getPostType(typeName: String): Int {
            return when (typeName) {
                GRAPH_SIDECAR.typeName -> PostType.CAROUSEL.code
                GRAPH_IMAGE.typeName -> PostType.SINGLE_IMAGE.code
                GRAPH_VIDEO.typeName -> PostType.SINGLE_VIDEO.code
                else -> PostType.SINGLE_IMAGE.code
            }
        }
    }
}
