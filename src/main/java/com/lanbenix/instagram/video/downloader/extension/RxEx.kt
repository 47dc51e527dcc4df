package com.lanbenix.instagram.video.downloader.extension

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The work runs on an IO thread and results arrive on the main thread, so observers may touch
 * views and set LiveData values.
 */
fun <T : Any> Observable<T>.observeOnUiThread(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Single<T>.observeOnUiThread(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Work and results both stay on IO threads; observers must use postValue, not setValue.
 */
fun <T : Any> Single<T>.observeOnIOThread(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

fun Completable.observeOnIOThread(): Completable =
    subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

/**
 * Keeps the disposable in the given container, so clearing the container disposes it.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable =
    apply { compositeDisposable.add(this) }
