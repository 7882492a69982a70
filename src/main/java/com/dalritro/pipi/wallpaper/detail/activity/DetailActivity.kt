package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/** The detail pager: a [DetailView] over the wallpapers [DetailPresenter] was opened with. */
class DetailActivity : BaseActivity() {

    companion object {
        /** True while a detail screen is open: its dialogs then tell the pager they show and close. */
        @JvmStatic
        var flag = false
    }

    override fun getLayoutId(): Int = R.layout.activity_detail

    private val detailView = DetailView()
    var extraIds: List<Int>? = null

    override fun initPresenter() {
        flag = true
        extraIds = DetailPresenter.indexes()?.toList()
        detailView.setPresenter(DetailPresenter())
    }

    override fun initView() {
        detailView.attach(this)
    }

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        flag = false
        detailView.onDestroy()
    }
}
