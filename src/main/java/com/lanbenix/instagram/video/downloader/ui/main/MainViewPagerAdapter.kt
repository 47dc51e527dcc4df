/*
 * Supplies the two main pages to a ViewPager2, with home at index 0 and the browser at index 1,
 * creating a fresh fragment each time a position is requested.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanbenix.instagram.video.downloader.ui.main.browser.FragmentBrowserMain
import com.lanbenix.instagram.video.downloader.ui.main.home.FragmentHomeMain

class MainViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = ITEM_COUNT

    /**
     * Any position other than HOME_PAGE_INDEX yields the browser page.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == HOME_PAGE_INDEX) FragmentHomeMain.newInstance()
        else FragmentBrowserMain.newInstance()

    companion object {
        // Must equal the number of pages createFragment can produce.
        const val ITEM_COUNT = 2
        const val HOME_PAGE_INDEX = 0
        const val BROWSER_PAGE_INDEX = 1
    }
}
