/*
 * Exercises utility classes one at a time, on plain FragmentActivity instances built by
 * Robolectric. The subjects are an input filter that weighs Chinese characters double, a photo
 * picker helper that returns results to a fragment, a face-aware centre crop, a dialog button
 * callback adapter, status bar icon switching, and device info intents. The picker and face
 * detector doubles are set up through static calls, PictureSelector.setPickedFiles and
 * FaceDetector.setFaces, before each action under test. The face test clears its faces again at
 * the end.
 */
package com.solvatia.release.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector
import com.landatix.glide.facedetection.transformation.detector.FaceDetectorHolder
import com.luck.picture.lib.PictureSelector
import com.solvatia.release.TestServer
import com.solvatia.release.utils.input.ChineseLengthFilter
import com.solvatia.release.utils.statusbar.StatusBarUtils
import com.solvatia.release.utils.transform.FaceCenterCrop
import me.yokeyword.fragmentation.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The utilities offered to callers (issue 16), each through its own job on an activity or a view.
 */
@RunWith(RobolectricTestRunner::class)
class OfferedUtilsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Each call builds and fully sets up a new activity, so nothing on screen is shared between
     * tests.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun chineseLengthFilterCountsChineseCharactersDouble() {
        val editText = EditText(activity())
        editText.filters = arrayOf(ChineseLengthFilter(10))
        // Worked example with a limit of 10: abcdef weighs 6, and two Chinese characters bring the
        // total to 10. The third character is cut off, and a later x is refused outright.
        editText.append("abcdef")
        editText.append("中文字")
        assertEquals("abcdef中文", editText.text.toString())
        editText.append("x")
        assertEquals("abcdef中文", editText.text.toString())
    }

    class PickingFragment : SupportFragment() {
        val results = ArrayList<String>()
        /**
         * Records the request code, result code and picked paths as one string per result, so that
         * both the delivery order and the content can be compared.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val files = PictureSelector.obtainMultipleResult(data).map { it.path }
            results.add("$requestCode $resultCode $files")
        }
    }

    @Test
    fun photoPickerHelperAnswersTheFragmentWithThePickedFiles() {
        val fragment = PickingFragment()
        activity().supportFragmentManager.beginTransaction().add(fragment, "picker").commitNow()
        PictureSelector.setPickedFiles(listOf("/sdcard/a.jpg", "/sdcard/b.jpg"))
        PhotoPickerHelper.openGallery(fragment, true, true)
        PhotoPickerHelper.openGallery(fragment, false, true)
        shadowOf(Looper.getMainLooper()).idle()
        // Both answers use request code 188 and arrive once the main looper runs. Passing true
        // delivers only the first file, while passing false delivers both.
        assertEquals(listOf("188 ${Activity.RESULT_OK} [/sdcard/a.jpg]", "188 ${Activity.RESULT_OK} [/sdcard/a.jpg, /sdcard/b.jpg]"),
                fragment.results)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun faceCenterCropKeepsTheReportedFaceInView() {
        val context = activity().applicationContext
        FaceDetectorHolder.initialize(context)
        // A tall picture, red above and blue below, cropped to a square.
        val picture = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.RED)
        for (y in 100 until 200) for (x in 0 until 100) picture.setPixel(x, y, Color.BLUE)
        fun crop(): Bitmap = FaceCenterCrop().transform(context,
                BitmapResource.obtain(picture, Glide.get(context).bitmapPool)!!, 100, 100).get()

        FaceDetector.setFaces(emptyList())
        // With no face, the crop takes the middle square, source rows 50 to 149. Crop row 10 is
        // source row 60, which is red, and crop row 90 is source row 140, which is blue.
        val centred = crop()
        assertEquals(Color.RED, centred.getPixel(50, 10))
        assertEquals(Color.BLUE, centred.getPixel(50, 90))

        // A face low in the picture: the crop moves down to it.
        FaceDetector.setFaces(listOf(Face(1, PointF(30f, 140f), 40f, 40f)))
        // The reported face sits at y 140. The crop's row 10 being blue means the window now
        // starts at source row 90 or lower.
        val onFace = crop()
        assertEquals(100, onFace.height)
        assertEquals(Color.BLUE, onFace.getPixel(50, 10))
        // Faces are cleared so that this state does not carry into later crops.
        FaceDetector.setFaces(emptyList())
    }

    @Test
    fun buttonCallbackAdapterHandsTheClickedButtonToTheCaller() {
        val clicked = ArrayList<DialogAction>()
        val dialog = MaterialDialog.Builder(activity()).content("确定?").positiveText("确定").negativeText("取消")
                .onAny(ButtonCallbackAdapter { _, action -> clicked.add(action) })
                .show()
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        // Only the negative button was clicked, so the adapter must have passed exactly one
        // action, NEGATIVE, to the lambda.
        assertEquals(listOf(DialogAction.NEGATIVE), clicked)
    }

    @Test
    fun statusBarIconsTurnDarkAndBackThroughThePlatformFlag() {
        val activity = activity()
        val decor = activity.window.decorView
        // Both calls return 3 here. The light-status-bar bit in the decor view's flags must be set
        // after the first call and cleared after the second.
        assertEquals(3, StatusBarUtils.setStatusBarDarkMode(activity))
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertEquals(3, StatusBarUtils.clearStatusBarDarkMode(activity))
        assertEquals(0, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    fun deviceInfoUtilOnAnActivity() {
        val activity = activity()
        // The reported width must equal the display metrics width.
        assertEquals(activity.resources.displayMetrics.widthPixels, DeviceInfoUtil.getScreenWidth(activity))

        DeviceInfoUtil.sendSMS(activity, "13200000099", "来省钱赚")
        val sms = shadowOf(activity).nextStartedActivity
        // The SMS intent carries the number as a smsto: URI and the message in the sms_body extra.
        assertEquals(Uri.parse("smsto:13200000099"), sms.data)
        assertEquals("来省钱赚", sms.getStringExtra("sms_body"))

        DeviceInfoUtil.goToAppDetail(activity)
        val detail = shadowOf(activity).nextStartedActivity
        // The settings intent points at this app through a package: URI made from its package
        // name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.action)
        assertEquals("package:" + activity.packageName, detail.dataString)
    }
}
