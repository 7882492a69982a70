/*
 * Supplies VIP banner entries to the banner widget. onCreateHolder inflates one
 * item_open_vip_banner row per holder, and onBindView fills it with the entry's user name and
 * avatar. Glide loads the avatar and shows the app icon until it arrives. addData appends to the
 * same list that was passed to the base adapter.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

import java.util.ArrayList

import com.bumptech.glide.Glide as ImageLoader3
class VipBannerAdapter(
    var mContext: Context,
    var mData: ArrayList<OpenVipBannerItemBean>?
) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(
    mData
) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val rootView: View = LayoutInflater.from(mContext).inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(rootView)
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        bean: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        // When the holder is present but the bean is null, the name text is set to null.
        holder?.authorName?.text = bean?.userName
        holder?.authorPhoto?.let {
            ImageLoader3.with(mContext)
                .load(bean?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(it)
        }
    }

    fun addData(data: ArrayList<OpenVipBannerItemBean>) {
        // If the adapter was built with a null list, this appends nothing.
        mData?.addAll(data)
    }
}
