/*
 * Holds sex and age descriptions plus a list of age options, starting empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var sexDesc: String? = null
    var ageDesc: String? = null
    var ageDescList: ArrayList<String> = ArrayList()
}
