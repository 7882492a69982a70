package com.dalritro.pipi.wallpaper.base.ad

/** Ad formats: rewarded video, interstitial, feed, full-screen video. */
enum class AdType {
    MOTIVATIONAL, INSERT, FLOW, FULL
}
