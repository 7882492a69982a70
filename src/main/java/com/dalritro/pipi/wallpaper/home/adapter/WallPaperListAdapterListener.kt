/*
 * Ad callback for one wallpaper list row: it shows a loaded ad only while the holder still maps to
 * the slot's row, and removes that row once the ad is closed.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdListener3
import unnamed.AdSlot2

class WallPaperListAdapterListener(val holder: BaseViewHolder, val adapter: WallPaperListAdapter) : AdListener3() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onAdClosed(p: AdSlot2) {
        super.onAdClosed(p)
        try {
            (p.extra as Int).let {
                adapter.data.removeAt(it)
                adapter.notifyDataSetChanged()
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onAdLoaded(p: AdSlot2) {
        super.onAdLoaded(p)
        // The extra is a data index, so headers are subtracted: layoutPosition 5 with one header
        // matches extra 4.
        if (p.extra == holder.layoutPosition - adapter.headerCount()) {
            p.clearAdViews()
            p.showAd(adapter.activity)
        }
    }
}
