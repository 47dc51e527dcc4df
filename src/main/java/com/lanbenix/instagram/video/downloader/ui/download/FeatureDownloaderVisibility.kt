/*
 * Sets which actions the download dialog shows: audio extraction follows hasAudio, while repost,
 * share and copy text always show.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import com.lanbenix.instagram.video.downloader.databinding.DialogDownloadScreenBinding
import com.lanbenix.instagram.video.downloader.extension.setVisible

private fun applyFeatureVisibility(binding: DialogDownloadScreenBinding, hasAudio: Boolean) {
    binding.tvExtractAudio.setVisible(hasAudio)
    binding.tvRepost.setVisible(true)
    binding.tvShare.setVisible(true)
    binding.tvCopyText.setVisible(true)
    // The check-where entry stays hidden whatever the input.
    binding.tvCheckWhere.setVisible(false)
}
