/*
 * A singleton () -> Unit callback whose empty invoke body has no effect.
 */
package com.lanbenix.instagram.video.downloader.ui.download

object FilePathDialogCallback : () -> Unit {
  override fun invoke() {

  }
}
