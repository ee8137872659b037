/*
 * Supplies a transformer for compose: upstream work runs on the io scheduler, and items, errors
 * and completion arrive on the Android main thread.
 */
package com.solvatia.release.utils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RxUtils {

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    @JvmStatic
    fun <T> ioToMainTransformer(): Observable.Transformer<T, T> = Observable.Transformer { observable ->
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
