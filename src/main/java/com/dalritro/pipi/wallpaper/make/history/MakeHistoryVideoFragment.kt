/*
 * Shows the same history list as the picture fragment, but opens items in the detail screen with
 * the MAKE_FOR_MINE page tag and wallpaper type 0. It fills its list through the presenter's
 * tag-based query.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    //   跳转详情
    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(requireContext(), DetailArgs(list, position), pageTag = PageTag.MAKE_FOR_MINE, wallpaperType = 0)
    }

    override fun initListener() {
        // Loading starts as soon as listeners are set up, using the inherited page counter.
        getPresenter().loadWallpapersWithTag(page)
    }

}
