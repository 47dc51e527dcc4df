/*
 * Lists five playback speeds from 0.5x to 3.0x, each pairing a float rate with its display label.
 */
package com.lanbenix.instagram.video.downloader.model.dto

enum class VideoSpeedOption(val value: Float, val displayName: String) {
    S0_5X(0.5f, "0.5x"),
    S1_0X(1.0f, "1.0x"),
    S1_5X(1.5f, "1.5x"),
    S2_0X(2.0f, "2.0x"),
    S3_0X(3.0f, "3.0x")
}
