/*
 * Shows a theme's apps in a four-column grid where the user ticks items, toggles all of them at
 * once, and downloads the selected ones through ThemeDownloadHelper. themeBean must be assigned
 * before initListener runs, because that is where the adapter's list is filled from
 * themeBean.apps. Selection lives in each AppInfoBean's select flag inside the adapter data.
 * allSelected only records the state of the select-all toggle. Tapping save records a tracking
 * event, collects the selected items, asks for read/write permission and, once it is granted,
 * starts the download, whose completion records another event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setOnClickListenerForGroup
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 主题下载-图标  fag
 */
class ThemeDownloadIconItemFragment : BaseFragment() {

    // 视图model
    var themeBean: ThemeBean? = null

    // 初始化list-adapter
    val adapter by lazy { DownLoadIconListAdapter() }

    // 全选，取消全选
    private var allSelected = false

    override fun getLayoutId(): Int = R.layout.fragment_theme_download_icon_item


    override fun onStart() {
        super.onStart()
    }

    override fun initListener() {
        super.initListener()
        // The grid is filled only when both themeBean and its apps are non-null, so a bean set
        // after this point leaves the list empty.
        themeBean?.apps?.let { adapter.setList(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun initPresenter() {
        super.initPresenter()

        // Each save tap records an event that carries the theme id as its content id, even when
        // nothing is selected, and then attempts the download.
        tvSave.setOnClickListener {
            // 点击下载
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )

            downloadSelectedIcons()
        }

        // 全选
        gpAllSelect.setOnClickListenerForGroup {
            // With no items the tap is ignored, so neither allSelected nor the toggle icon
            // changes.
            if (adapter.data.size <= 0) return@setOnClickListenerForGroup

            // For example, false becomes true and every item is then marked selected, replacing
            // any choices made item by item.
            allSelected = allSelected.not()

            if (allSelected) {
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            } else {
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            }

            for (appInfoBean in adapter.data) {
                appInfoBean.select = allSelected
            }

            // A full refresh is used because every item's select flag may have changed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 下载选中的图标
     */
    private fun downloadSelectedIcons() {
        // The selection is taken before the permission request, so the grant callback works on
        // this snapshot even if the user changes ticks in the meantime.
        val selectedApps = getSelectedApps()
        if (selectedApps.size > 0) {
            PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // If the bean or the context has gone by the time permission is granted, the
                    // download is silently skipped.
                    val bean = themeBean ?: return
                    // 开始下载
                    ThemeDownloadHelper(
                        ThemeDownloadHelper.buildAppTasks(
                            context ?: return,
                            selectedApps,
                            bean
                        )
                    ) {

                        // This completion callback runs after ThemeDownloadHelper finishes,
                        // recording a second event and then showing the done toast.
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                contentId = (themeBean?.id ?: "").toString()
                            )
                        )

                        // 下载完成
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }.startDownload()
                }

                // A denied permission ends the flow with no message.
                override fun onDenied() {
                }
            })
        } else {
            // An empty selection only shows a toast and requests no permission.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 获取选中的图标
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        // Selected items keep the adapter's order.
        val res = arrayListOf<AppInfoBean>()
        for (appBean in adapter.data) {
            if (appBean.select) {
                res.add(appBean)
            }
        }
        return res
    }

}
