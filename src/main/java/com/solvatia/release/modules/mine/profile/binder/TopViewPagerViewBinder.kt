/*
 * Shows a profile header item in a multitype list as a sideways ViewPager with two card pages: an
 * account balance card and a red packet card. Both cards are inflated from the same layout on the
 * first bind and cached in mViews, with the balance card at index 0 and the red packet card at
 * index 1. Later binds reuse those views and only rewrite their text. A bind whose first payload
 * is "update" edits the text and notifies the existing adapter. A full bind also creates a new
 * TopPagerAdapter, which reads mViews directly, so the balance card must be built before the red
 * packet card.
 */
package com.solvatia.release.modules.mine.profile.binder

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.model.TopViewPagerBinderModel
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.span.DrawableSpan
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import kotterknife.bindView
import me.drakeet.multitype.ItemViewBinder

/**
 * desc   : 个人中心顶部ViewPager的ViewBinder，包含账户余额和我的红包两页
 */

class TopViewPagerViewBinder : ItemViewBinder<TopViewPagerBinderModel, TopViewPagerViewBinder.ViewHolder>() {
    /**
     * The callbacks are lateinit and every listener checks isInitialized first, so a callback the
     * owner never set makes that click do nothing instead of throwing.
     */
    lateinit var onWithdrawalClickListener: () -> Unit
    lateinit var onMyRedBagClick: () -> Unit
    /**
     * Fired by a tap on the balance card; the card's title TextView has its own click listener and
     * handles taps on itself.
     */
    lateinit var onMyRedBagBlueClick: () -> Unit

