/*
 * Shows landing items in two steps. With no selection it asks the presenter for landing cards, and
 * once onLandingSelected stores a bean it loads banners for the current page. Every bean received
 * then takes the selected bean's elementGroup before the parent fragment displays the list.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingCallback
import unnamed.StringDecoder

/**
@Description 引导列表
 */
class MakeHistoryLandingFragment : LandingItemFragment(), LandingCallback {
    //选中的引导
    private var selectedBean: LandingBean? = null

    override fun preInit() {
        super.preInit()
        presenter.bindLandingView(this)
    }

    override fun onLandingBeansReceived(list: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""),StringDecoder.decode(""))
        val result = arrayListOf<LandingBean>()
        //统一使用选中引导的分组
        list.forEach {
            // selectedBean must already be set, as onLandingSelected does before loading banners,
            // otherwise this throws.
            it.elementGroup = selectedBean!!.elementGroup
            result.add(it)
        }
        Log.e(StringDecoder.decode(""),StringDecoder.decode(""))
        super.onLandingBeansReceived(result)
    }

    //选中引导
    override fun onLandingSelected(bean: LandingBean) {
        //赋值
        selectedBean = bean
        presenter.loadBanners(page)
    }

    override fun initListener() {
        if (selectedBean != null){
            presenter.loadBanners(page)
        }else{
            presenter.loadLandingCard()
        }
    }

    override fun onLoadFailed(i: Int) {
        // The qualified super picks LandingItemFragment's implementation.
        super<LandingItemFragment>.onLoadFailed(i)
    }

    override fun loadView(code: Int) = onLoadFailed(code)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
