/*
 * Supplies a ViewPager2 with four fixed profile pages (posts, stories, reels and tagged), creating
 * a new fragment through its newInstance factory each time the pager asks for a position. The
 * index constants tie each position to its fragment and must stay consistent with ITEM_COUNT.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanbenix.instagram.video.downloader.ui.userdetails.post.UserPostFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.reels.UserReelsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.story.UserStoriesFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.tagged.UserTaggedFragment

class UserDetailsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    companion object {
        const val POST_PAGE_INDEX = 0
        const val STORY_PAGE_INDEX = 1
        const val REELS_PAGE_INDEX = 2
        const val TAGGED_PAGE_INDEX = 3
        /**
         * Must equal the number of pages; raising it without adding a branch would show extra
         * tagged pages.
         */
        const val ITEM_COUNT = 4
    }

    /**
     * Any position other than 0 to 2 falls to the else branch, so position 3 and any out-of-range
     * value produce UserTaggedFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            POST_PAGE_INDEX -> UserPostFragment.newInstance()
            STORY_PAGE_INDEX -> UserStoriesFragment.newInstance()
            REELS_PAGE_INDEX -> UserReelsFragment.newInstance()
            else -> UserTaggedFragment.newInstance()
        }
    }

    override fun getItemCount(): Int {
        return ITEM_COUNT
    }
}
