/*
 * Opens the PictureSelector image picker from a fragment, either as a gallery chooser or straight
 * into the camera. Each call returns at once. The chosen media reach the fragment's
 * activity-result callback under the request code passed to forResult: 188 for the gallery,
 * PictureConfig.CHOOSE_REQUEST for the camera. The fragment must check that code to tell the two
 * apart.
 */
package com.solvatia.release.utils

import com.solvatia.release.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import me.yokeyword.fragmentation.SupportFragment

object PhotoPickerHelper {
    /**
     * @param isSingle 单选时为true
     */
    fun openGallery(withFragment: SupportFragment, isSingle: Boolean, isPreViewImage: Boolean) {
        // isSingle chooses SINGLE or MULTIPLE mode, and in multiple mode between 1 and 9 images
        // can be picked from a 3-column grid. Camera and preview options are enabled, while
        // cropping, compression and GIFs are turned off.
        PictureSelector.create(withFragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(if (isSingle) PictureConfig.SINGLE else PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(isPreViewImage)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(200, 200)// glide 加载宽高
                .isGif(false)// 是否显示gif图片
                .forResult(188)
    }

    /**
     * 拍照
     */
    fun openCamera(withFragment: SupportFragment) {
        // Goes straight to the camera with PictureSelector's defaults, changing only previewEggs.
        PictureSelector.create(withFragment)
                .openCamera(PictureMimeType.ofImage())
                .previewEggs(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
