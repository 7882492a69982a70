/*
 * ARouter provider contract whose implementations build the detail-page adapter for an activity,
 * an optional encrypted id and a WallPaperVideoPresenter.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallPaperVideoPresenter

/**
 * @description 获取详情页Adapter(详情页)
 */
interface INatureDetailAdapterHelper : IProvider {

    fun getDynamicAdapter(activity: AppCompatActivity, encryptedId: String?, presenter: WallPaperVideoPresenter): BaseDetailAdapter
}
