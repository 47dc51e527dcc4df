// Stand-in for the local circleprogressbar module (not in the sources): a determinate ProgressBar
// that draws the platform's horizontal bar, not a circle. The app uses only max and progress.
package com.example.circleprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
