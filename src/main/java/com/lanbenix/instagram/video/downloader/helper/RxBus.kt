package com.lanbenix.instagram.video.downloader.helper

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * App-wide event bus. Events come from download threads and the JS bridge as well as the main
 * thread, so the subject is serialized. Listeners get only events published after they subscribe.
 */
object RxBus {
    private val publisher = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    /**
     * Delivers on the publishing thread; callers switch threads themselves (observeOnUiThread).
     */
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
