// Stand-in for SwipeRevealLayout (com.apachat.swipereveallayout, not served): keeps the open or
// closed state of recycled SwipeLayouts per item id.
package com.apachat.swipereveallayout.core

class ViewBinder {
    private val openIds = mutableSetOf<String>()
    private val layouts = mutableMapOf<String, SwipeLayout>()
    private var openOnlyOne = false

    /** When true, opening one layout closes every other. */
    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    /** Gives the (possibly recycled) layout the state last held by id. */
    fun bind(layout: SwipeLayout, id: String) {
        layouts.values.remove(layout)
        layouts[id] = layout
        layout.onStateChanged = null
        layout.moveTo(id in openIds, animate = false)
        layout.onStateChanged = { open ->
            if (open) {
                if (openOnlyOne) {
                    openIds.clear()
                    layouts.forEach { (otherId, other) -> if (otherId != id) other.moveTo(false, animate = true) }
                }
                openIds += id
            } else {
                openIds -= id
            }
        }
    }
}
