package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

/**
 *<pre>
 * @desc : 检查订单信息
 *</pre>
 */
@Keep
data class CheckOrderBean(val singNo: String,val checkStatus: Boolean)
