/*
 * Draws a quick-start app grid home-screen widget. onUpdate inflates an ordinary View for the
 * widget code, tints its background and fills its RecyclerView with the configured apps.
 * pushWidgetUpdate then renders that View to a bitmap and places it in a RemoteViews layout chosen
 * by widget code and column count. It also attaches launch intents to the app slots and sends the
 * result through AppWidgetManager. appContext and widgetView are assigned in onUpdate and read by
 * every later step, so those helpers only work after onUpdate has set them.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class QuickStartGridAdapter(type: Int, entity: WidgetConfigEntity) : BaseWidgetAdapter(type, entity) {

    private var widgetView: View? = null
    /**
     * Nullable config; each reader either returns early or skips its work when it is null.
     */
    private var gridConfig: QuickStartGridConfig? = entity.parseConfig(QuickStartGridConfig::class.java)
    private var panelConfig: XPanelConfig = XPanelConfig.fromCode(entity.widgetCode)
    /**
     * Set only in onUpdate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * Click targets matched to appList by position: the app at index i gets the slot
     * tvIndexIds[i].
     */
    private var tvIndexIds = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
        R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
        R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
        R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
    )

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, params: WidgetUpdateParams, entity: WidgetConfigEntity) {
        appContext = context
        // Re-read from widgetInfo on every update, so a changed config is picked up before
        // drawing.
        gridConfig = widgetInfo.parseConfig(QuickStartGridConfig::class.java)
        val code = entity.widgetCode

        // The 2x2 and 4x2 codes get their own layer1 layouts; any other code falls back to the 4x4
        // layout.
        val view = when (code) {
            WidgetType.Quick_Start_Grid_22.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }
            else -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }

        gridConfig?.let { config ->
            val bgColor = config.backgroundColor
            // The background is only touched when the config sets a color; the lambda paints plain
            // white, and when it runs is left to BackgroundColorHelper.
            if (bgColor != null) {
                val imgBg = view.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.imgBg)
                BackgroundColorHelper.applyBackground(context, imgBg, bgColor) {
                    imgBg.setBackgroundColor(Color.WHITE)
                }
            }
        }

        // Must be stored before the next two calls, since both read widgetView and return early
        // when it is null.
        widgetView = view
        setupRecyclerView()
        pushWidgetUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
    }

    private fun setupRecyclerView() {
        val config = gridConfig ?: return

        // Quietly does nothing when there is no config or the inflated layout has no rcvList.
        val rcvList = widgetView?.findViewById<RecyclerView>(com.melvalia.ydzmbz.R.id.rcvList) ?: return

        val list = config.appList.map { it.toBean() }

        Tag.logWithDefaultTag(StringDecoder.decode("") + config)

        // One value drives both the grid span and the item size, e.g. 4 columns gives a span of 4
        // and items sized for 4 per row.
        val columns = config.iconColumnNum.curNum

        // 设置圆角
        val cornerPercent = config.iconCorner

        rcvList.layoutManager = GridLayoutManager(appContext, columns)
        
        val adapter = QuickStartGridListAdapter(appContext, widgetInfo)
        rcvList.adapter = adapter
        adapter.setItemSize(columns)
        adapter.setCornerRadiusBase(cornerPercent.corner)

        adapter.setList(list)
    }

    fun getGridConfig(): QuickStartGridConfig? = gridConfig

    fun setGridConfig(config: QuickStartGridConfig?) {
        gridConfig = config
    }

    /**
     * The RecyclerView never reaches the launcher directly; the whole inflated view is drawn into
     * a bitmap at the widget's size and shown as the image of bg.
     */
    private fun pushWidgetUpdate() {
        val view = widgetView ?: return
        val widgetManager = AppWidgetManager.getInstance(appContext)

        val remoteView = buildRemoteViews()
        val widgetSize = WidgetUtils.getWidgetSizeFor(appContext, widgetInfo)
        val previewBitmap = WidgetUtils.createRoundedViewBitmap(view, widgetSize[0], widgetSize[1])
        remoteView.setImageViewBitmap(com.melvalia.ydzmbz.R.id.bg, previewBitmap)

        val config = gridConfig
        // With no config no app slots get click intents, but the root click below is still set.
        bindAppClickIntents(remoteView, config?.appList)

        // Clicking anywhere outside an app slot fires createPendingIntent for this widget id.
        remoteView.setOnClickPendingIntent(
            com.melvalia.ydzmbz.R.id.rootView,
            createPendingIntent(
                appContext,
                widgetId
            )
        )

        widgetManager.updateAppWidget(widgetId, remoteView)
    }

    private fun bindAppClickIntents(remoteView: RemoteViews, appList: List<QuickStartApp4DbBean>?) {
        appList?.forEachIndexed { index, app ->
            val intent = WidgetUtils.createShortcutIntent(app.appPackName)
            // Apps for which createShortcutIntent returns null keep their slot without a click
            // action.
            intent?.let {
                val pendingIntent = PendingIntent.getActivity(
                    appContext,
                    widgetId,
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                remoteView.setOnClickPendingIntent(tvIndexIds[index], pendingIntent)
            }

        }
    }

    private fun buildRemoteViews(): RemoteViews {
        val code = widgetInfo.widgetCode
        // Null when there is no config, which sends the 4x2 and 2x2 cases to their default
        // layouts.
        val columnNum = gridConfig?.iconColumnNum?.curNum

        // 根据不同的widget类型和列数选择对应的layout
        return when (code) {
            // 4x4 ignores the column count and always uses the 5-column layout.
            WidgetType.Quick_Start_Grid_44.code -> {
                // 4x4 widget 使用5列layout
                createRemoteViews(appContext, R.layout.view_widget_quick_start_grid_44_layer2_column5)
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                // 4x2 widget 根据列数选择
                val layoutId = when (columnNum) {
                    4 -> R.layout.view_widget_quick_start_grid_42_layer2_column4
                    5 -> R.layout.view_widget_quick_start_grid_42_layer2_column5
                    else -> R.layout.view_widget_quick_start_grid_42_layer2_column6
                }
                createRemoteViews(appContext, layoutId)
            }
            else -> {
                // 其他类型使用2x2 layout，根据列数选择
                val layoutId = when (columnNum) {
                    2 -> R.layout.view_widget_quick_start_grid_22_layer2_column2
                    3 -> R.layout.view_widget_quick_start_grid_22_layer2_column3
                    else -> R.layout.view_widget_quick_start_grid_22_layer2_column4
                }
                createRemoteViews(appContext, layoutId)
            }
        }
    }
}
