/*
 * Shows the text-lock settings layout and nothing more. start builds a plain explicit intent with
 * no extras or flags and launches it from the given context.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 文字锁屏设置页，内容为 TextLockParameterView
 */
class TextLockParameterActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, TextLockParameterActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_parameter
    }
}
