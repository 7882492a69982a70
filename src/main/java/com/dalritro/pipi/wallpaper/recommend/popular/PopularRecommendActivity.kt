/*
 * Shows one popular-recommended wallpaper in a horizontal RecyclerView that snaps one page at a
 * time, and lets the user download it. initViews sets up the list and shows a progress bar,
 * initPresenter binds this view to a HomePresenter and attaches the adapter, and initListeners
 * asks the presenter to load. The presenter answers through onPopularLoaded or showEmptyView, and
 * both dismiss the progress bar. The set-wallpaper handler works on the adapter's first item and
 * downloads its file through DownloadHelper when it is not yet on disk. onDestroy releases the
 * adapter's player.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.activity_popular_recommend.*
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.PopularView
import unnamed.AppStateManager as ProgressBarHelper
import unnamed.StringDecoder

class PopularRecommendActivity : BaseActivity(), PopularView {

    private val adapter = PopularRecommendAdapter()
    private var presenter: HomePresenter = HomePresenter()

    /**
     * These flags live in the companion, so all instances share one copy that outlives any single
     * activity; 120000 ms is two minutes.
     */
    companion object {
        var pendingSetWallpaper = false
        var autoDownloadEnabled = false
        var refreshIntervalMillis = 120000L
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class cleanup so the adapter's player is released whenever the
        // screen is destroyed.
        adapter.releasePlayer()
    }

    fun onSetWallpaper(view: View) {
        val data = adapter.data
        // The size check keeps the later data[0] access from throwing when nothing has loaded yet;
        // an empty list shows a toast instead.
        if (data.size > 0) {
            val event = EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            EventTracker.track(StringDecoder.decode(""), event)
            // The adapter only ever holds the single item set in onPopularLoaded, so index 0 is
            // the wallpaper on screen.
            val bean = adapter.data[0] as WallPaperBean
            val filePath = WallPaperModuleHelper.getWallpaperFilePath(application, bean)
            val file = File(filePath)
            // A download starts only when the expected file is absent, and the progress view stays
            // visible until the callback hides it.
            if (!file.exists()) {
                detailProgress.visibility = View.VISIBLE
                downloadWallpaper(bean)
            }
        } else {
            Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun downloadWallpaper(bean: WallPaperBean) {
        DownloadHelper.download(
            applicationContext,
            bean,
            object : DownloadCallback<WallPaperBean> {
                override fun onSuccess(bean: WallPaperBean) {
                    detailProgress.visibility = View.GONE
                    // The path is rebuilt from the bean passed to the callback, using the same
                    // helper that chose where the file should be.
                    val arg = WallPaperModuleHelper.getWallpaperFilePath(application, bean)
                    val file = File(arg)
                    file.isFile
                }

                override fun onFailure() {
                    // The UI updates are posted to the main thread, so the failure callback may
                    // run on any thread.
                    runOnUiThread {
                        detailProgress.visibility = View.GONE
                        Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onProgress(current: Int, percent: Int) {

                }
            }
        )
    }

    override fun onPopularLoaded(list: PopularRecommendBean) {
        ProgressBarHelper.dismissProgressBar(this)
        // A null list and an empty list both fall through to the empty view.
        if (list.wallpaperList != null && list.wallpaperList!!.size > 0) {
            // 只取第一个用来展示
            val datas = ArrayList<WallPaperBean>().apply {
                // Only the first wallpaper is kept: a list of five items leaves the adapter
                // holding one.
                this.add(list.wallpaperList!![0])
            }
            adapter.setNewData(datas)
        } else {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initPresenter() {
        var trackEvent = EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            null,
            StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), trackEvent)
        // A false boolean is stored in SPUtils under a decoded key each time the presenter is set
        // up.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        presenter.bindPopularView(this)
        // The adapter is attached here, while the layout manager is set in initViews.
        popularRecyclerView.adapter = adapter
    }

    override fun initViews() {
        super.initViews()

        popularRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ProgressBarHelper.showProgressBar(activity = this)
        // Snapping to one child per fling makes the horizontal list page like a pager.
        var pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(popularRecyclerView)

        // The method reference has the View-taking signature that View.OnClickListener needs.
        popularRecommendClose.setOnClickListener(::onCloseClick)

        popularRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Each scroll state change is logged with its integer state appended.
                Tag.printLog(StringDecoder.decode("") + newState)
            }
        })
    }

    override fun initListeners() {
        presenter.loadPopularRecommend()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        finish()
    }

    /**
     * errType is not read, so every error shows the same empty layout and text.
     */
    override fun showEmptyView(errType: Int) {
        ProgressBarHelper.dismissProgressBar(this)
        var emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
        adapter.setEmptyView(emptyView)
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }
}
