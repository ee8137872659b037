/*
 * Base presenter holding a view, a group of Rx subscriptions and one reusable loading dialog.
 * attachView stores the view and derives the Context from it. That must happen before any loading
 * call, because context is lateinit. detachView clears the view, hides the dialog and unsubscribes
 * the whole group.
 */
package com.solvatia.release.base.mvp

import android.content.Context
import android.support.v4.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.utils.DialogUtils
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class RxPresenter<T : BaseContract.BaseView> {

    protected var view: T? = null
    protected var progressDialog: MaterialDialog? = null
    /**
     * Null until the first addSubscribe or removeSubscribe, so an earlier unSubscribe does
     * nothing.
     */
    protected var compositeSubscription: CompositeSubscription? = null
    protected lateinit var context:Context


    protected fun unSubscribe() {
        compositeSubscription?.unsubscribe()
    }

    protected fun addSubscribe(subscription: Subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = CompositeSubscription()
        }
        compositeSubscription?.add(subscription)
    }

    protected fun removeSubscribe(subscription: Subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = CompositeSubscription()
        }
        compositeSubscription?.remove(subscription)
    }

    protected fun showLoading() {
        showLoadingView("加载中")
    }

    protected fun showLoadingView(content: String) {
        // The dialog is built once. Later calls only replace its text and show it again if hidden.
        if (progressDialog == null) {
            progressDialog = DialogUtils.showLoading(context, content)
        } else {
            progressDialog?.setContent(content)
            if (progressDialog?.isShowing == false) {
                progressDialog?.show()
            }
        }
    }

    protected fun dismissDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    open fun attachView(view: T) {
        this.view = view
        if (view is Fragment) {
            // The non-null assertion throws if the Fragment is not attached to a host yet.
            this.context = view.context!!
        } else {
            // A view that is neither a Fragment nor a BaseActivity fails this cast with a
            // ClassCastException.
            this.context = view as BaseActivity;
        }
    }

    open fun detachView() {
        this.view = null
        dismissDialog()
        unSubscribe()
    }
}
