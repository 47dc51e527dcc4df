/*
 * Runs post and media downloads inside a foreground service and sends each start intent to one of
 * two repositories according to its "mode" extra. Both repositories share the base class's
 * database helper and disposable container. Each reports completion through a listener that calls
 * turnOffService. The service stops only when the media cache and the post cache both report every
 * download done, and that check is made again after a one-second delay.
 */
package com.lanbenix.instagram.video.downloader.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.lanbenix.instagram.video.downloader.service.downloadmanager.MediaDownloadRepository
import com.lanbenix.instagram.video.downloader.service.downloadmanager.PostDownloadRepository
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.cache.UpdatePostHasMediaDownloadFailedCache

class DownloadService : BaseService() {
    private lateinit var downloadPostRepository: PostDownloadRepository
    private lateinit var downloadMediaRepository: MediaDownloadRepository

    override fun onCreate() {
        super.onCreate()
        initDownloadMedia()
        initDownloadPost()
    }

    private fun initDownloadPost() {
        // The guard lets onStartCommand call this again without replacing a repository that
        // onCreate already built.
        if (!::downloadPostRepository.isInitialized) {
            downloadPostRepository = PostDownloadRepository(this, dbHelper, subscription)
            downloadPostRepository.setDownloadFinishListener {
                turnOffService()
            }
        }
    }

    private fun initDownloadMedia() {
        if (!::downloadMediaRepository.isInitialized) {
            downloadMediaRepository = MediaDownloadRepository(this, dbHelper, subscription)
            downloadMediaRepository.setDownloadFinishListener {
                turnOffService()
            }
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A missing extra reads as 0 and goes to the post repository; any other value, such as
            // 1, goes to the media repository.
            val mode = intent.getIntExtra("mode", 0)
            if (mode == 0) {
                initDownloadPost()
                downloadPostRepository.startDownload(intent)
            } else {
                initDownloadMedia()
                downloadMediaRepository.startDownload(intent)
            }
        }
        // START_NOT_STICKY means that if the system kills the service, it is not recreated just to
        // receive a null intent.
        return START_NOT_STICKY
    }

    override fun turnOffService() {
        if (DownloadingMediaCache.isAllMediaDownloaded() && DownloadingPostCache.isAllPostDownloaded()) {
            // After 1000 ms, cached failed-media flags are written to the database. Then, unless a
            // download started meanwhile, the notification is removed and the service stops.
            Handler(Looper.getMainLooper()).postDelayed({
                UpdatePostHasMediaDownloadFailedCache.updateToDatabase {
                    it.forEach { failedPost ->
                        dbHelper.updatePostHasMediaDownloadFailed(failedPost.shortCode, failedPost.hasMediaFailed)
                    }
                }
                // Checked again because a download may have started during the delay; in that case
                // the service keeps running until a later call finds both caches done.
                if (DownloadingMediaCache.isAllMediaDownloaded() && DownloadingPostCache.isAllPostDownloaded()) {
                    stopForeground(true)
                    stopSelf()
                }
            }, 1000) // 1 seconds
        }
    }
}
