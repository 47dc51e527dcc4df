/*
 * Shows a popup menu with five playback-speed options, highlighting the one matching currentSpeed
 * with a selected state and a 16sp text size. Tapping an option reports its VideoSpeedOption
 * through onSpeedChangeCallback and marks that view selected; the popup does not dismiss itself.
 * show places the popup at a position derived from the anchor's window coordinates.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.lanbenix.instagram.video.downloader.databinding.DialogChangeVideoSpeedBinding
import com.lanbenix.instagram.video.downloader.extension.dpToPx
import com.lanbenix.instagram.video.downloader.model.dto.VideoSpeedOption

class VideoSpeedMenu(
    private val activity: Activity,
    private val anchorView: View,
    private val currentSpeed: Float,
    private val onSpeedChangeCallback: (speed: VideoSpeedOption) -> Unit
) :
    PopupWindow() {

    /**
     * Inflated with the activity's inflater on first use, which happens in init when contentView
     * is assigned.
     */
    private val binding by lazy { DialogChangeVideoSpeedBinding.inflate(activity.layoutInflater) }

    init {
        contentView = binding.root
        isFocusable = true
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT

        with(binding) {
            // Each tap marks only the tapped view as selected and leaves the other options'
            // selected state as it was.
            tv05x.setOnClickListener {
                setSpeed(VideoSpeedOption.S0_5X)
                tv05x.isSelected = true
            }
            tv10x.setOnClickListener {
                setSpeed(VideoSpeedOption.S1_0X)
                tv10x.isSelected = true
            }
            tv15x.setOnClickListener {
                setSpeed(VideoSpeedOption.S1_5X)
                tv15x.isSelected = true
            }
            tv20x.setOnClickListener {
                setSpeed(VideoSpeedOption.S2_0X)
                tv20x.isSelected = true
            }
            tv30x.setOnClickListener {
                setSpeed(VideoSpeedOption.S3_0X)
                tv30x.isSelected = true
            }
        }
        setCurrentSpeedUI()
    }

    private fun setSpeed(speed: VideoSpeedOption) {
        onSpeedChangeCallback(speed)
    }

    private fun setCurrentSpeedUI() {
        with(binding) {
            // Uses exact float equality against each option's value, so a speed such as 1.25f
            // matches no branch and leaves every option unhighlighted.
            when (currentSpeed) {
                VideoSpeedOption.S0_5X.value -> {
                    tv05x.isSelected = true
                    tv05x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }

                VideoSpeedOption.S1_0X.value -> {
                    tv10x.isSelected = true
                    tv10x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }

                VideoSpeedOption.S1_5X.value -> {
                    tv15x.isSelected = true
                    tv15x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }

                VideoSpeedOption.S2_0X.value -> {
                    tv20x.isSelected = true
                    tv20x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }

                VideoSpeedOption.S3_0X.value -> {
                    tv30x.isSelected = true
                    tv30x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }
        }
    }

    fun show() {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // Halves the anchor's window coordinates. For example, an anchor at (400, 1200) with 160dp
        // converting to 480px gives x = 200 and y = 600 - 480 = 120.
        val x = location[0] / 2
        val y =
            location[1] / 2 - 160f.dpToPx(activity)
        showAtLocation(anchorView, Gravity.START, x, y)
    }
}
