/*
 * Shows a theme's apps in a four-column grid, lets the user select the ones that can be set, and
 * turns that selection into home-screen shortcuts with downloaded icons. postData sorts the
 * theme's apps off the main thread with installed apps first, marking each as settable or not.
 * Back on the main thread it fills the adapter and selects every settable app. The install button
 * copies the selected apps, loads each icon with Glide, and queues the apps whose icon loaded to
 * ShortcutsManager. The isAllSelected flag and each item's select field are state shared by the
 * toggle, the selection reader and the click handlers.
 */
package com.dalritro.pipi.wallpaper.theme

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
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.EventTracker
import unnamed.Callback3 as ICallBack
import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.StringDecoder

class ThemeSetIconItemFragment : BaseFragment() {
    /**
     * Read by postData for its app list and by every tracked click, where a null theme or id
     * becomes an empty string.
     */
    var theme: ThemeBean? = null
    val adapter by lazy { IconListAdapter() }
    /**
     * Mirrors the select-all icon; starting false means the first toggle after loading selects all
     * settable apps.
     */
    private var isAllSelected = false
    override fun getLayoutId() = R.layout.fragment_theme_set_icon_item
    override fun initListener() {
        super.initListener()
        // Each handler records a tracking event carrying the theme id before doing its own work.
        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    parentParam = (theme?.id ?: "").toString()
                )
            )
            createShortcuts()
        }
        gpAllSelect.setOnClickListenerForGroup {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    parentParam = (theme?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    parentParam = (theme?.id ?: "").toString()
                )
            )
            // Shows RequestShortcutPermissionDialog as a custom XPopup over this fragment.
            DialogBuilder(requireContext()).asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        // Sets the guide text with an underline.
        SpanUtils.with(tvGuide).append(StringDecoder.decode("")).setUnderline().create()
    }

    override fun postData() {
        super.postData()
        // The installed-app lookup runs on a cached thread, and the adapter is only touched once
        // control returns to the main thread.
        runOnCachedThread {
            val changeListState = sortAppsByInstalled(theme?.apps)
            runOnMainThread {
                try {
                    // If postData runs again while isAllSelected is true, the toggle below clears
                    // the selection instead of selecting all.
                    adapter.setList(changeListState)
                    // Selects all settable apps once the list has been loaded
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Shows a toast when nothing is selected; otherwise it enqueues only the apps whose icon
     * finished loading.
     */
    private fun createShortcuts() {
        val list = getSelectedApps()
        if (list.size > 0) {
            loadIcons(list) {
                ShortcutsManager.enqueueAll(list.filterTo(mutableListOf()) { it.icon != null })
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Apps keep their relative order within each group. For example, A installed, B missing and C
     * installed gives A, C, B, with enable2Set set to true, false and true. A null list gives an
     * empty list.
     */
    private fun sortAppsByInstalled(apps: List<AppInfoBean>?): List<AppInfoBean> {
        val installedList = mutableListOf<AppInfoBean>()
        val unInstallList = mutableListOf<AppInfoBean>()
        val appNames = mutableListOf<String>()
        ShortcutsManager.listInstalledApps(requireContext()).forEach {
            appNames.add(it.packageName)
        }
        apps?.forEach {
            if (appNames.contains(it.packageName)) {
                it.enable2Set = true
                installedList.add(it)
            } else {
                it.enable2Set = false
                unInstallList.add(it)
            }
        }
        //保证已安装的应用在前方
        val totalList = arrayListOf<AppInfoBean>()
        totalList.addAll(installedList)
        totalList.addAll(unInstallList)
        return totalList
    }

    /**
     * The JSON round trip builds a new AppInfoBean for each selected item, so loadIcons writes
     * icons onto these copies and not onto the adapter's items.
     */
    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val list = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                val temp: AppInfoBean = GsonUtils.fromJson(
                    GsonUtils.toJson(it),
                    AppInfoBean::class.java
                )
                list.add(temp)
            }
        }
        return list
    }

    /**
     * Each request increments count once, and the callback runs when count reaches the list size.
     * Take three apps where two load and the last fails. The failure brings count to 3, and
     * because an icon exists the callback runs. If every load fails, the callback never runs. An
     * empty list never triggers it, and createShortcuts does not call this with one.
     */
    private fun loadIcons(apps: List<AppInfoBean>, callBack: ICallBack<Int>) {
        val size = apps.size
        var count = 0
        apps.forEach {
            ImageLoader3.with(requireContext()).asDrawable().load(it.url).into(object : ImageTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable, transition: ImageTransition<in Drawable>?
                ) {
                    count++
                    it.icon = resource
                    if (count >= size) {
                        callBack.call(200)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    count++
                    if (count >= size && apps.any { app -> app.icon != null }) {
                        callBack.call(200)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    /**
     * An empty list returns before the flag changes. Items that cannot be set are forced
     * unselected in both directions, so select-all only ever covers installed apps.
     */
    private fun toggleSelectAll() {
        try {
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
            adapter.data.forEach {
                if (it.enable2Set) {
                    it.select = isAllSelected
                } else {
                    it.select = false
                }
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
