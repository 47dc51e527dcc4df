/*
 * Shared empty callback usable wherever a () -> Unit action is required.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.base

val toggleRetryNoOp: () -> Unit = { }
