/*
 * Reuses the author picture page for the video tab, loading the author's wallpapers by keyword
 * with type 0 and opening details with the author-view page tag and wallpaper type 0.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs

class AuthorVideoFragment : AuthorPictureFragment {
    constructor() : super() {}
    constructor(authorName: String) : super(authorName) {}

    override fun openDetail(list: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.openDetail(requireContext(), DetailArgs(list, index), pageTag = PageTag.AUTHOR_VIEW, wallpaperType = 0)
    }

    override fun initListener() {
        homePresenter.loadWallpapersByKeyword(page, authorName, 0)
    }
}
