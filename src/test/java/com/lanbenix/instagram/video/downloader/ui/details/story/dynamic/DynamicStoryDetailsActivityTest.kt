/*
 * Fetches user 1001's stories through StoryRequestManager, converts them with
 * DynamicStoryTransformer as the profile's story row does, and launches
 * DynamicStoryDetailsActivity at the first story. Downloading from there must save only the story
 * on screen: one post row with one media row whose id matches the first story.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.dynamic

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.story.StoryRequestManager
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.lanbenix.instagram.video.downloader.util.transform.story.DynamicStoryTransformer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DynamicStoryDetailsActivityTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
    }

    @Test
    fun storyFromAProfileShowsItsItemsAndDownloadSavesTheCurrentOne() {
        // The profile's story row hands the screen the stories as the API answered them.
        val items = StoryRequestManager().getDynamicStoryByUser(app, "1001", CookieUtils.getCookie())
            .blockingGet().reel!!.items!!.map { it.toMediaPagingItem() }
        // The ArrayList wrap gives putExtra a serializable list it accepts.
        val stories = ArrayList(DynamicStoryTransformer.toListDynamicMediaExt(items, StoryOwner("alice", 1001L, "Alice Walker", "")))
        val intent = Intent(app, DynamicStoryDetailsActivity::class.java)
            .putExtra("normal_story_key", stories).putExtra("normal_story_media_key", stories[0])
            .putExtra("media_item_position_key", 0).putExtra("user_key", User("alice", 1001L, "Alice Walker", "", 0L))
        val screen = AppHost.launch(DynamicStoryDetailsActivity::class.java, intent).get()
        // The user's reel holds two stories, so the pager shows two pages.
        DownloadHost.idleUntil(5_000) { screen.findViewById<ViewPager2>(R.id.vp2_post_detail).adapter!!.itemCount == 2 }
        assertEquals("alice", screen.findViewById<TextView>(R.id.tv_user_name).text.toString())

        screen.findViewById<View>(R.id.btn_download_post_media).performClick()
        // The story's post row is created first (its thumbnail saved), then the download starts.
        DownloadHost.idleUntil(10_000) { shadowOf(app).peekNextStartedService() != null }
        DownloadHost.runNextDownloadService()
        // single() on both the posts and their media proves only the current story was saved.
        val saved = AppHost.db { it.postDao.getListPostWithMedia() }.single().mediaList.single()
        // The saved media is the first story, the one the screen opened at.
        assertEquals(stories[0].id, saved.mediaId)
        assertTrue(File(getFilePath(saved.filePath, app)!!).length() > 0)
    }
}
