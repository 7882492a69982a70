/*
 * Shows a centred popup with the theme setup tutorial layout. The close icon only dismisses it.
 * The confirm button dismisses it and then hands the stored context to WidgetNavigator.navigate.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.WidgetNavigator

class ThemeSetupTutorialDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            WidgetNavigator.navigate(mContext)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial
    }

}
