/*
 * Exercises DownloadActivity, the downloaded-content library, on posts saved beforehand by
 * download(). download() calls DownloadUtils.startDownload and then runs the queued service, so
 * rows and files exist before the screen opens. openLibrary reaches the library through
 * MainActivity's menu and stores both the main activity and the library's controller, so later
 * steps can hand results back to main or recreate the library. row and rows find items by caption
 * among the RecyclerView's attached children. The tests cover ordering and filtering, deletion in
 * select mode, audio extraction, the item popup, videos without sound, and a custom date range,
 * including one chosen across a recreation.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.download.filter.DownloadFilterBottomSheet
import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.DateRangeCalendarDialog
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.datetime.DateTimeChecker
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    /**
     * The owner given to every download(). The extraction test tells the video row apart by this
     * user name.
     */
    private val alice = User("alice", 1001L, "Alice Walker", "", 0L)

    @Before
    fun setUp() = AppHost.setUp()

    /** Downloads a single photo or video post from the stand-in server through the engine. */
    private fun download(code: String, video: Boolean, caption: String) {
        // The media URL depends on the arguments. A photo fetches "<code>.png"; a video with code
        // "SILENT1" fetches video_no_sound.mp4; any other video fetches video.mp4. For example,
        // download("VIDEO1", true, …) gives baseUrl + "media/video.mp4".
        val media = AppHost.server.baseUrl + "media/" + if (!video) "$code.png" else if (code == "SILENT1") "video_no_sound.mp4" else "video.mp4"
        // The thumbnail is always the code's png, for videos too.
        val thumb = AppHost.server.baseUrl + "media/$code.png"
        val type = if (video) PostType.SINGLE_VIDEO else PostType.SINGLE_IMAGE
        // One URLFile with a count of 1. Because the service runs synchronously on the next line,
        // the post is stored by the time download returns.
        DownloadUtils.startDownload(app, code, type.code, caption, thumb, arrayListOf(URLFile(code, media, thumb, video)), 1, alice)
        DownloadHost.runNextDownloadService()
    }

    /**
     * Set only by openLibrary. Receiving a result before openLibrary has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * Kept so the rotation case can call recreate() on the same library.
     */
    private lateinit var libraryScreen: ActivityController<DownloadActivity>

    /** Opens the library from the main toolbar, as the user does. */
    private fun openLibrary(): DownloadActivity {
        main = AppHost.launch(MainActivity::class.java).get()
        // The shadow's clickMenuItem acts like a tap on the toolbar item. The library is then
        // launched from the intent main fires.
        shadowOf(main).clickMenuItem(R.id.item_downloaded_contents)
        libraryScreen = AppHost.launch(DownloadActivity::class.java, shadowOf(main).nextStartedActivity)
        return libraryScreen.get()
    }

    private fun listed() = AppHost.db { it.postDao.getListPostWithMedia() }

    /**
     * Returns the first attached child whose caption matches. first() throws
     * NoSuchElementException if none does, which fails the calling test at once.
     */
    private fun DownloadActivity.row(caption: String) = findViewById<RecyclerView>(R.id.rc_downloaded).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_caption)?.text == caption }
    }

    private fun DownloadActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rc_downloaded)
        // Children that have no tv_caption view are dropped by mapNotNull, so only captioned rows
        // are counted.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_caption)?.text?.toString() }
    }

    @Test
    fun libraryShowsDownloadedPostsNewestFirstAndAFilterNarrowsThem() {
        download("PHOTO1", false, "Morning #coffee")
        download("VIDEO1", true, "Waves")
        val library = openLibrary()
        // Waits for both rows. Waves was downloaded second and is expected first.
        DownloadHost.idleUntil(10_000) { library.rows().size == 2 }
        assertEquals(listOf("Waves", "Morning #coffee"), library.rows())

        // performIdentifierAction runs the menu item as a tap would.
        library.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_filter, 0)
        // Idling lets the bottom sheet's fragment transaction commit before it is looked up by
        // tag.
        AppHost.idle(200)
        val sheet = library.supportFragmentManager.findFragmentByTag("DOWNLOAD_FILTER_TAG") as DownloadFilterBottomSheet
        val types = sheet.requireView().findViewById<RecyclerView>(R.id.rv_by_media_type_filter)
        (0 until types.childCount).map { types.getChildAt(it).findViewById<TextView>(R.id.tv_chip_title) }
            .first { it.text == library.getString(R.string.photo) }.performClick()
        // The chip click only selects Photo. The list changes only after Apply.
        sheet.requireView().findViewById<TextView>(R.id.btn_apply).performClick()
        // Only the photo row is left.
        DownloadHost.idleUntil(10_000) { library.rows() == listOf("Morning #coffee") }

        // Back on the main screen after something was downloaded, the app asks for a rating.
        library.finish()
        // Robolectric does not deliver the result on its own, so the return from the library is
        // handed to main by hand.
        shadowOf(main).receiveResult(Intent(app, DownloadActivity::class.java), Activity.RESULT_CANCELED, null)
        AppHost.idle(200)
        // getLatestDialog() is non-null only if main showed a dialog after the result.
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    @Test
    fun deleteInSelectModeRemovesRowsAndFiles() {
        download("PHOTO1", false, "Morning #coffee")
        download("VIDEO1", true, "Waves")
        // Collects each media file, resolved through getFilePath, plus the post's thumbnailUrl
        // used as a local path. These are gathered before deletion so they can be checked
        // afterwards.
        val files = listed().flatMap { saved -> saved.mediaList.map { File(getFilePath(it.filePath, app)!!) } + File(saved.post.thumbnailUrl) }
        assertTrue(files.all { it.isFile })
        val library = openLibrary()
        DownloadHost.idleUntil(10_000) { library.rows().size == 2 }

        // The long press enters select mode. Select all and delete-selected are used only after
        // it.
        library.row("Waves").performLongClick()
        val menu = library.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.item_select_all, 0)
        menu.performIdentifierAction(R.id.item_delete_selected, 0)
        AppHost.idle(200)
        // The delete confirmation is found under the tag "PERMISSION_DIALOG".
        val confirm = library.supportFragmentManager.findFragmentByTag("PERMISSION_DIALOG") as ConfirmDialog
        confirm.requireView().findViewById<View>(R.id.btn_yes).performClick()

        // Waits until both the screen and the database are empty, since either one can lag behind
        // the other.
        DownloadHost.idleUntil(10_000) { library.rows().isEmpty() && listed().isEmpty() }
        // Thumbnails must be gone as well as the media files.
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun extractAudioOfAVideoWithSoundEndsInTheAudioRow() {
        // The device reads the file: the stand-in's video.mp4 has a sound track.
        val video = File("stubs/server/media/video.mp4").readBytes()
        // File descriptors opened through FakeMediaStore whose bytes equal video.mp4 map to the
        // key "video.mp4". Every other descriptor maps to "<fd><offset>". This way, metadata
        // registered under "video.mp4" applies to the downloaded copy whatever descriptor it gets.
        DataSource.setFileDescriptorTransform { fd, offset ->
            DownloadHost.FakeMediaStore.opened[fd]?.takeIf { it.readBytes().contentEquals(video) }?.let { "video.mp4" } ?: "$fd$offset"
        }
        // Marks the file as having audio, which is why the saved item is expected to be VIDEO_TYPE
        // and not VIDEO_NO_SOUND_TYPE.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("video.mp4"), METADATA_KEY_HAS_AUDIO, "yes")
        download("VIDEO1", true, "Waves")
        val source = listed().single().mediaList.single()
        assertEquals(MediaType.VIDEO_TYPE.code, source.mediaType)
        // Four known bytes. The extracted file must equal them exactly.
        val sound = byteArrayOf(1, 2, 3, 4)
        // The AAC track is registered for the saved item's own URI, as a DataSource, so the
        // extractor finds it when the app opens that file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, Uri.parse(source.filePath), null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), sound)

        val library = openLibrary()
        DownloadHost.idleUntil(10_000) { library.rows().size == 1 }
        library.row("Waves").findViewById<View>(R.id.btn_more).performClick()
        // btn_more opens a popup window; latestPopupWindow is its most recent one.
        val popup = shadowOf(app).latestPopupWindow.contentView
        DownloadHost.idleUntil(5_000) { popup.findViewById<View>(R.id.tv_extract_audio).isShown }
        popup.findViewById<View>(R.id.tv_extract_audio).performClick()

        // Waits until the audio post exists and its media row has been added.
        DownloadHost.idleUntil(10_000) { listed().any { it.post.postType == PostType.AUDIO_EXTRACT_TYPE.code && it.mediaList.isNotEmpty() } }
        val audio = listed().first { it.post.postType == PostType.AUDIO_EXTRACT_TYPE.code }.mediaList.single()
        assertEquals(MediaType.AUDIO_EXTRACT_TYPE.code, audio.mediaType)
        assertArrayEquals(sound, File(getFilePath(audio.filePath, app)!!).readBytes())
        // The source video is flagged as extracted once its audio is saved.
        assertTrue(listed().first { it.post.shortCode == "VIDEO1" }.mediaList.single().isExtracted)
        DownloadHost.idleUntil(10_000) { library.rows().size == 2 }
        // Both rows carry the caption Waves. row returns the first attached one, which is expected
        // to be the audio row and to show alice.mp3.
        assertEquals("alice.mp3", library.row("Waves").findViewById<TextView>(R.id.tv_user_name).text)

        // The audio row tells where its file is.
        library.row("Waves").findViewById<View>(R.id.btn_more).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_check_where).performClick()
        // Waits until the dialog fragment has a view, since its message is read from that view.
        DownloadHost.idleUntil(5_000) { library.supportFragmentManager.findFragmentByTag("CHECK_WHERE_FILE_TAG")?.view != null }
        assertEquals(getFilePath(audio.filePath, app), library.supportFragmentManager.findFragmentByTag("CHECK_WHERE_FILE_TAG")!!
            .requireView().findViewById<TextView>(R.id.tv_message).text.toString())

        // The list has refreshed since the video's row was bound: a long press on it selects it.
        fun videoRow() = library.findViewById<RecyclerView>(R.id.rc_downloaded).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_user_name)?.text == "alice" }
        }
        videoRow().performLongClick()
        AppHost.idle(100)
        // The title shows the selected-count string formatted with 1.
        assertEquals(library.getString(R.string.selected).format(1), library.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(videoRow().findViewById<CompoundButton>(R.id.cb_select).isChecked)
    }

    @Test
    fun itemPopupCopiesHashtagsAndSharesTheFile() {
        download("PHOTO1", false, "Morning #coffee")
        val library = openLibrary()
        DownloadHost.idleUntil(10_000) { library.rows().size == 1 }
        // Each call clicks btn_more again and returns the newest popup's content, so every action
        // uses a freshly opened popup.
        val popup = { library.row("Morning #coffee").findViewById<View>(R.id.btn_more).performClick(); shadowOf(app).latestPopupWindow.contentView }

        popup().findViewById<View>(R.id.tv_hashtag).performClick()
        // Only the hashtag of "Morning #coffee" is copied.
        assertEquals("#coffee", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        popup().findViewById<View>(R.id.tv_share).performClick()
        DownloadHost.idleUntil(5_000) { shadowOf(library).peekNextStartedActivity() != null }
        // The share goes out as a chooser wrapping the real intent in EXTRA_INTENT. Its
        // EXTRA_STREAM must equal the stored filePath string.
        val share = shadowOf(library).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listed().single().mediaList.single().filePath, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun videoWithoutSoundIsTypedNoSoundAndOffersNoExtraction() {
        // SILENT1 fetches video_no_sound.mp4, and no audio metadata is registered, so the item is
        // stored as VIDEO_NO_SOUND_TYPE.
        download("SILENT1", true, "No sound here")
        assertEquals(MediaType.VIDEO_NO_SOUND_TYPE.code, listed().single().mediaList.single().mediaType)
        val library = openLibrary()
        DownloadHost.idleUntil(10_000) { library.rows().size == 1 }
        library.row("No sound here").findViewById<View>(R.id.btn_more).performClick()
        // A fixed idle, because an absence cannot be waited for with idleUntil.
        AppHost.idle(300)
        assertFalse(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_extract_audio).isShown)
    }

    /**
     * Depth first: the view itself comes first, then each child's subtree in order. A view that is
     * not a ViewGroup yields only itself.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    @Test
    fun customDateRangeKeepsThePostsOfItsDaysEachDayUnderItsHeader() = chooseTodayAsTheDateRange(rotated = false)

    @Test
    fun aDateRangeChosenAfterARotationIsStillApplied() = chooseTodayAsTheDateRange(rotated = true)

    /** Filters the library to today through the sheet and its calendar, recreated first when rotated. */
    private fun chooseTodayAsTheDateRange(rotated: Boolean) {
        download("PHOTO1", false, "Morning #coffee")
        download("VIDEO1", true, "Waves")
        // The photo was saved three days ago.
        AppHost.db { it.openHelper.writableDatabase.execSQL("UPDATE post SET downloaded_at = ? WHERE shortCode = ?",
            arrayOf<Any>(System.currentTimeMillis() - 3 * 86_400_000L, "PHOTO1")) }
        var library = openLibrary()
        DownloadHost.idleUntil(10_000) { library.rows().size == 2 }
        // Two date headers, one per day, before any filter.
        assertEquals(2, library.findViewById<View>(R.id.rc_downloaded).descendants().count { it.id == R.id.tv_notification_date })

        library.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_filter, 0)
        AppHost.idle(200)
        fun sheet() = library.supportFragmentManager.findFragmentByTag("DOWNLOAD_FILTER_TAG") as DownloadFilterBottomSheet
        fun tapCustom() {
            // The Custom chip is found by its label among all views of the date filter list.
            sheet().requireView().findViewById<View>(R.id.rv_by_date_filter).descendants()
                .first { it is TextView && it.text == library.getString(R.string.custom) }.performClick()
            AppHost.idle(200)
        }
        fun applyTodayInTheCalendar() {
            // The calendar dialog is found under the tag "DateFilterDialog_Tag".
            val calendar = library.supportFragmentManager.findFragmentByTag("DateFilterDialog_Tag") as DateRangeCalendarDialog
            // Today, the start and the end of the range: its cell is the one of today's number that is marked.
            val today = { calendar.requireView().findViewById<View>(R.id.calendar).descendants()
                .firstOrNull { it.id == R.id.tv_calendar_day && (it as TextView).text == LocalDate.now().dayOfMonth.toString() && it.background != null } }
            // The first click picks the start and the second picks the end, both today. The cell
            // is found again before each click because the first click can rebind the views. The
            // click goes to the cell's parent.
            repeat(2) {
                DownloadHost.idleUntil(5_000) { today() != null }
                (today()!!.parent as View).performClick()
                AppHost.idle(100)
            }
            // Applying the calendar hands the range to the sheet; the sheet still needs its own
            // Apply.
            calendar.requireView().findViewById<View>(R.id.btn_apply).performClick()
            AppHost.idle(200)
        }
        tapCustom()
        if (rotated) {
            // Recreated while the calendar shows, the calendar still hands its range to the sheet.
            library = libraryScreen.recreate().get()
            DownloadHost.idleUntil(10_000) { library.rows().size == 2 }
            applyTodayInTheCalendar()
            // The sheet's start date shows today as formatted by DateTimeChecker.
            assertEquals(DateTimeChecker.formatLocalDate(LocalDate.now()),
                sheet().requireView().findViewById<TextView>(R.id.tv_filter_start_date).text.toString())
            // The activity clears the chips when it is destroyed, so Custom is chosen again.
            tapCustom()
        }
        applyTodayInTheCalendar()
        // Applies the sheet's filter with the chosen range.
        sheet().requireView().findViewById<TextView>(R.id.btn_apply).performClick()
        // Only Waves is left, since the photo is dated three days back.
        DownloadHost.idleUntil(10_000) { library.rows() == listOf("Waves") }
    }
}
