/*
 * Calls finish() straight after super.onCreate, before any content view is set, so no screen is
 * ever drawn.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle

/**
 * 主题快捷方式所挂靠的启动入口（无图标）。快捷方式本身打开 ShortcutsTransitAct，
 * 从这里进入时不显示任何界面，直接结束。
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
