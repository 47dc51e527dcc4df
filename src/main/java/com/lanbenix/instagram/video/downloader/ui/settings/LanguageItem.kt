/*
 * A language choice with its display label and checked flag, made Parcelable by hand so it can be
 * passed in a Bundle or Intent.
 */
package com.lanbenix.instagram.video.downloader.ui.settings

import android.os.Parcel
import android.os.Parcelable

data class LanguageItem(
    val displayLanguage: String,
    val language: String,
    var checked: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayLanguage)
        parcel.writeString(language)
        // The Boolean is written as an int, 1 or 0, after the two strings.
        parcel.writeInt(if (checked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LanguageItem> {
        override fun createFromParcel(parcel: Parcel): LanguageItem {
            // Fields are read back in the order they were written; the non-null asserts throw if
            // either string comes back null.
            return LanguageItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LanguageItem?> {
            return arrayOfNulls(size)
        }
    }
}
