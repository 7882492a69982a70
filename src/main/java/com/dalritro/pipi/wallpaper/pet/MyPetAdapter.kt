/*
 * Binds each PetBean into a grid cell with its name, a preview loaded through Glide, and in-use
 * and cancel labels. The two labels are visible only while PetManager holds a pet with the same
 * id. Tapping cancel records a tracking event, removes the pet from PetManager and hides both
 * labels in this cell directly, without rebinding it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    override fun convert(helper: BaseViewHolder, item: PetBean) {
        // A null name shows empty text instead of "null".
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        val tvCancelOpenPet = helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet)
        // isPetInUse rescans PetManager on every call, so each bind scans the list twice.
        tvCancelOpenPet.visibility = if (isPetInUse(item)) View.VISIBLE else View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (isPetInUse(item)) View.VISIBLE else View.GONE

        tvCancelOpenPet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    first_btn_name = StringDecoder.decode(""),
                    pageCode = StringDecoder.decode(""),
                    second_btn_name = item.wallpaperName.toString()
                )
            )
            PetManager.removePet(item)
            // Only this cell's labels change here; no other item is rebound.
            helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
            tvCancelOpenPet.visibility = View.GONE
        }
    }

    /**
     * Matching is by id, not by object, and the scan runs over the whole list even after a match:
     * with in-use ids 3 and 7, an item with id 7 gives true.
     */
    private fun isPetInUse(item: PetBean): Boolean {
        var inUse = false
        PetManager.getPets().forEach {
            if (it.petBean.id == item.id) {
                inUse = true
            }
        }
        return inUse
    }

}
