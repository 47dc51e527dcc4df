/*
 * Tests the user profile screen and the screens around it. It covers reaching a profile from the
 * visited list, and paging and batch download of posts. It also covers opening reels, stories,
 * tagged posts and highlights in their viewers and downloading from each, the login and private
 * layouts, and adding and swiping away a favourite. Profiles are launched with a User in the
 * user_key extra. Every download goes through runStartedDownload, which waits for the app to queue
 * the download service and then runs it. Results are read back from the database through
 * AppDBHelper and the user dao.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_URL
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.service.DownloadService
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.ui.favourite.FavouriteActivity
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.ui.details.post.postdetails.PostDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.dynamic.DynamicStoryDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.details.story.highlight.HighlightDetailsActivity
import com.lanbenix.instagram.video.downloader.ui.highlight.StoryHighlightActivity
import com.lanbenix.instagram.video.downloader.ui.reel_detail.ReelDetailActivity
import com.lanbenix.instagram.video.downloader.ui.userdetails.base.BaseUserDetailsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.post.UserPostFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.reels.UserReelsFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.story.UserStoriesFragment
import com.lanbenix.instagram.video.downloader.ui.userdetails.tagged.UserTaggedFragment
import com.lanbenix.instagram.video.downloader.widget.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDetailsTest {
    /**
     * Fixture users: the first is inserted and used for logged-in profiles, the second for the
     * logged-out and private cases.
     */
    private val alice = User("alice", 1001L, "Alice Walker", "", 1L)
    private val bob = User("bob", 1002L, "Bob Private", "", 2L)

    @Before
    fun setUp() = AppHost.setUp()

    /**
     * Returns the activity controller rather than the activity, so a test can recreate the screen.
     */
    private fun profileScreenOf(user: User) = AppHost.launch(UserDetailsActivity::class.java,
        Intent(DownloadHost.app, UserDetailsActivity::class.java).putExtra("user_key", user))

    private fun profileOf(user: User) = profileScreenOf(user).get()

    /** Waits for the download the app starts in the background, then runs it. */
    private fun runStartedDownload() {
        val app = shadowOf(DownloadHost.app)
        // Other services may be queued ahead of the download. Any leading service that is not
        // DownloadService is removed, and the wait ends once a DownloadService start is next. With
        // nothing queued, peek returns null, the loop stops and the condition stays false, so
        // idling continues.
        DownloadHost.idleUntil {
            while (app.peekNextStartedService()?.component?.className?.let { it != DownloadService::class.java.name } == true) {
                app.nextStartedService
            }
            app.peekNextStartedService() != null
        }
        // Runs the queued download service.
        DownloadHost.runNextDownloadService()
    }

    /**
     * Throws if the user row is missing, since the !! expects it to be stored.
     */
    private fun dbUser(userId: Long) = AppHost.db { AppDBHelper(DownloadHost.app).getUserByUserId(userId) }!!

    @Test
    fun visitedUserPagesThroughPostsAndDownloadsAChosenOne() {
        AppHost.logIn()
        // Storing the user gives the Home visited list its single entry.
        AppHost.db { it.userDao.insert(alice) }
        val main = AppHost.launch(MainActivity::class.java).get()
        val visited = main.findViewById<RecyclerView>(R.id.rc_visited)
        // Waits both for the single item and for its row to be laid out, since the click needs a
        // view holder.
        DownloadHost.idleUntil { visited.adapter!!.itemCount == 1 && visited.findViewHolderForAdapterPosition(0) != null }
        visited.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Under Robolectric the click only records the started intent, so the profile is launched
        // from that same intent.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(UserDetailsActivity::class.java.name, opened.component!!.className)

        val profile = AppHost.launch(UserDetailsActivity::class.java, opened).get()
        val posts = profile.supportFragmentManager.fragments.filterIsInstance<UserPostFragment>().single()
        val grid = posts.binding.rvItem
        // The first page brings at least 15 posts.
        DownloadHost.idleUntil { grid.adapter!!.itemCount >= 15 }
        // Scrolling to the end of the first page loads the next one, from the cursor it ended at.
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        // The count reaches 22 after the second page, which adds seven to a first page of 15.
        DownloadHost.idleUntil { posts.userDetailsAdapter.itemCount == 22 }
        // The recorded requests must include one holding both the fixed query string and the
        // encoded after field set to 15.
        assertTrue(AppHost.server.requests.any { it.contains("69cba40317214236af40e7efa697781d") && it.contains("%22after%22%3A%2215%22") })

        // Back at the top, so the first three rows have view holders before they are pressed.
        grid.scrollToPosition(0)
        AppHost.idle(100)
        // A long press on PHOTO1 starts select mode with it chosen; their boxes add CAROUSEL1 and
        // VIDEO1, two posts with a video each.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.main_item).performLongClick()
        // Lets select mode show the checkboxes before they are clicked.
        AppHost.idle(100)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_select_media).performClick()
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.cb_select_media).performClick()
        val download = posts.binding.btnDownload
        // The download button enables once items are chosen.
        assertTrue(download.isEnabled)
        download.performClick()
        runStartedDownload()
        val saved = listOf("PHOTO1", "CAROUSEL1", "VIDEO1").map { code -> AppHost.db { AppDBHelper(DownloadHost.app).getPostWithMedia(code) }!! }
        assertEquals("alice", saved[0].user.userName)
        // Media counts follow the list order of one, three and one, so the carousel post saves all
        // three of its items.
        assertEquals(listOf(1, 3, 1), saved.map { it.mediaList.size })
    }

    /** The tab [T]'s grid once it holds [count] items, laid out. */
    private inline fun <reified T : BaseUserDetailsFragment> UserDetailsActivity.tab(count: Int): T {
        // single requires exactly one fragment of that tab type. The reified T is what lets
        // filterIsInstance work inside the inline function.
        val tab = supportFragmentManager.fragments.filterIsInstance<T>().single()
        // Waits for the exact item count and a laid-out first row, so that item can return a view.
        DownloadHost.idleUntil { tab.userDetailsAdapter.itemCount == count && tab.binding.rvItem.findViewHolderForAdapterPosition(0) != null }
        return tab
    }

    /**
     * The clickable area of the row at position; a view holder must exist there or the !! throws.
     */
    private fun BaseUserDetailsFragment.item(position: Int) =
        binding.rvItem.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.main_item)

    @Test
    fun reelsStoriesTaggedAndHighlightsOpenTheirViewers() {
        AppHost.logIn()
        AppHost.db { it.userDao.insert(alice) }
        val profile = profileOf(alice)
        // Each viewer starts from the intent the profile hands it.
        val opened = { shadowOf(profile).nextStartedActivity.also { AppHost.launch(Class.forName(it.component!!.className) as Class<android.app.Activity>, it) } }

        profile.tab<UserReelsFragment>(2).item(0).performClick()
        // By now a clips request must have reached the server.
        assertTrue(AppHost.server.requests.any { it.startsWith("POST /api/v1/clips/user") })
        assertEquals(ReelDetailActivity::class.java.name, opened().component!!.className)
        profile.tab<UserStoriesFragment>(2).item(1).performClick()
        assertEquals(DynamicStoryDetailsActivity::class.java.name, opened().component!!.className)
        val tagged = profile.tab<UserTaggedFragment>(1)
        tagged.item(0).performClick()
        opened().let {
            assertEquals(PostDetailsActivity::class.java.name, it.component!!.className)
            // The tagged post's viewer is told that it opened a tagged post.
            assertTrue(it.getBooleanExtra("is_tagged_post", false))
        }
        // Downloading a tagged post loads its detail first.
        val detailLoads = { AppHost.server.requests.count { it.startsWith("GET /p/CAROL1/?__a=1") } }
        val loadsBefore = detailLoads()
        tagged.item(0).performLongClick()
        AppHost.idle(100)
        tagged.binding.btnDownload.performClick()
        runStartedDownload()
        // Exactly one extra detail load for this download.
        assertEquals(loadsBefore + 1, detailLoads())
        // Both images of the carousel end up as rows.
        DownloadHost.idleUntil(5_000) { AppHost.db { AppDBHelper(DownloadHost.app).getPostWithMedia("CAROL1") }?.mediaList?.size == 2 }

        // A chosen story downloads as its day's post, "{userId}_{day}".
        val stories = profile.tab<UserStoriesFragment>(2)
        stories.item(0).performLongClick()
        AppHost.idle(100)
        stories.binding.btnDownload.performClick()
        runStartedDownload()
        // single fails unless exactly one downloaded post has a short code that starts with the
        // user's id 1001 and an underscore.
        val story = AppHost.db { AppDBHelper(DownloadHost.app).getAllDownloadedPost() }.single { it.shortCode.startsWith("1001_") }
        // Only the one chosen story is saved in that post.
        assertEquals(1, AppHost.db { AppDBHelper(DownloadHost.app).getPostWithMedia(story.shortCode) }!!.mediaList.size)

        val highlights = profile.findViewById<RecyclerView>(R.id.rv_user_highlight_stories)
        DownloadHost.idleUntil { highlights.findViewHolderForAdapterPosition(0) != null }
        highlights.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The highlight click starts StoryHighlightActivity, which is launched from the intent it
        // was given.
        val album = AppHost.launch(StoryHighlightActivity::class.java, opened()).get()
        val grid = album.findViewById<RecyclerView>(R.id.rv_highlight_stories)
        // The album has three stories, and the third row must be laid out before it is clicked.
        DownloadHost.idleUntil { grid.adapter!!.itemCount == 3 && grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(album).nextStartedActivity.let {
            assertEquals(HighlightDetailsActivity::class.java.name, it.component!!.className)
            // Launching the detail viewer from the recorded intent checks that it can start from
            // it.
            AppHost.launch(HighlightDetailsActivity::class.java, it)
        }
        // A long press selects the first story; the selection downloads under the highlight's id.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        AppHost.idle(100)
        album.findViewById<View>(R.id.btn_select_and_download).performClick()
        runStartedDownload()
        // Only the first story, id 3201, ends up in the highlight's post.
        assertEquals(listOf("3201"), AppHost.db { AppDBHelper(DownloadHost.app).getPostWithMedia("17800001") }!!.mediaList.map { it.mediaId })
    }

    @Test
    fun privateAndLoggedOutUsersShowTheirLayouts() {
        // No logIn here, so the profile shows the login layout and hides the pager.
        val loggedOutScreen = profileScreenOf(bob)
        val loggedOut = loggedOutScreen.get()
        assertEquals(View.VISIBLE, loggedOut.findViewById<View>(R.id.layout_login).visibility)
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.vp2_user_post_story).visibility)
        loggedOut.findViewById<View>(R.id.layout_login).findViewById<View>(R.id.btn_instagram_login).performClick()
        AppHost.idle(100)
        // The login button adds a LoginDialog fragment.
        assertTrue(loggedOut.supportFragmentManager.fragments.any { it is LoginDialog })
        // Recreated by a rotation, the dialog still closes when the login reaches Instagram's home.
        val dialog = loggedOutScreen.recreate().get().also { AppHost.idle(100) }
            .supportFragmentManager.fragments.filterIsInstance<LoginDialog>().single()
        // The session is set first, and then the page-finished callback is fired by hand on the
        // dialog's WebViewClient.
        AppHost.logIn()
        val web = dialog.requireView().findViewById<WebView>(R.id.webview_instagram)
        shadowOf(web).webViewClient.onPageFinished(web, INSTAGRAM_URL)
        AppHost.idle(100)
        // isAdded turning false means the dialog was dismissed and removed.
        assertFalse(dialog.isAdded)

        AppHost.db { it.userDao.insert(bob) }
        // Now stored and logged in, the second user is shown as private.
        val profile = profileOf(bob)
        val private = profile.findViewById<View>(R.id.private_user)
        // The private layout appears asynchronously.
        DownloadHost.idleUntil { private.visibility == View.VISIBLE }
        assertEquals(View.GONE, profile.findViewById<View>(R.id.vp2_user_post_story).visibility)
        // The network coming back leaves the private account's screen in place.
        AppHost.connectNetwork()
        AppHost.idle(100)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.vp2_user_post_story).visibility)
        // The follow button hands the profile to the browser tab.
        val pages = RxBus.listen(RxEvent.EventLoadPrivateUserPage::class.java).test()
        private.findViewById<TextView>(R.id.btn_instagram_follow).performClick()
        assertEquals("bob", pages.values().single().username)
        // The profile closes itself after handing the user over.
        assertTrue(profile.isFinishing)
    }

    @Test
    fun favouriteOnThenSwipedOff() {
        AppHost.logIn()
        AppHost.db { it.userDao.insert(alice) }
        val profile = profileOf(alice)
        // Clicks the favourite menu item through the activity shadow. The database write is
        // asynchronous, so the test waits for it.
        shadowOf(profile).clickMenuItem(R.id.menu_favorite)
        DownloadHost.idleUntil { dbUser(1001L).isFavorite }

        val main = AppHost.launch(MainActivity::class.java).get()
        main.findViewById<View>(R.id.tv_favourite).performClick()
        // Favourites opens from the intent recorded by the drawer click.
        val favourites = AppHost.launch(FavouriteActivity::class.java, shadowOf(main).nextStartedActivity).get()
        val list = favourites.findViewById<RecyclerView>(R.id.rc_users)
        DownloadHost.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.ll_item).performClick()
        // Tapping the row opens the profile with the stored user in user_key.
        assertEquals("alice", shadowOf(favourites).nextStartedActivity.getParcelableExtra("user_key", User::class.java)!!.userName)
        val delete = row.findViewById<View>(R.id.iv_delete_view)
        // Swipe the row sideways to uncover the delete button behind its start.
        val start = SystemClock.uptimeMillis()
        val y = row.height / 2f
        row.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10f, y, 0))
        for (step in 1..10) {
            // Ten moves of a fifth of the button's width each carry the finger from 10 to 10 plus
            // twice that width. With a 100 pixel button, the last move is at x 210.
            row.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, 10f + step * delete.width / 5f, y, 0))
        }
        row.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, 10f + 2f * delete.width, y, 0))
        AppHost.idle(300)
        // The drag spans twice the button's width, yet the row's content must rest exactly one
        // width in, uncovering the button.
        assertEquals(delete.width, row.findViewById<View>(R.id.ll_item).left)
        delete.performClick()
        // Deleting removes the row, clears the favourite flag in the database and shows the empty
        // view.
        DownloadHost.idleUntil { list.adapter!!.itemCount == 0 }
        assertFalse(dbUser(1001L).isFavorite)
        assertEquals(View.VISIBLE, favourites.findViewById<View>(R.id.empty).visibility)
    }
}
