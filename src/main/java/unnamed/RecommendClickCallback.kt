package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A recommended item was picked; [optType] is the code of the tab it came from. */
fun interface RecommendClickCallback {
    fun onRecommendClick(baseBean: BaseBean, optType: String)
}
