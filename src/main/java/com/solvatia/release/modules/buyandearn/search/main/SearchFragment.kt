/*
 * Runs the search page: it shows the hot terms that SearchMainRepository loads in a three-column
 * grid and opens SearchResultFragment for a typed, tapped or handed-over keyword. Every path goes
 * through search, which trims the text and shakes the box when nothing is left. The repository is
 * injected in setupActivityComponent, attached in attachView and detached before the view is
 * destroyed.
 */
package com.solvatia.release.modules.buyandearn.search.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.modules.buyandearn.search.main.viewbinder.HotSearchViewBinder
import com.solvatia.release.modules.buyandearn.search.result.SearchResultFragment
import kotterknife.bindView
import me.drakeet.multitype.MultiTypeAdapter
import javax.inject.Inject

/**
 * 搜索页：热门搜索词，输入关键词后打开搜索结果
 */
class SearchFragment : BaseFragment(), SearchContract.View {

    private val ibBack: ImageButton by bindView(R.id.ib_back)
    private val etSearch: EditText by bindView(R.id.et_search)
    private val tvSearch: TextView by bindView(R.id.tv_search)
    private val rvHotSearch: RecyclerView by bindView(R.id.rv_hot_search)

    /**
     * Backing list of hotAdapter; it is changed in place and the adapter notified, never replaced.
     */
    private val hotTerms = ArrayList<Any>()
    private lateinit var hotAdapter: MultiTypeAdapter

    @Inject
    lateinit var repository: SearchMainRepository

    companion object {
        private const val KEY_WORDS = "key_wordsSearchFragment"

        fun newInstance(keywords: String): SearchFragment {
            val args = Bundle()
            args.putString(KEY_WORDS, keywords)
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectSearchFragment(this)
    }

    override fun attachView() {
        repository.attachView(this)
    }

    /**
     * Detaches before super so no answer reaches a view that is being torn down.
     */
    override fun onDestroyView() {
        repository.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        ibBack.setOnClickListener { _mActivity.onBackPressed() }
        tvSearch.setOnClickListener { search(etSearch.text.toString()) }
        // Returning true consumes the search key; other actions fall through to default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.text.toString())
                true
            } else false
        }
        hotAdapter = MultiTypeAdapter(hotTerms)
        // The tapped term fills the box with the cursor at its end before it is searched.
        hotAdapter.register(String::class.java, HotSearchViewBinder { term ->
            etSearch.setText(term)
            etSearch.setSelection(term.length)
            search(term)
        })
        rvHotSearch.layoutManager = GridLayoutManager(_mActivity, 3)
        rvHotSearch.adapter = hotAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing arguments or a missing key give an empty string.
        val keywords = arguments?.getString(KEY_WORDS) ?: ""
        etSearch.setText(keywords)
        etSearch.setSelection(keywords.length)
        repository.getHotRecommend()
        // Keywords handed over at the start (a copied text) show their results at once.
        if (savedInstanceState == null && keywords.isNotBlank()) {
            // Posted so it runs after the current layout; on restore it is skipped so the results
            // are not opened again.
            etSearch.post { search(keywords) }
        }
    }

    private fun search(keywords: String) {
        // For example "  shoes " becomes "shoes"; blank or whitespace-only input shakes the box
        // instead.
        val trimmed = keywords.trim()
        if (trimmed.isEmpty()) {
            shakeView(etSearch)
            return
        }
        // Opens SearchResultFragment with the trimmed keywords only.
        start(SearchResultFragment.newInstance(trimmed))
    }

    override fun onGetHotRecommendSuccess(list: List<String>) {
        // Clears first, so a repeated load replaces the terms rather than adding to them.
        hotTerms.clear()
        hotTerms.addAll(list)
        hotAdapter.notifyDataSetChanged()
    }

    override fun complete() {
    }

    override fun showError() {
    }
}
