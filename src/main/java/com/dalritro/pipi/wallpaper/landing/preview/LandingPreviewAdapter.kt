/*
 * Shows a pager of landing wallpaper previews in which one GLSurfaceView and one element-group
 * list are moved to whichever page is selected. selectPosition resets the old page, records
 * currentPosition, attaches the element-group list and starts a PreviewLoader with this adapter as
 * its callback. onSuccess fills the group list and loads the first group. When a group has loaded,
 * renderItem records the landing and group in WallpaperConfig, attaches the GL view and enables
 * the set-wallpaper button. Holders are cached by position so that these callbacks can reach the
 * current page's views, and callbacks whose id no longer matches the current item are dropped.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

import unnamed.AppStateManager as AppState
import unnamed.LoadCallback2
import unnamed.ElementGroupLoader
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
import unnamed.PageTagHelper
import unnamed.PageType
import unnamed.PreviewLoader
import unnamed.PreviewRenderer
import unnamed.ReportParams
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.StringDecoder
import unnamed.WallpaperConfig
import unnamed.WallpaperLandingHelper

/**
 * Implements LoadCallback2 itself so that whole-landing results from PreviewLoader arrive at the
 * onSuccess and onFailure below, separate from the per-group callback built in loadElementGroup.
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list), LoadMoreProvider,
        LoadCallback2 {
    private var activity: Activity? = null
    /**
     * A value of -1 means no page has been selected yet, and resetPreviousItem returns early in
     * that case.
     */
    private var currentPosition = -1
    /**
     * Filled by convert so that selectPosition and the loader callbacks can find a page's views
     * from its position alone.
     */
    private var holders = HashMap<Int, BaseViewHolder>()
    /**
     * A single instance that ensureGlSurfaceView creates lazily; resetPreviousItem removes it from
     * the old page, and attachGlView or onSuccess adds it to the new one.
     */
    private var glSurfaceView: GLSurfaceView? = null
    //预览渲染器
    private var previewRenderer: PreviewRenderer? = null
    var category: CategoryBean? = null
    //元素组
    private val elementGroupAdapter = ElementGroupAdapter().apply {
        setOnItemClickListener { _, _, position ->
            if (checkedPosition == position) {
                return@setOnItemClickListener
            }
            checkedPosition = position
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    info = PageTagHelper.getPageTag(activity).info))
            // Loads the tapped group for the current landing without the fade animation; data
            // comes from the same item's elementGroup that onSuccess set.
            loadElementGroup(this@LandingPreviewAdapter.getItem(currentPosition).id, data[position] as LandingElementGroupBean, false)
        }
    }

    private fun setLoadingVisible(show:Boolean) {
        // Touches only the current page, and it does nothing when no holder is cached for that
        // position.
        holders[currentPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A landing with make set gets a suffix appended to its id, so it is stored under a different
     * name; with make false, id 12 gives "12".
     */
    private fun LandingBean.key():String {
        return if (make) {
            "${id}${StringDecoder.decode("")}"
        }else{
            "$id"
        }
    }

    override fun convert(holder:BaseViewHolder, item:LandingBean) {
        // The holder is recorded first so that later callbacks can reach this page, and the GL
        // view is created on the first bind, before attachGlView dereferences it.
        holders[holder.layoutPosition] = holder
        holder.bindItemViews(item)
        ensureGlSurfaceView()
    }

    private fun BaseViewHolder.bindItemViews(bean:LandingBean) {
        //绑定preview
        ImageLoader3.with(context).load(bean.previewImage)
                .into(itemView.findViewById<ImageView>(R.id.landingPreviewImageView))
        // Only vipFeatures equal to 1 shows the label; any other value hides it.
        if (bean.vipFeatures == 1) {
            itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }
        //元素组列表
        itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(if (AppState.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
        itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false
        itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    content = "${bean.id}${StringDecoder.decode("")}${(bean.elementGroup[elementGroupAdapter.checkedPosition] as LandingElementGroupBean).groupCode}",
                    info = PageTagHelper.getPageTag(activity).info))
            ReportSender.report(ReportParams(bean.id.toString(), PageType.preview(), ReportSource.click()).apply {
                // The category comes from LandingPreviewActivity here, while selectPosition uses
                // this adapter's category field.
                categoryId = LandingPreviewActivity.category?.code ?: ""
                firstDayStatus = AppState.getFirstDayStatus().toString()
                sex = AppState.getSex().toString()
            })
            // The stored landing is cleared before the helper gets this bean, the checked group
            // and the page's ad container.
            WallpaperConfig.clearLanding(context)
            WallpaperLandingHelper.onLandingClick(activity!!, bean, bean.elementGroup[elementGroupAdapter.checkedPosition] as LandingElementGroupBean, itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
        }
    }

    private fun loadElementGroup(id:Int, bean:LandingElementGroupBean, anim:Boolean) {
        // Both callbacks return early if the user has since moved to a different landing, so late
        // results never change the new page. anim is true only for the first group loaded from
        // onSuccess, which fades the static image out over 1200 ms.
        setLoadingVisible(true)
        ElementGroupLoader(id, object:LoadCallback2 {
            override fun onSuccess(id:Int) {
                if (getItem(currentPosition).id != id) return
                setLoadingVisible(false)
                // The holder is looked up again when the callback runs, in case the current page
                // has changed.
                holders[currentPosition]?.let { renderItem(it, anim) }
            }

            override fun onFailure(id:Int) {
                if (getItem(currentPosition).id != id) return
                setLoadingVisible(false)
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        }).load(bean)
    }

    //创建GLSurfaceView
    private fun ensureGlSurfaceView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)
            // GLSurfaceView requires the client version to be set before setRenderer, which
            // attachGlView calls later.
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    //记录当前壁纸与元素组,显示预览
    private fun renderItem(holder:BaseViewHolder, anim:Boolean) {
        // The view and config updates are posted to the main thread because they change views.
        runOnMainThread {
            WallpaperConfig.setLandingName(getItem(currentPosition).key())
            WallpaperConfig.setGroupBean(getItem(currentPosition).elementGroup[elementGroupAdapter.checkedPosition])
            attachGlView()
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            if (anim) AnimationUtils.setAnimationState(
                    holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200L)
        }
    }

    //设置GLSurfaceView的渲染器,已设置则重启渲染
    private fun attachGlView() {
        // GLSurfaceView accepts setRenderer only once, so the first render creates the renderer
        // and later renders only pause and resume the view to restart drawing.
        if (previewRenderer == null) {
            previewRenderer = PreviewRenderer(context)
            glSurfaceView!!.setRenderer(previewRenderer)
            // The view is added here only on the first render; for later pages onSuccess adds it,
            // because previewRenderer is already set by then.
            holders[currentPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    private fun resetPreviousItem() {
        // Returns the old page to its unloaded look: it detaches the shared list adapter, removes
        // the GL view, and shows the static image and loading again.
        if (currentPosition == -1) return
        val holder = holders[currentPosition]
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
        holder?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
        holder?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
    }

    override fun onFailure(id:Int) {
        // A whole-landing failure is ignored unless it belongs to the current item.
        if (getItem(currentPosition).id != id) return
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    fun setActivity(activity:Activity) {
        this.activity = activity
    }

    ///下载成功的回调,首先检查是否是当前的id,如果是则更新界面
    override fun onSuccess(id:Int) {
        val item = getItem(currentPosition)
        if (item.id != id) return
        // Resets the selection to the first group before showing this item's groups in the shared
        // list.
        elementGroupAdapter.apply {
            checkedPosition = 0
            setList(item.elementGroup)
        }
        // The GL view is added back here because resetPreviousItem removed it from the old page;
        // on the very first load, attachGlView adds it instead.
        if (previewRenderer != null) {
            holders[currentPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }
        // With no element groups nothing is loaded, so the set-wallpaper button stays disabled.
        if (item.elementGroup.size > 0) {
            val bean = item.elementGroup[0]
            loadElementGroup(id, bean, true)
        }
    }

    val currentItem:LandingBean
        get() = getItem(currentPosition)

    /**
     * Throws NullPointerException if no holder is cached for currentPosition.
     */
    fun getDetailVideoAdView(): ViewGroup = holders[currentPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!

    fun selectPosition(position:Int) {
        // The event and the report are sent on every call, even when the position is unchanged;
        // selecting page 3 twice reports twice but loads only once.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""),
                StringDecoder.decode(""), action = StringDecoder.decode(""),
                content = getItem(position).id.toString(),
                info = PageTagHelper.getPageTag(activity).info))
        ReportSender.report(ReportParams(getItem(position).id.toString(), PageType.preview(), ReportSource.show()).apply {
            categoryId = category?.code ?: ""
            firstDayStatus = AppState.getFirstDayStatus().toString()
            sex = AppState.getSex().toString()
        })
        if (position == currentPosition) return
        resetPreviousItem()
        currentPosition = position
        // The shared adapter is attached before loading so that the list set in onSuccess appears
        // on this page.
        holders[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = elementGroupAdapter
        PreviewLoader(this).load(getItem(currentPosition))
    }

}
