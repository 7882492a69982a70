package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager as LoginManager

abstract class BaseVipProductAdapter(layoutId:Int):BaseQuickAdapter<VipProductBean,BaseViewHolder>(layoutId){

    private var selectedPosition: Int = 0


    //默认选中时候先选择购买过的，再选择支付宝，再选择微信，最后选择第一个
    private fun selectDefaultIndex(list: ArrayList<VipProductBean>): Int {
        return if (LoginManager.isIapMode()) {
            val purchasedIndex = indexOfFirstPurchased(list)
            if (purchasedIndex != -1) {
                purchasedIndex
            } else {
                val aliIndex = indexOfAliPay(list)
                if (aliIndex != -1) {
                    aliIndex
                } else {
                    val wxIndex = indexOfWxPay(list)
                    if (wxIndex != -1) {
                        wxIndex
                    } else {
                        0
                    }
                }
            }
        } else {
            val wxIndex = indexOfWxPay(list)
            if (wxIndex != -1) {
                wxIndex
            } else {
                0
            }
        }
    }

    /**
     * 在购买列表中寻找已购买的商品
     */
    private fun indexOfFirstPurchased(list: ArrayList<VipProductBean>): Int {
        list.forEachIndexed { index, vipProductBean ->
            if (vipProductBean.isPay) return index
        }
        return -1
    }

    private fun indexOfAliPay(list: ArrayList<VipProductBean>): Int {
        list.forEachIndexed { index, vipProductBean ->
            vipProductBean.payChannel?.forEach {
                if (it.channelCode == PayType.ALI.code) {
                    return index
                }
            }
        }
        return -1
    }

    private fun indexOfWxPay(list: ArrayList<VipProductBean>): Int {
        list.forEachIndexed { index, vipProductBean ->
            vipProductBean.payChannel?.forEach {
                if (it.channelCode == PayType.WX.code) {
                    return index
                }
            }
        }
        return -1
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun pickProduct(list: ArrayList<VipProductBean>,payType: PayType,function: (VipProductBean) -> Unit) {

        val mlist = if (LoginManager.isLoggedIn()) {
            list.filter { !it.isPay }.let {
                ArrayList(it)
            }
        } else {
            list
        }

        selectedPosition = selectDefaultIndex(mlist)

        玩畅玩玩畅畅玩想(mlist)
        if (selectedPosition in 0 until data.size) {
            function(data[selectedPosition])
        }

    }

    fun getSelectedPosition() = selectedPosition

}
