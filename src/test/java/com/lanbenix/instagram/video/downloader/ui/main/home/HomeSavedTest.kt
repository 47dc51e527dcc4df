/*
 * Checks the saved-posts preview on the Home tab. One saved post is downloaded beforehand. The
 * preview list must then fill to the collection_max_count limit, mark only the downloaded post
 * with a tick icon and open the collection screen when an item is tapped. The download runs
 * through DownloadUtils and the download service before MainActivity is launched, so the preview
 * reads a post that is already stored.
 */
package com.lanbenix.instagram.video.downloader.ui.main.home

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.collection.CollectionActivity
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeSavedTest {
    @Before
    fun setUp() = AppHost.setUp()

    @Test
    fun savedPreviewShowsTheFirstSavedPostsWithTheirDownloadedStateAndOpensTheCollection() {
        AppHost.logIn()
        // PHOTO1, the second saved post, was downloaded before.
        val image = "${AppHost.server.baseUrl}media/2002_1.png"
        // The image URL points at the test server's media folder, so the service fetches a real
        // file. One URLFile with media id 2002 becomes the post's single item.
        DownloadUtils.startDownload(app, "PHOTO1", PostType.SINGLE_IMAGE.code, "", image,
            arrayListOf(URLFile("2002", image, image, false)), 1, User("alice", 1001L, "Alice Walker", "", 0L))
        // Executes the service queued by startDownload. Without this step the post would not be
        // stored when the Home tab reads it.
        DownloadHost.runNextDownloadService()

        val main = AppHost.launch(MainActivity::class.java).get()
        val list = main.findViewById<RecyclerView>(R.id.rc_my_collection)
        // Once loaded, the preview holds exactly collection_max_count items.
        DownloadHost.idleUntil(10_000) { list.adapter!!.itemCount == main.resources.getInteger(R.integer.collection_max_count) }
        AppHost.idle(100)
        // Reads, through the Robolectric drawable shadow, the resource id a row's type icon was
        // created from, so icons can be compared by resource.
        fun typeIcon(position: Int) = shadowOf(list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<ImageView>(R.id.img_type).drawable).createdFromResId
        assertEquals(R.drawable.ic_tick_mark, typeIcon(1))
        // Position 0 is a saved post that was never downloaded, so it must show a different icon.
        assertNotEquals(R.drawable.ic_tick_mark, typeIcon(0))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(CollectionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
