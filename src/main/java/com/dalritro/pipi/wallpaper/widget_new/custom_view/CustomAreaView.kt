/*
 * Shows the city and district of the weather configuration being edited and lets the user pick
 * another through a reused CustomAreaSelectDialog. bindWeather attaches the config, then either
 * reuses a location found earlier or asks WidgetDetailLocationHelper for one, unless the remote
 * config check already succeeded. A located position replaces the saved one only when the saved
 * LocationBean has source 0. Each applied location is written into the config, shown in tvName and
 * reported to the listener, and hiding the view with GONE detaches the config.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder

/**
 * 自定义区域选择 View
 * 点击后弹出 [CustomAreaSelectDialog] 选择城市。
 *
 * 渲染流程：
 *   1. bindWeather(weather) 注入当前编辑的天气 Config（含已选 LocationBean）↓
 *   2. 尚无定位结果时通过 [WidgetDetailLocationHelper] 请求定位 ↓
 *   3. 用户点击 → 弹出 [CustomAreaSelectDialog]
 */
class CustomAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Config that applyLocation writes into; it is null before bindWeather or after the view goes
     * GONE, which makes those writes do nothing.
     */
    private var editWeather: EditConfig.CustomAreaWeather? = null
    /**
     * Last auto-located position, kept so a later bindWeather need not locate again; a null result
     * is stored too, so the next bind requests a location again.
     */
    private var currentLocation: LocationBean? = null

    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(context) }

    /**
     * Created once and reused across openings, since the builder does not destroy it on dismiss,
     * so state such as the current location survives between shows.
     */
    private val selectDialog: com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog by lazy {
        com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog(context, object : com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog.ErrorConsumer {
                override fun onLocationSelected(locationBean: LocationBean) {
                    // Picks made in the dialog are reported with isDefault true, while located or
                    // restored positions use the default false.
                    applyLocation(locationBean, true)
                }
            })
    }

    var listener: OnLocationSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        setOnClickListener {
            val activity = context as? Activity ?: return@setOnClickListener
            // Logs the tap with the unlock way, source text and widget code from WidgetDetailAct's
            // current state, each falling back to an empty string when that state or value is
            // missing.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                    showFrom = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                    wrightCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                )
            )
            showSelectDialog(activity)
        }
    }

    private fun showSelectDialog(activity: Activity) {
        DialogBuilder.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .hasBlurBg(false)
            .isDestroyOnDismiss(false)
            .asCustom(selectDialog)
            .show()
    }

    /** 应用位置：写回天气配置、刷新名称并回调 */
    private fun applyLocation(locationBean: LocationBean, isDefault: Boolean = false) {
        // The config is written before the callback, so a listener reading it sees the new
        // location.
        editWeather?.locationBean = locationBean
        findViewById<TextView>(R.id.tvName).text = locationBean.cityAndDistrict().toString()
        listener?.onLocationSelected(locationBean, isDefault)
    }

    /** 自动定位结果回到 UI */
    private fun onLocationPicked(locationBean: LocationBean?) {
        currentLocation = locationBean
        refreshLocation(locationBean)
    }

    /**
     * The failure code is ignored; the view falls back to showing the saved location.
     */
    private fun onLocationCleared(code: Int?) {
        refreshLocation(null)
    }

    /**
     * With no located position, the saved location, if any, is re-applied. With one, it is passed
     * to the dialog and replaces the saved location only when that has source 0; for example, a
     * saved location with source 1 stays even after the device is located elsewhere.
     */
    private fun refreshLocation(locationBean: LocationBean?) {
        if (locationBean == null) {
            editWeather?.locationBean?.let { applyLocation(it) }
        } else {
            selectDialog.setCurrentLocation(locationBean)
            if (editWeather?.locationBean?.source == 0) {
                applyLocation(locationBean)
            } else {
                editWeather?.locationBean?.let { applyLocation(it) }
            }
        }
    }

    private fun setupLocationHelper() {
        // When this check succeeds, no location request is made and only the saved location is
        // shown.
        if (RemoteConfigLoader.isSuccess()) {
            refreshLocation(null)
            return
        }
        widgetDetailLocationHelper.requestLocation(
            { onLocationPicked(it) },
            { onLocationCleared(it) }
        )
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Detaching here keeps late location callbacks from changing a config that is no longer on
        // screen.
        if (visibility == View.GONE) {
            editWeather = null
        }
    }

    fun bindWeather(weather: EditConfig.CustomAreaWeather) {
        this.editWeather = weather
        // A cached location is applied at once; otherwise a lookup starts, and its result arrives
        // through onLocationPicked or onLocationCleared.
        currentLocation?.let { refreshLocation(it) } ?: setupLocationHelper()
    }

    /**
     * isDefault is true only for locations picked in the dialog.
     */
    interface OnLocationSelectedListener {
        fun onLocationSelected(locationBean: LocationBean, isDefault: Boolean)
    }
}
