/*
 * Bottom popup that offers VIP access for a theme. onCreate fills in the theme author's avatar and
 * name when they are present and makes the close icon dismiss the popup. The grant button launches
 * PageLauncher with a new EventHelper and then dismisses. getImplLayoutId gives the base popup its
 * layout id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide as ImageLoader3
import unnamed.PageLauncher

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) :
        BaseBottomPopupView(mContext) {
    override fun onCreate( ) {
        super.onCreate( )
        // A null author, url or name leaves the layout's own default in that view.
        themeBean.author?.apply {
            headUrl?.let {
                ImageLoader3.with(mContext).load(it)
                        .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            name?.let {
                findViewById<TextView>(R.id.tvAuthorName).text = it
            }
        }
        with(findViewById<ImageView>(R.id.imgClose)) {
            setOnClickListener { dismiss() }
        }
        with(findViewById<TextView>(R.id.tvGrantVip)) {
            setOnClickListener {
                PageLauncher.launch(mContext, EventHelper())
                dismiss()
            }
        }

    }

    override fun getImplLayoutId( ): Int {
        return R.layout.dialog_open_vip_for_theme
    }
}
