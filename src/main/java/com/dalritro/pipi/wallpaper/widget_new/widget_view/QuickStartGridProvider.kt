/*
 * Edits a quick-start grid widget. setupViews applies the stored background and alpha, then
 * attaches a QuickStartGridListAdapter in selection mode filled from config.appList. Each setter
 * writes into the lazily parsed config and refreshes the views. Tapping an icon selects and
 * reports it, and setQuickStartApp replaces that icon in the adapter only. commitGridEdits copies
 * the adapter's apps back into config, so it must run before getConfigJson for app swaps to be
 * saved.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

/**
 * 快捷启动九宫格编辑模块：背景、透明度、每行图标数、图标圆角，点选图标后可换成其他应用
 */
class QuickStartGridProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * Parsed on first access; if the parse result is null, the defaults from createForCode for
     * this widget code are used.
     */
    private val config: QuickStartGridConfig by lazy {
        widgetConfig.parseConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.createForCode(widgetConfig.widgetCode)
    }

    /**
     * Null until setupViews finds rcvList; applyGrid, setQuickStartApp and commitGridEdits return
     * early while it is null.
     */
    private var adapter: QuickStartGridListAdapter? = null

    override fun getLayoutRes(widgetCode: String): Int = when (widgetCode) {
        WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
        WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
        else -> R.layout.view_widget_quick_start_grid_44_layer1
    }

    /**
     * AppSelect gets null before setupViews or when the selected position is out of range, because
     * getOrNull returns null instead of throwing.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AppSelect(adapter?.let { it.data.getOrNull(it.getSelectedPosition()) }),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.IconColumnNum(config.iconColumnNum),
        config.iconCorner,
    )

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getLocalAppList(): ArrayList<QuickStartAppBean> = QuickStartWidgetHelper.get全部快捷()

    override fun setupViews(context: Context) {
        // These run before the rcvList lookup, so the background and alpha are applied even when
        // the layout has no list.
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
        val rcvList = rootView.findViewById<RecyclerView>(com.melvalia.ydzmbz.R.id.rcvList) ?: return
        val gridAdapter = QuickStartGridListAdapter(context, widgetConfig)
        gridAdapter.setSelectionMode(true)
        gridAdapter.setOnItemClickListener { _, _, position ->
            gridAdapter.setSelectedPosition(position)
            gridAdapter.notifyDataSetChanged()
            // The listener gets the bean at the tapped position, and setQuickStartApp later
            // replaces that same position.
            appSelectListener?.onQuickStartAppSelected(gridAdapter.data[position])
        }
        rcvList.adapter = gridAdapter
        adapter = gridAdapter
        // The columns and item size are set before the data arrives through setList.
        applyGrid()
        gridAdapter.setList(config.appList.map { it.toBean() })
    }

    private fun applyGrid() {
        val gridAdapter = adapter ?: return
        val columns = config.iconColumnNum.curNum
        // A new GridLayoutManager replaces the old one on each call; curNum 4 lays out 4 icons per
        // row.
        rootView.findViewById<RecyclerView>(com.melvalia.ydzmbz.R.id.rcvList)?.layoutManager =
            GridLayoutManager(rootView.context, columns)
        gridAdapter.setItemSize(columns)
        gridAdapter.setCornerRadiusBase(config.iconCorner.corner)
        gridAdapter.notifyDataSetChanged()
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // The config is updated before the view lookup, so the value is kept even if imgBg is
        // absent.
        config.backgroundColor = choose
        val imgBg = rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.imgBg) ?: return
        // The lambda that paints imgBg white is passed to BackgroundColorHelper, which decides
        // whether and when it runs.
        BackgroundColorHelper.applyBackground(rootView.context, imgBg, choose) {
            imgBg.setBackgroundColor(Color.WHITE)
        }
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        rootView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.imgBg)?.let {
            AlphaApplier.applyAlpha(it, alpha)
        }
    }

    override fun setIconColumnNum(bean: IconColumnNumBean) {
        config.iconColumnNum = bean
        // Reapplies the columns, item size and corner radius from the whole config, not only the
        // changed value.
        applyGrid()
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        config.iconCorner = corner
        applyGrid()
    }

    /** 用选中的应用替换当前点选的图标 */
    override fun setQuickStartApp(bean: QuickStartAppBean) {
        val gridAdapter = adapter ?: return
        val position = gridAdapter.getSelectedPosition()
        // A position outside the adapter's data, such as -1, is ignored.
        if (position !in gridAdapter.data.indices) return
        gridAdapter.setData(position, bean)
    }

    /** 把九宫格当前的应用写回配置 */
    fun commitGridEdits() {
        val gridAdapter = adapter ?: return
        // Replaces the stored list with the adapter's current order, converting each bean back
        // through toDbBean.
        config.appList = gridAdapter.data.map { it.toDbBean() }
    }
}
