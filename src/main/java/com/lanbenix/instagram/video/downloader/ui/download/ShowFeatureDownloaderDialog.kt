package com.lanbenix.instagram.video.downloader.ui.download

import android.widget.PopupWindow
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Resolves the post's audio file path, then updates the popup on the main thread.
suspend fun DownloadActivity.showFeatureDownloaderDialog(
  viewModel: DownloadViewModel,
  post: PostWithUser,
  popupWindow: PopupWindow
) {
  val filePath = viewModel.checkAudioFilePath(post)
  // PopupWindow must be updated on the main thread, so only the popup call switches; the path
  // lookup runs in the caller's context.
  withContext(Dispatchers.Main) {
    showFilePathWithFallback(this@showFeatureDownloaderDialog, filePath, popupWindow)
  }
}
