/*
 * Shows a dialog listing the goods found for a title passed in through newInstance. onViewCreated
 * injects and attaches the presenter, fills in the title and sets up the list over items. It then
 * asks the presenter for data with that title, and onGetDataSuccess replaces items with the
 * result. Each view creation has one attach, which is paired with the detach in onDestroyView.
 */
package com.solvatia.release.modules.taopassword

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.solvatia.release.App
import com.solvatia.release.R
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.CommodityViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import javax.inject.Inject

/**
 * 识别到淘口令后弹出：列出与淘口令标题匹配的商品，点击商品进入详情
 */
class TaoPasswordDialogFragment : DialogFragment(), TaoPasswordDialogContract.View {

    @Inject
    lateinit var presenter: TaoPasswordPresenter

    /**
     * A field, so it outlives a recreated view. It is given to each new adapter and refilled in
     * onGetDataSuccess.
     */
    private val items = ArrayList<Any>()
    private lateinit var adapter: MultiTypeAdapter

    companion object {
        private const val KEY_TITLE = "key_titleTaoPasswordDialogFragment"

        /**
         * The title travels in the arguments bundle, which the system restores when it recreates
         * the fragment.
         */
        fun newInstance(title: String): TaoPasswordDialogFragment {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            val fragment = TaoPasswordDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar; a theme of 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_tao_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DaggerAppComponent.builder()
                .appComponent(App.getAppComponent())
                .build()
                .injectTaoPasswordDialogFragment(this)
        presenter.attachView(this)

        // A missing title becomes empty and is still shown and sent to getData.
        val title = arguments?.getString(KEY_TITLE) ?: ""
        view.findViewById<TextView>(R.id.tv_tao_password_title).text = title
        view.findViewById<ImageButton>(R.id.ib_close).setOnClickListener { dismiss() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_tao_password)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A new adapter is made for each view. items is not cleared here, so a recreated view
        // starts with the previous result until new data arrives.
        adapter = MultiTypeAdapter(items)
        adapter.register(CommodityModel::class.java, CommodityViewBinder())
        recyclerView.adapter = adapter

        presenter.getData(title)
    }

    override fun onStart() {
        super.onStart()
        // Done here rather than in onCreateView because the dialog window exists by onStart. The
        // dialog becomes full width, with its height fitting the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onGetDataSuccess(list: List<CommodityModel>) {
        // The whole list is swapped, so an empty result leaves the dialog with no rows.
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun complete() {
    }

    override fun showError() {
    }
}
