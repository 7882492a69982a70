/*
 * Shows a theme's wallpaper and widget preview images in a vertical list, and downloads the theme
 * when the save button is tapped. The preview list is built once, from whatever `theme` holds when
 * initListener runs. A save tap records a tracking event and checks that the theme has at least
 * one wallpaper or widget. It then asks PermissionHelper for read/write permission. On grant,
 * ThemeDownloadHelper runs the tasks built from the theme, and its completion callback tracks the
 * result and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetItemBean

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    /**
     * Set by the caller. If it is null, the preview list stays empty and requestDownload stops at
     * its count check.
     */
    var theme: ThemeBean? = null
    private val adapter = ThemeDownloadWidgetAdapter()
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_widget_item
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView() {

        widgetDownloadRecyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        widgetDownloadRecyclerView.adapter = adapter
    }
/**
 * 填充壁纸和组件的预览图
 */
    override fun initListener() {
        // Wallpapers come first, then widget covers. Widgets without a coverUrl are skipped, so 2
        // wallpapers and 3 widgets with one cover missing give 4 items.
        var list =  ArrayList<WidgetItemBean>()
        theme?.wps?.forEach {
            list.add(WidgetItemBean(it.wpUrl))
        }
        theme?.widgets?.forEach { it1 ->
            it1.coverUrl?.let {
                list.add(WidgetItemBean(it))
            }
        }
        adapter.setList(list)
    }


    override fun initPresenter() {


        tvSave.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(key = StringDecoder.decode(""),
                    page_id = StringDecoder.decode(""),
                    page_position = StringDecoder.decode(""),
                    style_id = StringDecoder.decode(""),
                    theme_id = (theme?.id ?: "").toString())
            )
            // The tracking event fires before any check, so it is recorded even when nothing can
            // be downloaded.
            requestDownload()
        }
    }

    /**
     * 申请权限下载
     */
    private fun requestDownload() {
        val wpCount = theme?.wps?.size ?: 0
        val widgetCount = theme?.widgets?.size ?: 0
        // This counts every widget, including those without a cover, so it can pass even when the
        // preview shows fewer items.
        if (wpCount + widgetCount <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        
        // 创建权限回调
        val callback = object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                theme?.let {
                    // If the fragment has lost its context by the time permission is granted, no
                    // download starts.
                    context?.let { ctx ->
                        ThemeDownloadHelper(
                            ThemeDownloadHelper.buildThemeTasks(
                                ctx,
                                it
                            ),
                            { count ->
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        key = StringDecoder.decode(""),
                                        page_id = StringDecoder.decode(""),
                                        page_position = StringDecoder.decode(""),
                                        style_id = StringDecoder.decode(""),
                                        theme_id = (theme?.id ?: "").toString())
                                )
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }).startDownload()
                    }
                }
            }
            
            override fun onDenied() {
            }
        }
        
        // 使用权限助手处理权限检查
        PermissionHelper.requestPermission4RW(
            requireActivity(),
            callback
        )
    }
}