    /**
     * Replaced on every full bind; the payload path only calls notifyDataSetChanged on it, and the
     * safe call skips that while it is still null.
     */
    private var mAdapter: TopPagerAdapter? = null
    /**
     * The page cache belongs to the binder, not to a holder, and grows from 0 to 1 to 2 during the
     * first full bind; the index of each view is its pager position.
     */
    private val mViews = mutableListOf<View>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_profile_top_view_pager, parent, false)
        return ViewHolder(root)
    }

    /**
     * Only a first payload whose toString is exactly "update" takes the partial path; an empty
     * list or any other payload falls back to a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TopViewPagerBinderModel, payloads: List<Any>) {
        // payloads不为空且第一项为"update"时，才会进行局部刷新
        if (payloads.size >= 1 && "update" == payloads[0].toString()) {
            // 更新账户余额
            initAccountBalancePager(holder, item)
            // 更新我的红包
            initMyRedBagPager(holder, item)
            // The adapter's pages are the same View objects that were just edited in place, so no
            // new views are handed to the pager here.
            mAdapter?.notifyDataSetChanged()
        } else {
            onBindViewHolder(holder, item)
        }
    }

    /**
     * Order matters: the balance card must be added to mViews at index 0 before the red packet
     * card is added at index 1.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TopViewPagerBinderModel) {
        // 初始化账户余额
        initAccountBalancePager(holder, item)
        // 初始化我的红包
        initMyRedBagPager(holder, item)

        mAdapter = TopPagerAdapter()

        holder.viewPager.adapter = mAdapter
        // After the first bind mViews holds 2 views, so the limit of 2 keeps both pages attached
        // rather than destroying the one off screen.
        holder.viewPager.offscreenPageLimit = mViews.size
    }

    private fun initAccountBalancePager(holder: ViewHolder, model: TopViewPagerBinderModel) {
        // Reuse happens only once both cards are cached; on the first bind the size is 0, so a
        // fresh view is inflated.
        val view = if (mViews.size == 2) {
            mViews[0]
        } else {
            View.inflate(holder.itemView.context, R.layout.view_profile_top_pager, null)
        }
        view.findViewById<ImageView>(R.id.iv_card_bg).setImageResource(R.drawable.ic_profile_account_balance)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvLeftDetail = view.findViewById<TextView>(R.id.tv_left_detail)
        val tvRightDetail = view.findViewById<TextView>(R.id.tv_right_detail)

        // 账户余额label
        val sbTitle = SpannableStringBuilder("账户余额\n\n")
        // Example: "账户余额\n\n" has 6 chars, so a balance of "12.50" spans 6 to 11 at 34sp, and
        // "元\n" spans 11 to 13 at 20sp. EXCLUSIVE_EXCLUSIVE stops later appends from growing a
        // span, so "提现" keeps the TextView's default size.
        var start = sbTitle.length
        sbTitle.append(model.balance)
        sbTitle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 34F)), start, sbTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbTitle.length
        sbTitle.append("元\n")
        sbTitle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 20F)), start, sbTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbTitle.append("提现")
        tvTitle.text = sbTitle
        tvTitle.setOnClickListener { if (::onWithdrawalClickListener.isInitialized) onWithdrawalClickListener() }
        view.setOnClickListener { if (::onMyRedBagBlueClick.isInitialized) onMyRedBagBlueClick() }
        // 左方label
        val sbLeft = SpannableStringBuilder("-")
        // The "-" at index 0 is a placeholder that DrawableSpan draws over. setBounds gives the
        // drawable its own minimum size, because a Drawable with empty bounds draws nothing.
        var drawable = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_profile_red_bag_wait_open)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        sbLeft.setSpan(DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbLeft.append(" 待开启\n")
        // This lone newline is shrunk to 8sp and acts as a short spacer between the label line and
        // the count.
        start = sbLeft.length
        sbLeft.append("\n")
        sbLeft.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 8F)), start, sbLeft.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbLeft.length
        // The count is set at 20sp, while the following "个" stays at the default size.
        sbLeft.append(model.toOpen)
        sbLeft.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 20F)), start, sbLeft.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbLeft.append("个")
        tvLeftDetail.text = sbLeft
        // 右方label
        val sbRight = SpannableStringBuilder("-")
        drawable = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_profile_open_time)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        sbRight.setSpan(DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbRight.append(" 红包开启时间\n")
        start = sbRight.length
        sbRight.append("\n")
        sbRight.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 11F)), start, sbRight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbRight.append(model.openTime)
        tvRightDetail.text = sbRight
        // 第一次加载
        if (mViews.size == 0) {
            mViews.add(view)
        }
    }

    /**
     * Reads mViews[1], which relies on initAccountBalancePager having already stored index 0.
     */
    private fun initMyRedBagPager(holder: ViewHolder, model: TopViewPagerBinderModel) {
        val view = if (mViews.size == 2) {
            mViews[1]
        } else {
            View.inflate(holder.itemView.context, R.layout.view_profile_top_pager, null)
        }
        view.findViewById<ImageView>(R.id.iv_card_bg).setImageResource(R.drawable.ic_profile_my_red_bag_bg)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvLeftDetail = view.findViewById<TextView>(R.id.tv_left_detail)
        val tvMiddleDetail = view.findViewById<TextView>(R.id.tv_middle_detail)
        val tvRightDetail = view.findViewById<TextView>(R.id.tv_right_detail)

        // 我的红包label
        val sbTitle = SpannableStringBuilder("我的红包\n\n")
        var start = sbTitle.length
        sbTitle.append(model.packet)
        sbTitle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 34F)), start, sbTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbTitle.length
        sbTitle.append("个\n")
        sbTitle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 20F)), start, sbTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.text = sbTitle
        // 待确认label
        val sbLeft = SpannableStringBuilder("-")
        var drawable = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_profile_red_bag_wait_open)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        sbLeft.setSpan(DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbLeft.append(" 待确认\n")
        start = sbLeft.length
        sbLeft.append("\n")
        sbLeft.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 8F)), start, sbLeft.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbLeft.length
        // The count is 16sp and its unit "个" is 12sp, matching the middle and right labels.
        sbLeft.append(model.no_confirmed)
        sbLeft.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 16F)), start, sbLeft.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbLeft.length
        sbLeft.append("个")
        sbLeft.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 12F)), start, sbLeft.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvLeftDetail.text = sbLeft
        // 待开启label
        val sbMiddle = SpannableStringBuilder("-")
        drawable = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_profile_red_bag_wait_open)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        sbMiddle.setSpan(DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbMiddle.append(" 待开启\n")
        start = sbMiddle.length
        sbMiddle.append("\n")
        sbMiddle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 8F)), start, sbMiddle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbMiddle.length
        // The count is appended, and the view made visible, only when toOpen is non-empty. When it
        // is empty, the 16sp span covers zero chars and the text reads "- 待开启\n\n个".
        if (model.toOpen!!.isNotEmpty()) {
            tvMiddleDetail.visibility = View.VISIBLE
            sbMiddle.append(model.toOpen)
        }
        sbMiddle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 16F)), start, sbMiddle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbMiddle.length
        sbMiddle.append("个")
        sbMiddle.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 12F)), start, sbMiddle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvMiddleDetail.text = sbMiddle
        // 已开启label
        val sbRight = SpannableStringBuilder("-")
        drawable = DrawableUtils.getDrawable(holder.itemView, R.drawable.ic_profile_red_bag_can_open)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        sbRight.setSpan(DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbRight.append(" 已开启\n")
        start = sbRight.length
        sbRight.append("\n")
        sbRight.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 8F)), start, sbRight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbRight.length
        sbRight.append(model.opened)
        sbRight.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 16F)), start, sbRight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = sbRight.length
        sbRight.append("元")
        sbRight.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(holder.itemView.context, 12F)), start, sbRight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvRightDetail.text = sbRight

        // A tap anywhere on the red packet card fires onMyRedBagClick, because none of its
        // TextViews has its own click listener.
        view.setOnClickListener { if (::onMyRedBagClick.isInitialized) onMyRedBagClick() }
        // 第一次加载
        if (mViews.size == 1) {
            mViews.add(view)
        }
    }

    inner class ViewHolder(root: View) : BaseViewHolder(root) {
        val viewPager: ViewPager by bindView(R.id.view_pager)

        init {
            // 将viewHolder的触摸事件直接交给ViewPager处理
            itemView.setOnTouchListener { _, event -> viewPager.dispatchTouchEvent(event) }
            // The 3 units are converted with sp2px, so the gap between pages scales with the
            // user's font setting.
            viewPager.pageMargin = AppUtil.getInstance().sp2px(itemView.context, 3F)
            viewPager.addOnPageChangeListener(MyOnPageChangeListener())
        }

        inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            /**
             * Redraws the whole item on every scroll frame while a page is being dragged or
             * settling.
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                itemView?.invalidate()
            }

            override fun onPageSelected(position: Int) {}

        }
    }

    /**
     * The count is fixed, so both views must be in mViews before the pager asks for pages; a full
     * bind fills them before it sets the adapter.
     */
    inner class TopPagerAdapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The cached view itself is both the added child and the returned key, so the identity
            // check in isViewFromObject matches it.
            container.addView(mViews[position])
            return mViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only detaches the view from the pager; it stays in mViews so later binds can reuse
            // it.
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Always two pages, the balance card at position 0 and the red packet card at position 1.
         */
        override fun getCount() = 2
    }
}
