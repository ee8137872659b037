/*
 * Builds one falling red packet for the rain view. The constructor picks a random scale, scales
 * the source bitmap and takes ownership of it, then places the packet just above the top edge at a
 * random x with random fall and spin speeds. The view then moves the fields each frame, tests taps
 * with isContains, and calls recycle when it drops the packet.
 */
package com.solvatia.release.modules.mine.redpacket.redpacketanim.redpacketrain

import android.content.Context
import android.graphics.Bitmap
import java.util.Random

class RedPacketModel(
    context: Context, originalBitmap: Bitmap, speed: Int,
    maxSize: Float, minSize: Float, viewWidth: Int
) {

    var bitmap: Bitmap?          // 图片
    var x: Float = 0f         // x坐标
    var y: Float = 0f         // y坐标
    var width: Int = 0               // 宽度
    var height: Int = 0             // 高度
    var speed: Float = 0f     // 掉落速度
    var rotation: Float = 0f  // 旋转角度
    var rotationSpeed: Float = 0f // 旋转速度
    var isRealRed: Boolean = false // 真实红包
    private var number: Int = 0	   // 红包序号

    init {

        val _size = Math.random()         // 缩放比例
        // Math.random() is in [0,1), so any draw outside [minSize, maxSize] falls back to maxSize;
        // with 0.05 and 0.10, a draw of 0.07 is kept but 0.5 becomes 0.10.
        val realSize = if (_size < minSize || _size > maxSize) maxSize.toDouble() else _size

        width = (originalBitmap.width * realSize).toInt()
        height = width * originalBitmap.height / originalBitmap.width

        // 未测量到view宽度时使用屏幕宽度
        val screenWidth = if (viewWidth == 0) context.resources.displayMetrics.widthPixels else viewWidth

        this.bitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true)
        // The caller's bitmap is recycled here, so the caller must not use it again.
        originalBitmap.recycle()

        var x = Random().nextInt(screenWidth.toInt()) - this.width
        this.x = (if (x > 0) x else 0).toFloat()
        this.y = (-this.height).toFloat()

        this.speed = speed + 1000 * Math.random().toFloat()
        this.rotation = 180 * (Math.random().toFloat()) - 90f
        this.rotationSpeed = 90 * (Math.random().toFloat()) - 45f
        this.isRealRed = assignNumber()
    }

    /**
     * Function: 分配红包标号
     */
    fun assignNumber(): Boolean {
        number += 1
        return true
    }

    /**
     * Function: 是否在指定位置有红包图片
     * @param tx x坐标
     * @param ty y坐标
     * @return  (true:有 false:没有)
     */
    fun isContains(tx: Float, ty: Float): Boolean {
        return x - 30 < tx && x + 30 + width > tx && y - 30 < ty && y + 30 + height > ty
    }

    fun recycle() {
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
    }
}
