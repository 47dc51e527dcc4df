/*
 * Function-object wrapper that calls the supplied not-exists callback unchanged.
 */
package com.lanbenix.instagram.video.downloader.ui.main

private class CheckMediaExistOnNotExists(
    private val onNotExists: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNotExists()
    }
}
