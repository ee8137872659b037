/*
 * A full-screen viewer for one image. startMe passes a source string and a type code. initData
 * reads the type code to choose the loader: a URL goes through ImageLoader with the progress bar,
 * a path is opened as a URI, and anything else is parsed as a resource id. Tapping the image
 * closes the activity.
 */
package com.solvatia.release.commons.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.component.AppComponent

class ImageActivity : BaseActivity() {
    private lateinit var imageView: SubsamplingScaleImageView

    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var deleteView: ImageView
    private lateinit var downloadView: ImageView

    override fun getLayoutId(): Int {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return R.layout.activity_image
    }

    override fun initView() {
        imageView = findViewById(R.id.act_galley_imageview)

        progressBar = findViewById(R.id.act_gallery_progress)
        deleteView = findViewById(R.id.image_delete)
        downloadView = findViewById(R.id.image_download)

        imageView.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing type stays -1, which matches neither URL nor PATH and so falls to the resource
        // branch.
        val type = intent.getIntExtra(EXTRA_TYPE, -1)

        if (type == URL) {
            val url = intent.getStringExtra(EXTRA_URL)
            ImageLoader.getInstance().loadImage(this, url, imageView, progressBar)
        } else if (type == PATH) {
            val path = intent.getStringExtra(EXTRA_URL)
            // The path string is handed to ImageSource.uri as it is, so it must already be in a
            // form that method accepts.
            imageView.setImage(ImageSource.uri(path))
        } else {
            // Reached for RES and for any other or missing type. The string must be a decimal
            // resource id such as R.drawable.x.toString(), or toInt throws NumberFormatException.
            val res = intent.getStringExtra(EXTRA_URL).toInt()
            imageView.setImage(ImageSource.resource(res))
        }
    }

    override fun setUpActivityComponent(appComponent: AppComponent) {
    }

    companion object {
        private val TAG = ImageActivity::class.java.simpleName
        private val EXTRA_URL = "GalleryActivity_photo_url"
        private val EXTRA_WATERMARK = "GalleryActivity_photo_watermark"
        private val EXTRA_TYPE = "GalleryActivity_photo_type"

        // Source kinds passed under EXTRA_TYPE
        val PATH = 0
        /**
         * The extra is compared against these exact values in initData; a value outside them is
         * treated as RES.
         */
        val URL = 1
        val RES = 2

        /**
         * The url argument carries a URL, a path or a resource id in string form, depending on
         * type.
         */
        fun startMe(activity: Activity, url: String, type: Int) {
            val intent = Intent(activity, ImageActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TYPE, type)
            activity.startActivity(intent)
        }
    }

}
