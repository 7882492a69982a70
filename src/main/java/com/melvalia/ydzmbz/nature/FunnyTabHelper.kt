/*
 * Supplies the app's bottom navigation tabs through the routing service at the path below. Each
 * call to getTabs builds four new FragmentState entries in a fixed order: widget, theme, wallpaper
 * and mine. Each entry pairs a label from StringDecoder with a fresh fragment instance and two
 * mipmap resource ids. init does no setup.
 */
package com.melvalia.ydzmbz.nature

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.FragmentState
import unnamed.StringDecoder

@Route(path = "/app/NatureTabHelper")
class FunnyTabHelper : INatureTabHelper {

    override fun init(context: Context?) {
    }

    override fun getTabs(): ArrayList<FragmentState> {
        val list = arrayListOf<FragmentState>().apply {
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = FunnyWidgetFragment()
                // The two mipmap ids are stored in the fields named total and pageNumber.
                total = R.mipmap.ge6c
                pageNumber = R.mipmap.gez5
            }.also { add(it) }
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = FunnyThemeFragment()
                total = R.mipmap.geug
                pageNumber = R.mipmap.gegy
            }.also { add(it) }
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = FunnyWallpaperFragment()
                total = R.mipmap.ge2z
                pageNumber = R.mipmap.gekn
            }.also { add(it) }
            FragmentState().apply {
                label = StringDecoder.decode("")
                fragment = FunnyMineFragment()
                total = R.mipmap.gejj
                pageNumber = R.mipmap.gef7
            }.also { add(it) }
        }
        // The list order is the tab order, and no entry is reused between calls.
        return list
    }
}
