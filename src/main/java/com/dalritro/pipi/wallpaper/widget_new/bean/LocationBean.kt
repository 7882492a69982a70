/*
 * Carries a resolved location with its coordinates and place names. Equality and hashing use only
 * latitude and longitude, so two beans at the same point count as equal even if their names or
 * source differ, for example as keys in a set.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * Describe: 位置数据
 */
@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringDecoder.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {

    /**
     * 获取城市+区县名称
     */
    fun cityAndDistrict(): String {
        // When city and district are both "A", this returns "A" rather than "A A".
        return if (city == district) {
            city
        } else {
            "$city $district"
        }
    }

    /**
     * 仅按经纬度判断是否为同一位置
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LocationBean) {
            return false
        }
        return other.latitude == latitude && other.longitude == longitude
    }

    /**
     * 与 equals 保持一致，只取经纬度
     */
    override fun hashCode(): Int {
        // Combines both coordinate hashes, so beans that are equal under equals always share a
        // hash.
        return latitude.hashCode() * 31 + longitude.hashCode()
    }

    override fun toString(): String {
        return StringDecoder.decode("") + latitude +
                StringDecoder.decode("") + longitude +
                StringDecoder.decode("") + country +
                StringDecoder.decode("") + province +
                StringDecoder.decode("") + city +
                StringDecoder.decode("") + district +
                StringDecoder.decode("") + source + ")"
    }

    companion object {

        /**
         * 使用默认位置
         */
        fun defaultLocation(): LocationBean {
            // Fallback coordinates; country keeps its default and source stays 0.
            return LocationBean(
                30.572269,
                104.066541,
                province = StringDecoder.decode(""),
                city = StringDecoder.decode(""),
                district = StringDecoder.decode("")
            )
        }

    }

}
