package com.lanbenix.instagram.video.downloader.util

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The same enforcer instance handles both touch and scroll events.
 */
fun RecyclerView.enforceSingleScrollDirection() {
    val enforcer = SingleScrollDirectionEnforcer()
    this.addOnItemTouchListener(enforcer)
    this.addOnScrollListener(enforcer)
}

// ViewPager2 keeps its RecyclerView as the first child
val ViewPager2.recyclerView: RecyclerView
    get() = this[0] as RecyclerView
