/*
 * Shows one tab of a theme's wallpapers, dynamic or static, in a horizontal list and reports the
 * chosen wallpaper through callback. The host sets theme, tabType and callback before the
 * lifecycle hooks run. initView attaches the adapter, initListener fills it with a custom-pick
 * entry followed by the theme's wallpapers, and initPresenter wires the clicks. Tapping a theme
 * wallpaper selects it at once. Tapping the custom entry asks for read/write permission and opens
 * the media picker; the picked file is wrapped in a new bean and reported, and the custom tile is
 * marked selected.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_bg_item.*
import unnamed.Callback3
import unnamed.ImageEngineFactory as ImageEngine
import com.luck.picture.lib.basic.PictureSelector as MediaSelector
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectMimeType as MediaType2
import unnamed.StringDecoder

class ThemeBgItemFragment : BaseFragment() {

    var theme: ThemeBean? = null
    var tabType = 0//0 - 动态壁纸  --  1 - 静态壁纸
    var callback : Callback3<ThemeWallpaperBean> ?= null
    /**
     * Lazy, so tabType must be set before the adapter is first touched; later changes to tabType
     * do not reach the adapter's type or its initial selection.
     */
    val adapter: ThemeBgAdapter by lazy { ThemeBgAdapter(tabType) }

    override fun preInit() {
        super.preInit()
    }

    /**
     * When the matching list on theme is null, or theme itself is null, the adapter gets an empty
     * list with no custom entry either. Otherwise the custom entry sits at index 0 and the theme's
     * wallpapers follow from index 1.
     */
    override fun initListener() {
        super.initListener()
        val data: MutableList<ThemeWallpaperBean> = ArrayList()
        if (tabType == 0) {

            val dynamicWps = theme?.dynamicWps
            if (dynamicWps != null) {
                data.add(ThemeWallpaperBean().apply {
                   this.wpType = 0
                    this.isCustom = true
                })
                data.addAll(dynamicWps)
            }
        } else {
            val staticWps = theme?.wps
            if (staticWps != null) {
                data.add(ThemeWallpaperBean().apply {
                   this.wpType = 1
                    this.isCustom = true
                })
                data.addAll(staticWps)
            }
        }
        adapter.setList(data)
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rcvList.adapter = adapter
    }

    override fun initPresenter() {
        super.initPresenter()
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            // The custom entry's wpType decides which picker opens: 0 opens videos, any other
            // value opens images. A denied permission does nothing.
            if (bean.isCustom) {
                PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        if (bean.wpType == 0) {
                            requestDynamicPick(position)
                        } else {
                            requestStaticPick(position)
                        }

                    }
                    override fun onDenied() {
                    }
                })
            } else {
                // The whole list is rebound so the old border disappears as well as the new one
                // appearing.
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                callback?.call(bean)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Image picker for a single file of at least 10KB. The result is not inserted into the list;
     * it is only reported through callback, with the custom tile at position marked selected.
     * Cancelling leaves the selection unchanged.
     */
    private fun requestStaticPick(position: Int) {
        // 单独选取静态壁纸
        MediaSelector.create(this@ThemeBgItemFragment)
                .openGallery(MediaType2.ofImage())
                .setMaxSelectNum(1)// 最大图片选择数量
                .isDisplayCamera(true)
                .setSelectionMode(1)// 单选模式or多选模式
                .setFilterMinFileSize(10 * 1024L)// 小于10KB的剔除
                .setImageEngine(ImageEngine.create())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // Only the first picked item is used; a null result or a null path skips
                        // both the selection and the callback.
                        val path = result?.get(0)?.getPath()
                        Tag.logWithDefaultTag("${StringDecoder.decode("")}$path")
                        if (path != null) {
                            val temp = ThemeWallpaperBean(wpType = 1, wpUrl = path).apply {
                                this.isCustom = true
                            }
                            adapter.selectedPosition = position
                            adapter.notifyDataSetChanged()
                            callback?.call(temp)

                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * Same flow as requestStaticPick but for video, with a 20KB minimum, and the bean it reports
     * has wpType 0.
     */
    private fun requestDynamicPick(position: Int) {
        // 只选动态壁纸
        MediaSelector.create(this@ThemeBgItemFragment)
                .openGallery(MediaType2.ofVideo())
                .setMaxSelectNum(1)// 最大图片选择数量
                .isDisplayCamera(true)// 是否开启拍照功能 true or false
                .isGif(true)// 是否显示gif图 true or false
                .setFilterMinFileSize(20 * 1024L)// 小于20KB的剔除
                .setSelectionMode(1)// 单选模式or多选模式
                .setImageEngine(ImageEngine.create())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        val path = result?.get(0)?.getPath()
                        Tag.logWithDefaultTag("${StringDecoder.decode("")}$path")
                        if (path != null) {
                            val temp = ThemeWallpaperBean(wpType = 0, wpUrl = path).apply {
                                this.isCustom = true
                            }
                            adapter.selectedPosition = position
                            adapter.notifyDataSetChanged()
                            callback?.call(temp)

                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * 取消全部选中
     */
    fun clearSelection() {
        // -1 matches no layout position, so after rebinding no cell shows the border.
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_bg_item
    }

}
