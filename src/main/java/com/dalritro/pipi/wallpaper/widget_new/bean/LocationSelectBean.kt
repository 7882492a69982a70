/*
 * Maps a chosen location record, whose string fields all default to empty, into a LocationBean,
 * parsing its coordinates to numbers.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import kotlin.text.toDoubleOrNull as parseDoubleOrNull

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng: String = "",
    val lat: String = "",
    val searchCn: String = ""
) {
    fun toLocationBean(
        source: Int
    ): LocationBean {
        // Empty or non-numeric lat and lng become 0.0 (lat "abc" gives latitude 0.0); districtCn
        // fills city and nameCn fills district.
        return LocationBean(
            latitude = lat.parseDoubleOrNull() ?: 0.0,
            longitude = lng.parseDoubleOrNull() ?: 0.0,
            province = provCn,
            city = districtCn,
            district = nameCn,
            source = source
        )
    }
}
