/*
 * Holds one QR-code wallpaper entry that kotlinx can serialize and Android can pass as a
 * Parcelable, and exposes it through ExecItemInfo. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import unnamed.ExecItemInfo

@Serializable
@Keep
data class QRCodeWpBean(
    var id: Int = 0,
    var auhor: String = "",
    var effectCode: String = "",
    var layerInfo: LayerInfo = LayerInfo(),
    var pageNo: Int = 0,
    var previewImage: String = "",
    var wallpaperName: String = "",
    var wallpaperType: Int = 0
) : Parcelable, ExecItemInfo {
    /**
     * A null string or missing layerInfo falls back to an empty default. Changing this read order
     * without matching writeToParcel shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(LayerInfo::class.java.classLoader) ?: LayerInfo(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(auhor)
        parcel.writeString(effectCode)
        parcel.writeParcelable(layerInfo, flags)
        parcel.writeInt(pageNo)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
        parcel.writeInt(wallpaperType)
    }

    override fun describeContents(): Int = 0

    /**
     * Returns 1 for every instance, whatever its fields hold.
     */
    override fun getExecVipFeatures(): Int {
        return 1
    }

    /**
     * For example, id 42 gives "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean {
            return QRCodeWpBean(parcel)
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> {
            return arrayOfNulls(size)
        }
    }
}
