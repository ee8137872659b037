/*
 * Shows commodity search results: it builds price-sort labels that each carry an inline icon, and
 * runs keyword searches against the API, passing results to the view. initPriceBuilder must run
 * before any builder field is read, because they are all lateinit. A search disables the filter
 * view once subscribed and re-enables it when the search completes or fails.
 */
package com.solvatia.release.modules.buyandearn.search.result

import android.support.annotation.DrawableRes
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.SearchResultModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.span.DrawableSpan
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.net.URLEncoder

class SearchResultPresenter(
    private val mApi: Api
) : RxPresenter<SearchResultContract.View>(), SearchResultContract.Presenter {

    private lateinit var mSortPriceDesBuilder: SpannableStringBuilder
    private lateinit var mSortPriceAscBuilder: SpannableStringBuilder

    /**
     * Label for the unsorted price state. Only this field and mSortPriceBuilders are readable from
     * outside.
     */
    lateinit var mSortPriceNormalBuilder: SpannableStringBuilder
    /**
     * Order matters: index 0 is ascending and index 1 is descending.
     */
    lateinit var mSortPriceBuilders: List<SpannableStringBuilder>

    override fun initPriceBuilder(view: View) {
        mSortPriceNormalBuilder = SpannableStringBuilder("价格")
        // start is 2, the length of "价格". The descending and ascending builders reuse it because
        // they share that prefix, so each span covers only the "-" at index 2 to 3.
        val start = mSortPriceNormalBuilder.length
        mSortPriceNormalBuilder.append("-")

        mSortPriceDesBuilder = SpannableStringBuilder("价格-")
        mSortPriceAscBuilder = SpannableStringBuilder("价格-")

        val imageSpanNormal = createImageSpan(view, R.drawable.ic_search_sort_price_normal)
        mSortPriceNormalBuilder.setSpan(imageSpanNormal, start, mSortPriceNormalBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val imageSpanDes = createImageSpan(view, R.drawable.ic_search_sort_price_des)
        mSortPriceDesBuilder.setSpan(imageSpanDes, start, mSortPriceDesBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val imageSpanAsc = createImageSpan(view, R.drawable.ic_search_sort_price_asc)
        mSortPriceAscBuilder.setSpan(imageSpanAsc, start, mSortPriceAscBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mSortPriceBuilders = listOf(mSortPriceAscBuilder, mSortPriceDesBuilder)
    }

    private fun createImageSpan(view: View, @DrawableRes resId: Int): ImageSpan {
        val drawable = DrawableUtils.getDrawable(view, resId)
        // ImageSpan sizes itself from the drawable's bounds, so without this the icon would take
        // up no space.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return DrawableSpan(drawable)
    }

    override fun searchCommodities(keywords: String, sort: String, coupons: Int, page: Int) {
        // The keyword is URL-encoded as UTF-8 before the request, so a space becomes "+".
        val searchCommodities = Observable.just(keywords)
                .map { URLEncoder.encode(it, "UTF-8") }
                .flatMap { mApi.searchCommodities(it, sort, coupons, page) }
                .map { it.data }

        // The first subscribeOn puts the network call on the io scheduler. The later
        // subscribeOn(mainThread) makes doOnSubscribe touch the view on the main thread.
        val subscription = searchCommodities
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view!!.switchFilterView(false) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<SearchResultModel>() {
                    override fun onNext(model: SearchResultModel) {
                        view!!.onSearchSuccess(model)
                    }

                    override fun onError(e: Throwable) {
                        // The base ApiSubscriber handling runs before the view is updated.
                        super.onError(e)
                        view!!.switchFilterView(true)
                        view!!.showError()
                    }

                    // The filter view is re-enabled here as well as in onError, so either ending
                    // unlocks it.
                    override fun onCompleted() {
                        view!!.switchFilterView(true)
                        view!!.complete()
                    }
                })

        // The subscription is handed to RxPresenter through addSubscribe.
        addSubscribe(subscription)
    }

}
