/*
 * Checks shared helpers under Robolectric with native graphics, so bitmaps hold real pixels for
 * getPixel. It covers number-string trimming in AppUtil, cache size and clearing in CacheUtils,
 * and the device id from DeviceInfoUtil. It also covers QR bitmaps from QrCodeUtil, which go on to
 * ImageUtils to be compressed and saved. AppUtil.init runs with the Robolectric application before
 * every test, ahead of any AppUtil.getInstance call.
 */
package com.solvatia.release.utils

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import com.solvatia.release.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedUtilsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    @Before
    fun setUp() {
        AppUtil.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun formatNumStringGivesTheShortestNumber() {
        val appUtil = AppUtil.getInstance()
        // Trailing zeros go, along with a bare point: 12.50 gives 12.5 and 3.00 gives 3; null
        // gives 0, and text that is no number comes back as it was.
        assertEquals("12.5", appUtil.formatNumString("12.50"))
        assertEquals("3", appUtil.formatNumString("3.00"))
        assertEquals("0", appUtil.formatNumString(null))
        assertEquals("abc", appUtil.formatNumString("abc"))
    }

    @Test
    fun cacheSizeAndClear() {
        val context = RuntimeEnvironment.getApplication()
        // Cleared first, so files left in the cache directory by other tests don't count.
        CacheUtils.getInstance().clearCache(context)
        assertEquals("0kb", CacheUtils.getInstance().getCacheSize(context))
        File(context.cacheDir, "some.bin").writeBytes(ByteArray(3 * 1024))
        // 3 * 1024 = 3072 bytes reads 3.00kb, with two decimals, while the empty cache reads 0kb
        // with none.
        assertEquals("3.00kb", CacheUtils.getInstance().getCacheSize(context))
        CacheUtils.getInstance().clearCache(context)
        assertEquals("0kb", CacheUtils.getInstance().getCacheSize(context))
    }

    @Test
    fun deviceIdWithoutImeiOrSimIsTheStoredUuidNotThePlaceholderMac() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // With the permission granted and no IMEI or SIM in Robolectric, the id must be aid
        // followed by the stored UUID.
        assertEquals("aid" + DeviceInfoUtil.getUUID(), DeviceInfoUtil.deviceId)
    }

    @Test
    fun qrCodeWithLogo() {
        val qr = QrCodeUtil.generateQrBitmap("https://example.com/invite?code=42", 200, 200)
        assertEquals(200, qr.width)
        assertEquals(Color.BLACK, qr.getPixel(10, 10))
        val logo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        logo.eraseColor(Color.RED)
        val withLogo = QrCodeUtil.addLogo(qr, logo)
        // The 10 by 10 red logo must cover the centre of the 200 by 200 code.
        assertEquals(Color.RED, withLogo.getPixel(100, 100))
        val bytes = ImageUtils.compressBitmap(withLogo, 32)
        // The limit is given in kilobytes: 32 means at most 32 * 1024 = 32768 bytes.
        assertTrue(bytes.size <= 32 * 1024)
        val path = ImageUtils.getCacheDirPath(RuntimeEnvironment.getApplication()) + File.separator + "qr.jpg"
        assertTrue(ImageUtils.saveBitmap(withLogo, path))
        assertTrue(File(path).length() > 0)
    }
}
