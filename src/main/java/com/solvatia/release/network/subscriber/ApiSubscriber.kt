package com.solvatia.release.network.subscriber

import com.google.gson.Gson
import com.solvatia.release.model.network.ErrorModel
import com.solvatia.release.utils.ext.DrawableUtils
import retrofit2.HttpException
import rx.Subscriber
import java.io.IOException

/**
 * The presenters' subscriber. Hooks, in the order they run:
 * onNext -> onSuccess; onCompleted -> onComplete -> onFinish;
 * onError(Throwable) -> onError(code, ErrorModel) (shows the message) -> onFailure -> onFinish.
 * A refused call's HTTP error body is read as an ErrorModel.
 */
abstract class ApiSubscriber<T> : Subscriber<T>() {

    override fun onNext(t: T) {
        onSuccess(t)
    }

    open fun onSuccess(model: T) {}

    override fun onCompleted() {
        onComplete()
        onFinish()
    }

    open fun onComplete() {}

    override fun onError(e: Throwable) {
        val errorModel = toErrorModel(e)
        onError(errorModel.code, errorModel)
        onFailure()
        onFinish()
    }

    open fun onError(code: Int, errorModel: ErrorModel) {
        DrawableUtils.showToast(this, errorModel.message)
    }

    open fun onFailure() {}

    /**
     * Runs last, after success and after failure alike.
     */
    open fun onFinish() {}

    private fun toErrorModel(e: Throwable): ErrorModel {
        if (e is HttpException) {
            val body = try {
                e.response()?.errorBody()?.string()
            } catch (ioe: IOException) {
                null
            }
            val parsed = try {
                Gson().fromJson(body, ErrorModel::class.java)
            } catch (ex: RuntimeException) {
                null
            }
            // A body without a message falls back to the HTTP status line.
            if (parsed?.message != null) return parsed
            return ErrorModel(e.code(), e.message())
        }
        if (e is IOException) return ErrorModel(-1, "网络异常，请稍后重试")
        return ErrorModel(-1, e.message ?: e.toString())
    }
}
