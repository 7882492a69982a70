/*
 * Keeps the name text view and avatar image view of one banner row, both looked up once when the
 * holder is built.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvalia.ydzmbz.R

class VipBannerHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {


    var authorName: TextView = rootView.findViewById(R.id.tvAuthorName)
    var authorPhoto: ImageView = rootView.findViewById(R.id.imgAuthorPhoto)
}
