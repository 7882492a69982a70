/*
 * An immutable data class holding the preview's geometry, QR placement, load flag and sources.
 * Parcelable is written by hand, so the state can go into a Bundle or an Intent.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/** What the QR-code wallpaper preview shows: picture size, crop, QR-code place and the files it shows. */
data class WallpaperQRContainerState(
    val bitmapWidth: Float,
    val bitmapHeight: Float,
    val offsetX: Float,
    val offsetY: Float,
    val contentScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val bitmapLoaded: Boolean,
    val filePath: String?,
    val imageUrl: String?,
    val materialId: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to either side must be
     * mirrored in the other, or every later field reads the wrong value. A null materialId read
     * back becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(bitmapWidth)
        parcel.writeFloat(bitmapHeight)
        parcel.writeFloat(offsetX)
        parcel.writeFloat(offsetY)
        parcel.writeFloat(contentScale)
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // The Boolean is written as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (bitmapLoaded) 1 else 0)
        parcel.writeString(filePath)
        parcel.writeString(imageUrl)
        parcel.writeString(materialId)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because Android's Parcelable lookup needs a static field of that name, and a
     * companion with this name provides one.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState = WallpaperQRContainerState(parcel)

        override fun newArray(size: Int): Array<WallpaperQRContainerState?> = arrayOfNulls(size)
    }
}
