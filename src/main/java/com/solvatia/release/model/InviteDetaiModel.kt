/*
 * Parcelable pair of invite texts that can travel in a Bundle; each half is a nested InviteText
 * parcelled on its own. Either half may be null, since writeParcelable and readParcelable both
 * carry a null through.
 */
package com.solvatia.release.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The SMS texts for a first invite and for a re-invite; each SMS is noteContents + inviteUrl.
 */
data class InviteDetaiModel(val invite: InviteText?, val reinvite: InviteText?) : Parcelable {

    /**
     * Passes InviteText's class loader so readParcelable can find that class. The read order
     * matches writeToParcel: invite first, then reinvite.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(InviteText::class.java.classLoader),
            parcel.readParcelable(InviteText::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(invite, flags)
        parcel.writeParcelable(reinvite, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InviteDetaiModel> {
            override fun createFromParcel(parcel: Parcel) = InviteDetaiModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<InviteDetaiModel>(size)
        }
    }

    data class InviteText(val noteContents: String?, val inviteUrl: String) : Parcelable {

        /**
         * inviteUrl is read with !!, so a null written there fails on reading.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(noteContents)
            parcel.writeString(inviteUrl)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InviteText> {
                override fun createFromParcel(parcel: Parcel) = InviteText(parcel)

                override fun newArray(size: Int) = arrayOfNulls<InviteText>(size)
            }
        }
    }
}
