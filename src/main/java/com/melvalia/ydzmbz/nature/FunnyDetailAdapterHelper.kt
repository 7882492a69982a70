/*
 * Provides the dynamic detail adapter through the INatureDetailAdapterHelper service. The class is
 * registered with ARouter under a path, so callers can find it by that path.
 */
package com.melvalia.ydzmbz.nature

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallPaperVideoPresenter

@Route(path = "/app/NatureDetailAdapterHelper")
class FunnyDetailAdapterHelper : INatureDetailAdapterHelper {
    override fun getDynamicAdapter(context: AppCompatActivity, from: String?, dataSource: WallPaperVideoPresenter): BaseDetailAdapter {
        // Builds a new adapter on each call, and each one registers with EventBus.
        return FunnyDetail4DynamicAdapter(context,from,dataSource)
    }

    override fun init(context: Context?) {

    }
}
