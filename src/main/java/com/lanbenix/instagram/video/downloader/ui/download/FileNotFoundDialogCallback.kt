/*
 * A shared no-argument callback object whose invoke does nothing when called.
 */
package com.lanbenix.instagram.video.downloader.ui.download

object FileNotFoundDialogCallback : () -> Unit {
  override fun invoke() {}

}
