package com.lanbenix.instagram.video.downloader.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.updatePadding

/**
 * Hidden views get hiddenState: GONE unless told otherwise, or View.INVISIBLE to keep their space.
 */
fun View.setVisible(isVisible: Boolean, hiddenState: Int = View.GONE) {
    visibility = if (isVisible) View.VISIBLE else hiddenState
}

/**
 * Replaces only the top padding; the other sides keep theirs.
 */
fun View.setPaddingTop(top: Int) = updatePadding(top = top)

fun View.setPaddingBottom(bottom: Int) = updatePadding(bottom = bottom)

/**
 * Closes the soft keyboard of the window this view is attached to.
 */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * One factor for alpha and both scales: 0 is invisible and shrunk to nothing, 1 is the full view.
 */
fun View.setAlphaScaleBySize(size: Float) {
    alpha = size
    scaleX = size
    scaleY = size
}
