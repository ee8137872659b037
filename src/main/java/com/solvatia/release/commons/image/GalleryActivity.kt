/*
 * A full-screen, swipeable viewer for a list of image URLs, started through startMe with the list
 * and a starting position. initData reads the intent extras, installs MyAdapter and keeps a
 * "current / total" label in step with the selected page. Each page inflates a zoomable image view
 * and hands it and its progress bar to ImageLoader; tapping the image closes the activity.
 * initData uses the views that initView finds, so initView must run first.
 */
package com.solvatia.release.commons.image

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.component.AppComponent

class GalleryActivity : BaseActivity() {
    private lateinit var viewPager: ViewPager
    private lateinit var frameLayout: FrameLayout
    private lateinit var pageView: TextView
    /**
     * Read from the intent in initData, with an empty list if none was passed. The label and the
     * adapter's page count both read it, so it must be set before either is used.
     */
    private lateinit var urls: ArrayList<String>

    override fun getLayoutId(): Int {
        // Android only accepts requestWindowFeature before a content view is set, so the window is
        // set up here, where only the layout id is asked for.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // navigationBarColor only exists from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.BLACK
        }
        return R.layout.activity_gallery
    }

    override fun initView() {
        viewPager = findViewById(R.id.gallery_viewpager)
        frameLayout = findViewById(R.id.gallery_bottom_framelayout)
        pageView = findViewById(R.id.gallery_page)
    }

    override fun initData(savedInstanceState: Bundle?) {
        urls = intent.getStringArrayListExtra(EXTRA_URLS) ?: ArrayList()
        // The extra is zero-based and the label is one-based: index 2 of 5 URLs shows "3 / 5".
        // With no index extra the value stays -1 and the label reads "0 / n".
        val index = intent.getIntExtra(EXTRA_INDEX, -1)
        setPage(index + 1)
        val adapter = MyAdapter()
        viewPager.adapter = adapter
        // Set after the adapter is attached, because before that the pager has no pages to select.
        viewPager.currentItem = index
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the label one-based as the user swipes.
                setPage(position + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun setPage(index: Int) {
        pageView.text = index.toString() + " / " + urls.size
    }

    override fun setUpActivityComponent(appComponent: AppComponent) {

    }

    companion object {
        private val TAG = GalleryActivity::class.java.simpleName
        private val EXTRA_URLS = "${TAG}_urls"
        private val EXTRA_INDEX = "${TAG}_index"

        /**
         * The list is cast, not copied, so callers must pass a real ArrayList; any other List type
         * fails here with a ClassCastException. The index is zero-based.
         */
        fun startMe(activity: Activity, urls : List<String>, index: Int){
            val intent = Intent(activity, GalleryActivity::class.java)
            intent.putExtra(EXTRA_INDEX, index)
            intent.putStringArrayListExtra(EXTRA_URLS, urls as ArrayList<String>)
            activity.startActivity(intent)
        }
    }

    /**
     * Builds one page per URL when the pager asks for it. The inflated root view is itself the
     * page key, which is why isViewFromObject compares by identity and destroyItem casts the key
     * back to a View.
     */
    inner class MyAdapter:PagerAdapter(){
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(this@GalleryActivity).inflate(R.layout.fragment_image, container, false)
            val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.fimage_imageview)

            // Zoom is limited to between 1x and 10x the fitted size.
            imageView.minScale = 1f
            imageView.maxScale = 10f

            // 加载动画
            val progress = view.findViewById<ContentLoadingProgressBar>(R.id.fimage_progress)

            imageView.setOnClickListener {
                finish()
            }

            val url = urls[position]

            ImageLoader.getInstance().loadImage(this@GalleryActivity, url, imageView, progress)

            // PagerAdapter requires instantiateItem to add the page to the container itself before
            // returning its key.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return urls.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
