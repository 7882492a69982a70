package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One tab of the server's main-tab list ([MainTabBean.tabList]). */
@Keep
class MainTab
