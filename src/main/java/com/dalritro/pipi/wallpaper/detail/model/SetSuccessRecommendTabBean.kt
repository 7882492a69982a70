package com.dalritro.pipi.wallpaper.detail.model

/** One tab of the set-success recommendation: its code asks the server for the items, its name is shown. */
class SetSuccessRecommendTabBean {
    var tabCode: String? = null
    var tabName: String? = null
}
