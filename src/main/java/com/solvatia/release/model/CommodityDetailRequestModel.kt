/*
 * Parcelable detail request, so it can travel in a Bundle. writeToParcel and the Parcel
 * constructor must keep the same field order. numIid and type are read with !!, so a parcel
 * holding null there fails on reading.
 */
package com.solvatia.release.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What opens a commodity detail; type says whether the page goes on to share or buy once loaded.
 */
data class CommodityDetailRequestModel(val numIid: String,
                                       val commissionRate: String?,
                                       val couponInfo: String?,
                                       val couponClickUrl: String?,
                                       val from: String?,
                                       var type: String) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: numIid, commissionRate, couponInfo, couponClickUrl,
     * from, type.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(numIid)
        parcel.writeString(commissionRate)
        parcel.writeString(couponInfo)
        parcel.writeString(couponClickUrl)
        parcel.writeString(from)
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommodityDetailRequestModel> {
            override fun createFromParcel(parcel: Parcel) = CommodityDetailRequestModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<CommodityDetailRequestModel>(size)
        }
    }
}
