/*
 * Pairs a view, told when a load completes or fails, with a presenter that holds it between
 * attachView and detachView.
 */
package com.solvatia.release.base.mvp

/**
 * The views and presenters of every screen's XxxContract extend these.
 */
interface BaseContract {

    interface BaseView {
        fun complete()

        fun showError()

        fun hideLoading() {}
    }

    interface BasePresenter<T : BaseView> {
        fun attachView(view: T)

        fun detachView()
    }
}
