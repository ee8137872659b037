/*
 * Runs a red-packet rain in a custom View. startRain fills the list with RedPacketModel instances
 * and starts an endlessly repeating ValueAnimator whose updates serve only as a frame tick. Each
 * tick moves every packet down by its speed times the elapsed seconds and sends packets that pass
 * the bottom back above the top. It then invalidates, so onDraw paints each bitmap rotated about
 * its centre. A tap hit-tests the packets topmost first, sends the hit one back to the top and
 * reports it to the listener. prevTime must be set before the animator starts, which startRain
 * does.
 */
package com.solvatia.release.modules.mine.redpacket.redpacketanim.redpacketrain

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.solvatia.release.R

class RedPacketRainAnim : View {

    private lateinit var paint: Paint                  // 画笔
    private val imgIds = intArrayOf(R.drawable.ic_red_packet)                  // 图片ID
    private var maxSize: Float = 0.10f                 // 图片变化范围(左)
    private var minSize: Float = 0.05f                 // 图片变化范围(右)
    private val redPacketList: MutableList<RedPacketModel> = mutableListOf()    // 红包实例化的集合
    private lateinit var animator: ValueAnimator       // 属性动画
    private var prevTime: Long? = null                 // 上一个时间点
    private var mWidth: Int = 0                         // view宽度
    private var count: Int = 0                          // #红包数目
    private var speed: Int = 0                          // #基础速度
    private var clickListener: OnRedPacketClickListener? = null // 红包点击监听器

    interface OnRedPacketClickListener {
        fun onRedPacketClickListener(redPacket: RedPacketModel)
    }

    /**
     * java实例化调用的构造函数
     */
    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * xml中使用的构造函数
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPacketStyle)
        // Attributes are read by position in the RedPacketStyle array, with defaults for any not
        // set in XML.
        count = typedArray.getInt(0, 10)
        maxSize = typedArray.getFloat(1, 0.10f)
        minSize = typedArray.getFloat(2, 0.05f)
        speed = typedArray.getInt(3, 15)
        typedArray.recycle()
        init()
    }

    /**
     * 初始化函数
     */
    private fun init() {
        paint = Paint().apply {
            isFilterBitmap = true
            isDither = true
            isAntiAlias = true
        }
        animator = ValueAnimator.ofFloat(0F, 1F)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        initAnimator()
    }

    /**
     * 初始化属性动画
     */
    private fun initAnimator() {
        animator.addUpdateListener {
            val thisTime = System.currentTimeMillis()
            // Elapsed seconds since the last tick; for example, 16 ms at speed 500 moves a packet
            // 8 px.
            val t = (thisTime - prevTime!!) / 1000.0f
            prevTime = thisTime
            for (redpacket in redPacketList) {
                //更新坐标
                redpacket.y = redpacket.y + redpacket.speed * t
                //超出屏幕,轮回
                if (redpacket.y > height.toFloat()) {
                    redpacket.y = -redpacket.height.toFloat()
                    //重新分配
                    redpacket.isRealRed = redpacket.assignNumber()
                }
                //旋转角度
                redpacket.rotation = redpacket.rotation + redpacket.rotationSpeed * t
            }
            invalidate()
        }
        // The duration and interpolated value are unused; the infinite repeat just keeps update
        // callbacks coming until cancel.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.duration = 3000
    }

    /**
     * 停止红包雨
     */
    fun stopRainNow() {
        clearRedPackets()
        invalidate()
        animator.cancel()
    }

    /**
     * 开启红包雨
     */
    fun startRain() {
        // Old packets are recycled first, so a restart does not stack a second set on top of the
        // first.
        clearRedPackets()
        setRedpacketCount(count)
        // Set before start so that the first update has a base time for its non-null read.
        prevTime = System.currentTimeMillis()
        animator.start()
    }

    /**
     * 加载红包
     */
    fun setRedpacketCount(num: Int) {
        if (imgIds.isEmpty()) return
        // Appends to the list. A fresh bitmap is decoded for each packet because each model
        // recycles the one it is given. Before the first measure mWidth is 0, and the model uses
        // the screen width instead.
        for (i in 0 until num) {
            val bitmap = BitmapFactory.decodeResource(resources, imgIds[0])
            val redPacket = RedPacketModel(context, bitmap, speed, maxSize, minSize, mWidth)
            redPacketList.add(redPacket)
        }
    }

    /**
     * 清空列表
     */
    private fun clearRedPackets() {
        for (redPacket in redPacketList) {
            redPacket.recycle()
        }
        redPacketList.clear()
    }

    /**
     * 重写测量函数
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth =
            measuredWidth
    }

    /**
     * 重写绘图函数
     */
    override fun onDraw(canvas: Canvas) {
        for (redPacket in redPacketList) {
            // Moves the bitmap centre to the origin, rotates it there, then moves it to x,y, so
            // each packet spins about its own centre.
            val matrix = Matrix()
            // 居中
            matrix.setTranslate(
                (-redPacket.width / 2).toFloat(),
                (-redPacket.height / 2).toFloat()
            )
            // 旋转
            matrix.postRotate(redPacket.rotation)
            // 位移
            matrix.postTranslate(
                redPacket.width / 2 + redPacket.x,
                redPacket.height / 2 + redPacket.y
            )

            val bitmap = redPacket.bitmap!!
            canvas.drawBitmap(bitmap, matrix, paint)
        }
    }

    /**
     * 重写触摸事件函数
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val redPacket = findRedPacketAt(event.x, event.y)
            if (redPacket != null) {
                redPacket.y = -redPacket.height.toFloat()
                redPacket.isRealRed = redPacket.assignNumber()
                clickListener?.onRedPacketClickListener(redPacket)
            }
        }
        // Consumes every event, including ones that miss, so this view keeps receiving the rest of
        // the gesture.
        return true
    }

    /**
     * 查找在x,y位置的红包
     */
    private fun findRedPacketAt(x: Float, y: Float): RedPacketModel? {
        // Searches from the end because later packets are drawn last and so lie on top.
        var i = redPacketList.size
        while (--i >= 0) {
            if (redPacketList[i].isContains(x, y)) {
                return redPacketList[i]
            }
        }
        return null
    }

    /**
     * 设置红包点击监听器
     */
    fun setOnRedPacketClickListener(onRedPacketClickListener: OnRedPacketClickListener) {
        clickListener = onRedPacketClickListener
    }
}
