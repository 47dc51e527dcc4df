/*
 * Function-object wrapper that calls the supplied already-exists callback unchanged.
 */
package com.lanbenix.instagram.video.downloader.ui.main

private class CheckMediaExistOnAlreadyExists(
    private val onAlreadyExists: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAlreadyExists()
    }
}
