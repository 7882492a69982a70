/*
 * Shows a theme's app icons in a four-column grid, lets the user pick the ones whose apps are
 * installed, and hands the picked ones with downloaded icons to ShortcutsManager. postData marks
 * and reorders the theme's apps off the main thread, then sets them on the adapter and calls
 * toggleSelectAll, which selects every enabled item on first load because isAllSelected starts
 * false. The install button copies the selected items, downloads each icon with Glide and, once
 * every download has ended, enqueues the copies that got an icon. Selection state lives on the
 * adapter's items and is changed both by the select-all group here and by row taps in
 * IconListAdapter.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.expand.setOnClickListenerForGroup
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*

import unnamed.Callback3
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.StringDecoder

class AssortedThemeSetIconItemFragment : BaseFragment() {

    /**
     * Read by postData for the list and by every click handler for the tracked link id; a null
     * value gives an empty list and an empty link id.
     */
    var themeBean: ThemeBean? = null
    val adapter by lazy { IconListAdapter() }
    /**
     * Last state chosen by toggleSelectAll; tapping rows one by one does not update it, so the
     * next toggle flips from this value, not from the rows' current selection.
     */
    private var isAllSelected: Boolean = false

    /**
     * Works on copies of the selected items; the callback only fires after every icon load has
     * ended, and then only copies whose download succeeded are enqueued. With nothing selected a
     * short toast is shown instead.
     */
    private fun installSelected() {
        val iconList = collectSelected()
        if (iconList.size > 0) {
            //设置图标列表
            loadIcons(iconList, object : Callback3<Int> {
                override fun call(data: Int) {
                    // The Int passed to call is not read here.
                    ShortcutsManager.enqueueAll(iconList.filterTo(mutableListOf()) { it.icon != null })
                }
            })
        } else {
            ToastUtils.showShort(StringDecoder.解(""))
        }
    }

    /**
     * Splits apps by whether their package name is among the installed apps and returns the
     * installed ones first, each group in its original order, with enable2Set set to match. For
     * example [A not installed, B installed, C installed] becomes [B, C, A]. A null list gives an
     * empty result.
     */
    private fun markEnabled(apps: List<AppInfoBean>?): MutableList<AppInfoBean> {
        //可设置和不可设置的icon分开
        val enableList = mutableListOf<AppInfoBean>()
        val disableList = mutableListOf<AppInfoBean>()
        val packageNames = mutableListOf<String>()
        ShortcutsManager.listInstalledApps(requireContext())
            .forEach {
                packageNames.add(it.packageName)
            }
        apps?.let {
            it.forEach { ban ->
                if (packageNames.contains(ban.packageName)) {
                    ban.enable2Set = true
                    enableList.add(ban)
                } else {
                    ban.enable2Set = false
                    disableList.add(ban)
                }
            }
        }
        val apps1 = mutableListOf<AppInfoBean>()
        apps1.addAll(enableList)
        apps1.addAll(disableList)
        return apps1
    }

    
    /**
     * Each selected item is round-tripped through JSON with Gson, which builds a separate object,
     * so the drawables set during loading land on the copies and not on the adapter's items.
     */
    private fun collectSelected(): MutableList<AppInfoBean> {
        val apps = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                val json = GsonUtils.toJson(it)
                val app: AppInfoBean = GsonUtils.fromJson(json, AppInfoBean::class.java)
                apps.add(app)
            }
        }
        return apps
    }

    
    /**
     * Starts one Glide load per app and counts finished loads in curIndex, success or failure
     * alike; the callback runs when the count reaches the list size. With three apps where the
     * last to finish fails, the callback still runs if an earlier load produced an icon; if all
     * three fail it never runs. An empty list starts no loads and never calls back.
     */
    private fun loadIcons(apps: MutableList<AppInfoBean>, callback: Callback3<Int>) {
        var curIndex = 0
        val total = apps.size
        apps.forEach { ban ->
            ImageLoader3.with(requireContext())
                .asDrawable()
                .load(ban.url)
                .into(object : ImageTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: ImageTransition<in Drawable>?
                    ) {
                        curIndex++
                        ban.icon = resource
                        // Only the success that brings the count to the total triggers the
                        // callback.
                        if (curIndex >= total) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        curIndex++
                        if (curIndex >= total && apps.any { it.icon != null }) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * 全部选中或者全部取消
     */
    private fun toggleSelectAll() {
        // With no data the flag is left unchanged, so an empty list never flips it.
        if (adapter.data.size <= 0) {
            return
        }
        if (isAllSelected) {
            isAllSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            isAllSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        //更新各个pkg app的选中状态
        adapter.data.forEach {
            // Items whose app is not installed always end up deselected, whichever way the flag
            // went.
            if (it.enable2Set) {
                it.select = isAllSelected
            } else {
                it.select = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The list is built on a cached thread because markEnabled queries the installed apps; the
     * adapter update and the select-all toggle then run on the main thread in that order.
     */
    override fun postData() {
        super.postData()

        //先获取可设置的app和不可设置的app;判断并标注可设置的项;重新组装列表;设置到ui中
        runOnCachedThread {
            val changeListState = markEnabled(themeBean?.apps)
            runOnMainThread {
                adapter.setList(changeListState)
                toggleSelectAll()
            }
        }

    }

    override fun initView() {
        super.initView()
        // Four icons per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        //下划线
        SpanUtils.with(tvGuide)
            .append(StringDecoder.解(""))
            .setUnderline()
            .create()
    }

    override fun initData() {
        super.initData()
        // Each click handler first tracks an event carrying the theme id as link id, which is
        // empty when themeBean or its id is null.
        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                StringDecoder.解(""),
                EventTracker.buildEvent(
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    linkid = (themeBean?.id ?: "").toString()
                )
            )
            installSelected()
        }
        gpAllSelect.setOnClickListenerForGroup({
            EventTracker.track(
                StringDecoder.解(""),
                EventTracker.buildEvent(
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    linkid = (themeBean?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        })


        //权限设置引导弹窗
        tvGuide.setOnClickListener({
            EventTracker.track(
                StringDecoder.解(""),
                EventTracker.buildEvent(
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    StringDecoder.解(""),
                    linkid = (themeBean?.id ?: "").toString()
                )
            )
            // Opens a custom popup that guides the user to the shortcut permission setting.
            DialogBuilder(requireContext())
                .asCustom(
                    RequestShortcutPermissionDialog(requireContext())
                )
                .show()
        })
    }

    override fun initPresenter() {
        super.initPresenter()
    }

    override fun getLayoutId() = R.layout.fragment_theme_set_icon_item

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
