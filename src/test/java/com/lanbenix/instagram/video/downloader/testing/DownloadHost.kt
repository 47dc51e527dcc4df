package com.lanbenix.instagram.video.downloader.testing

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.lanbenix.instagram.video.downloader.service.DownloadService
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.time.Duration
import java.util.Collections
import java.util.WeakHashMap

/**
 * The system's part of the download engine that Robolectric leaves to a test: FileDownloader's
 * service bound in this process, a MediaStore behind "content://media", and started services run.
 */
object DownloadHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Call before a download: binds FileDownloader's separate-process service and the MediaStore. */
    fun setUp() {
        val service = FileDownloadService.SeparateProcessService::class.java
        val binder = Robolectric.buildService(service).create().get().onBind(Intent(app, service))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), binder)
        // Both of FileDownloader's sides share one process here, and the service just took the app
        // side's message receiver: give it back (on a device each process has its own).
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Runs the next started DownloadService as the system would, handing the running service each
     * later start (one a post), until it stops itself.
     */
    fun runNextDownloadService(timeoutMs: Long = 30_000): DownloadService {
        fun started() = generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == DownloadService::class.java.name }
        val controller = Robolectric.buildService(DownloadService::class.java, started().first()).create().startCommand(0, 1)
        var startId = 1
        idleUntil(timeoutMs) {
            started().forEach { controller.withIntent(it).startCommand(0, ++startId) }
            shadowOf(controller.get()).isStoppedBySelf
        }
        return controller.get()
    }

    /** Idles the main looper (its clock too) until [done] holds or [timeoutMs] of real time pass. */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** MediaStore's files: each inserted row is a file in the public folder named by RELATIVE_PATH. */
    class FakeMediaStore : ContentProvider() {
        private val files = mutableListOf<File>()

        companion object {
            /** The file behind each descriptor handed out, for the media shadows to know what they read. */
            val opened: MutableMap<FileDescriptor, File> = Collections.synchronizedMap(WeakHashMap())
        }

        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        /** Deletes the files of a selection "_id IN (1,2)", as MediaStore does for the app's own rows. */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = synchronized(files) {
            Regex("\\d+").findAll(selection.orEmpty().substringAfter(" IN ")).count { files[it.value.toInt() - 1].delete() }
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1

        override fun insert(uri: Uri, values: ContentValues?): Uri = synchronized(files) {
            val dir = Environment.getExternalStoragePublicDirectory(values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            val file = File(dir.apply { mkdirs() }, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            files.add(file)
            ContentUris.withAppendedId(uri, files.size.toLong()).also {
                // Writes go straight to the file (ParcelFileDescriptor needs java.io opened to Robolectric).
                shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
            }
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val file = synchronized(files) { files.getOrNull(ContentUris.parseId(uri).toInt() - 1) } ?: throw FileNotFoundException("$uri")
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode)).also { opened[it.fileDescriptor] = file }
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)).apply {
                synchronized(files) { files.getOrNull(ContentUris.parseId(uri).toInt() - 1) }?.let { addRow(arrayOf(ContentUris.parseId(uri), it.path)) }
            }
    }
}
