package com.dalritro.pipi.wallpaper.base.ad

/** The app's ad positions; each one's code is the number in its name. */
enum class AdTag {
    AD_11001, AD_11003, AD_11006,
    AD_20002, AD_20004,
    AD_22012, AD_22016, AD_22017, AD_22018, AD_22020,
    AD_33001, AD_33002, AD_33009, AD_33010, AD_33016, AD_33017, AD_33018, AD_33019, AD_33020,
    AD_33021, AD_33022, AD_33024, AD_33025, AD_33026, AD_33027, AD_33028, AD_33029, AD_33030,
    AD_33031, AD_33032, AD_33033, AD_33034, AD_33037, AD_33038,
    AD_44020, AD_44021, AD_44022, AD_44023, AD_44024, AD_44025, AD_44027, AD_44029, AD_44030,
    AD_44031, AD_44032, AD_44033, AD_44034, AD_44035,
    AD_55002;

    val adCode: String get() = name.substringAfter('_')

    /** The position's name in the ad layer's logs. */
    val adDes: String get() = name

    /**
     * Format, from the group of the code as the callers use it: 11 splash and 20 full-screen,
     * 22 interstitial, 33 and 55 feed in a container, 44 rewarded video.
     */
    val adType: AdType
        get() = when (adCode.take(2)) {
            "22" -> AdType.INSERT
            "33", "55" -> AdType.FLOW
            "44" -> AdType.MOTIVATIONAL
            else -> AdType.FULL
        }
}
