package com.solvatia.release.model

/**
 * Where a QR code of imgSize pixels goes on a poster.
 */
data class QrCodeImgLayoutModel(val left: Float, val top: Float, val imgSize: Float)
