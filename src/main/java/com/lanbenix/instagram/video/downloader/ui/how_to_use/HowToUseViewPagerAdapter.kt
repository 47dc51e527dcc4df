/*
 * Supplies the how-to pager's two pages: position 0 creates SeparatelyFragment, and any other
 * position creates StoryBatchFragment.
 */
package com.lanbenix.instagram.video.downloader.ui.how_to_use

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanbenix.instagram.video.downloader.ui.how_to_use.separately.SeparatelyFragment
import com.lanbenix.instagram.video.downloader.ui.how_to_use.story_batch.StoryBatchFragment

class HowToUseViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return ITEM_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) SeparatelyFragment.newInstance() else StoryBatchFragment.newInstance()
    }

    companion object {
        /**
         * Must equal the number of tab titles in HowToUseActivity.
         */
        const val ITEM_COUNT = 2
    }
}
