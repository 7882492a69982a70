/*
 * Shows three fixed video wallpaper previews in a horizontal list that snaps one page at a time,
 * with an index strip that follows the current page. When scrolling stops, the first fully visible
 * item updates the setup button and swipe group through the manage object, moves the index
 * selection, sends an analytics event and starts that item's playback. The companion's start
 * stores the incoming item in a shared static before launching, and the manage object reads it
 * when the activity is created. The EventBus subscription is opened in initPresenter and closed in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ExecItemInfo
import unnamed.MessageEvent
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * 混合视频列表.
 */
class AssortedWallpaperActivity : BaseActivity() {

    private val indexAdapter = IndexAdapter()
    private val videoAdapter = VideoPreviewAdapter(this)
    /**
     * Reads the companion's sharedBean when the activity is constructed, so start must set it
     * before launching; start launches only when the bean is non-null.
     */
    private val manage = AssortedWallpaperManage(this, sharedBean)

    override fun getLayoutId(): Int = R.layout.activity_assorted_wallpaper

    override fun initPresenter() {
        ShortcutsManager.registerPinReceiver(this)
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        //设置横向滚动
        PagerSnapHelper().attachToRecyclerView(videoRecyclerView)
        // Together with the snap helper, the horizontal layout makes each item fill one page.
        videoRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        videoRecyclerView.adapter = videoAdapter
        videoAdapter.loadMoreModule.preLoadNumber = 3
        rcvIndex.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvIndex.adapter = indexAdapter
    }

    override fun bindBackButton() {
        close.setOnClickListener(::onCloseClick)
        tutorial.setOnClickListener(::onTutorialClick)
        setup.setOnClickListener(::onSetupClick)
        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once scrolling is idle, so a fling through several pages triggers
                // playback and tracking just once, on the page where it lands.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滚动
                    val lastPosition = videoRecyclerView.layoutManager as LinearLayoutManager
                    // Returns -1 when no item is fully visible, and then nothing is updated.
                    val pos = lastPosition.findFirstCompletelyVisibleItemPosition()
                    if (pos != -1) {
                        // The cast holds because initData fills the adapter only with
                        // AssortedWallpaperBean items.
                        val currentData = videoAdapter.data[pos] as AssortedWallpaperBean
                        //显示壁纸类型
                        manage.showTypeView(setup, swipeRightGroup, currentData)
                        showWallpaperType(currentData)
                        val adapter = indexAdapter
                        // The same position is valid here because initData gives both adapters the
                        // same list.
                        adapter.selectedPosition = pos
                        adapter.notifyDataSetChanged()

                        videoAdapter.playAt(pos)
                    }
                }
            }
        })
    }

    /**
     * 壁纸类型统计上传
     */
    fun showWallpaperType(currentData: AssortedWallpaperBean) {
        // Only ThemeWallpaper and ChargeWallpaper have their own key; DecorateWallpaper and any
        // other type share the else key.
        val key = when (currentData.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> {
                StringDecoder.decode("")
            }
            WallpaperEnumType.ChargeWallpaper -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentType = key
            )
        )
    }

    /**
     * Builds three fixed items, one for each wallpaper type, each with its own ad tag.
     */
    override fun initData() {
        val dataList = ArrayList<AssortedWallpaperBean>()
        dataList.add(AssortedWallpaperBean().apply {
            this.imgUrl = StringDecoder.decode("")
            this.videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        })
        dataList.add(AssortedWallpaperBean().apply {
            this.imgUrl = StringDecoder.decode("")
            this.videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        })
        dataList.add(AssortedWallpaperBean().apply {
            this.imgUrl = StringDecoder.decode("")
            this.videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        })
        // Both adapters get the same list, so a page position and an index position always refer
        // to the same item.
        videoAdapter.setList(dataList)
        indexAdapter.setList(dataList)
        // The first item is set up here because the scroll listener runs only after the user
        // scrolls.
        manage.showTypeView(setup, swipeRightGroup, dataList[0])
        manage.onResume()
        showWallpaperType(dataList[0])
    }

    private fun onTutorialClick(view: View) {
        reportAction(StringDecoder.decode(""))
        WidgetNavigator.navigate(this)
    }

    private fun onSetupClick(view: View) {
        // Reads the current item from the setup view's tag; when the tag is absent, the click does
        // nothing.
        val currentData = setup?.tag as AssortedWallpaperBean?
        if (currentData != null) {
            // Uses the button's current label as the reported action.
            reportAction(setup.text.toString())
            manage.onWallpaperClick(currentData)
        }
    }

    private fun onCloseClick(view: View) {
        reportAction(StringDecoder.decode(""))
        finish()
    }

    /**
     * Shared by the close, tutorial and setup clicks, which differ only in the action text they
     * pass.
     */
    private fun reportAction(btnText: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                btnText,
                StringDecoder.decode("")
            )
        )
    }

    /**
     * Any MessageEvent, whatever its content, makes the manage object tear down; EventBus delivers
     * it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        manage.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoAdapter?.release()
        // Unregisters from EventBus and the pin receiver, matching the registrations made in
        // initPresenter.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregisterPinReceiver(this)
    }

    companion object {

        fun start(context: Context, execInfo: ExecItemInfo?) {
            // Any other type makes the safe cast yield null, which clears sharedBean and skips the
            // launch.
            sharedBean = execInfo as? WallPaperBean
            if (sharedBean != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

        /**
         * Lives in the companion, so it outlives single activity instances until start replaces
         * it.
         */
        private var sharedBean: WallPaperBean? = null

        /**
         * Compares the exec id with the configured assorted video id as a string; for example, an
         * id of 512 matches only the exec id "512".
         */
        fun isAssortedAd(execInfo: ExecItemInfo?): Boolean {
            var adId = 0
            // With no ad config, adId stays 0, so only the exec id "0" matches.
            AdManager.adConfig?.also {
                adId = it.assortedVideoId
            }
            Tag.printLog(
                msg = StringDecoder.decode("") + execInfo?.execId
            )
            // A null execInfo gives null, which never equals the string, so the result is false.
            return execInfo?.execId == "$adId"
        }
    }

}
