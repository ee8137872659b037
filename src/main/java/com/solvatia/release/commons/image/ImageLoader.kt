/*
 * Wraps Glide calls behind one lazily made instance. The plain loads pass a URL or drawable id
 * straight through. The others add placeholder and error drawables or a circle crop. For the
 * zoomable view, they fetch a file that is handed over once ready.
 */
package com.solvatia.release.commons.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.annotation.DrawableRes
import android.support.v4.widget.ContentLoadingProgressBar
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File

/**
 * Loads pictures into views through Glide.
 */
class ImageLoader private constructor() {

    companion object {
        /**
         * Built on the first getInstance call; the default lazy delegate makes that creation
         * synchronized.
         */
        private val sInstance: ImageLoader by lazy { ImageLoader() }

        @JvmStatic
        fun getInstance(): ImageLoader = sInstance
    }

    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadImage(context: Context, @DrawableRes resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }

    /**
     * The placeholder shows while loading, the error drawable when the picture cannot be had.
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Drawable?, error: Drawable?) {
        Glide.with(context).load(url)
                .apply(RequestOptions().placeholder(placeholder).error(error))
                .into(imageView)
    }

    /**
     * Like loadImage, cropped to a circle.
     */
    fun loadCircle(context: Context, url: String?, imageView: ImageView, placeholder: Drawable?, error: Drawable?) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView)
    }

    /**
     * Downloads the picture to Glide's cache and shows the file in the zoomable view; the progress
     * bar shows until then.
     */
    fun loadImage(context: Context, url: String?, imageView: SubsamplingScaleImageView, progressBar: ContentLoadingProgressBar) {
        // Hidden again both when the file is ready and when the load fails.
        progressBar.show()
        // downloadOnly yields the cached file rather than a decoded bitmap, which suits the
        // subsampling view's reading of large pictures in tiles.
        Glide.with(context).downloadOnly().load(url).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                progressBar.hide()
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                progressBar.hide()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
