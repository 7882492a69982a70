/*
 * A centered popup that lets the user add petBean alongside the pet already in service, or replace
 * that pet with it. On creation it remembers the sole pet from PetManager if exactly one exists,
 * and then wires three buttons. Close only dismisses. Add hands petBean to addPetToService.
 * Replace swaps pet1 for petBean, but only when pet1 was found. Add and replace both record a
 * tracking event, report 1 through callBack and then dismiss.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4SingleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width less 64dp: on a 1080px screen at density 3, that is 1080 -
        // 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // loadPet1 runs before the listeners exist, so pet1 is settled before any tap can read it.
        loadPet1()
        initClickListeners()
    }

    override fun onShow() {
        super.onShow()
        //弹窗的展示量
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageCode = StringDecoder.decode("")
            )
        )
    }

    /**
     * This stays null unless PetManager held exactly one pet when the dialog was created; with
     * zero or two pets it is never set.
     */
    var pet1: PetBean? = null
    private fun loadPet1() {
        val list = PetManager.getPets()
        if (list.size == 1) {
            pet1 = list[0].petBean
        }
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    first_btn_name = StringDecoder.decode(""),
                    pageCode = StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    first_btn_name = StringDecoder.decode(""),
                    pageCode = StringDecoder.decode("")
                )
            )
            PetManager.addPetToService(petBean)
            // The callback gets the same value, 1, from both add and replace, so the caller cannot
            // tell which was chosen.
            callBack?.call(1)
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    first_btn_name = StringDecoder.decode(""),
                    pageCode = StringDecoder.decode("")
                )
            )
            // When pet1 is null, nothing is replaced, yet the callback below still fires with 1
            // and the dialog closes.
            if (pet1 != null)
                PetManager.replacePet(pet1!!, petBean)
            callBack?.call(1)
            dismiss()
        }
    }


}
