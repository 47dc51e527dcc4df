// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): a plain ImageView, without
// pinch zoom; the app calls no zoom API.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr)
