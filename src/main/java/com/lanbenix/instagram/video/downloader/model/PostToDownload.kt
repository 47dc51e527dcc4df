/*
 * Pairs a Post with mutable download status and the BaseDownloadTask list that carries out its
 * transfers.
 */
package com.lanbenix.instagram.video.downloader.model

import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.liulishuo.filedownloader.BaseDownloadTask

data class PostToDownload(
    val post: Post,
    var downloadState: DownloadState,
    var progress: Int,
    var max: Int,
    val listUrlInfo: ArrayList<BaseDownloadTask> = arrayListOf()
)
