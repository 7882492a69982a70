/*
 * Renders several dial-style home screen widgets into RemoteViews, choosing a drawing routine by
 * the widget code in its config entity. Each routine inflates an ordinary view, lets DialViewLogic
 * fill it, turns it into a bitmap through WidgetUtils and pushes it with AppWidgetManager,
 * wrapping some dials in an animation container layout. onUpdate must run first because it stores
 * the Context every routine needs; until then they return without drawing. The two weather dials
 * also register a query with WeatherQueryManager whose callback redraws them, and onStop cancels
 * it, while device status events from the event bus redraw four of the dial codes.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DeviceStatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class DialViewAdapter(widgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, config) {
    /**
     * Every drawing routine passes its inflated view through this one instance to fill content,
     * colours, background or temperature.
     */
    private val logic = DialViewLogic()
    /**
     * Set only in onUpdate; while it is null, each drawing routine returns without drawing,
     * including calls from the weather callback or the event bus.
     */
    private var context:Context ?=null
    // Redraws the weather-based dials once weather data for this widget arrives
    private val weatherListener = object : WeatherQueryManager.WeatherCallback {
            override fun onWeatherFetched(widgetId: Int, weather: WeatherFetcher.LocationWeather) {
                // The callback carries a widget id; results for any id other than this adapter's
                // own are ignored.
                if(this@DialViewAdapter.widgetId!=widgetId)return
                // Only the two weather dials redraw here; any other code does nothing.
                when(config.widgetCode){
                    WidgetType.XPanel_Dial_Vintage.code->{
                        updateVintageDial()
                    }
                    WidgetType.XPanel_Dial_Broken_Screen.code->{
                        updateBrokenScreenDial()
                    }
                }
            }
        }


    private fun updateClockSimpleDial(){
        context?:return
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_dial_simple_22_1, null)
        // Falls back to the default custom config for this widget code when parsing returns null.
        var widgetCustomConfig = widgetInfo.parseConfig(ClockCustomConfig::class.java)?: ClockCustomConfig.forWidgetCode(widgetInfo.widgetCode)
        // Content is bound before colours, background and alpha, all on the same inflated view
        // that is then rendered to one rounded bitmap.
        logic.bindDialContent(view, context!!, widgetInfo)
        logic.updateTextColor(view,context!!,widgetInfo,widgetCustomConfig)
        logic.updateBackground(view, context!!, widgetInfo, widgetCustomConfig)
        logic.applyBackgroundAlpha(view, context!!, widgetInfo, widgetCustomConfig)

        // Unlike the other dials, this one is pushed directly without the animation container.
        val remoteViews = createRemoteViews(context!!, R.layout.layout_widget_dial_simple_22_1)
        remoteViews.setImageViewBitmap(R.id.ivBg,WidgetUtils.createRoundedWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context!!,widgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
    private fun updateBrokenScreenDial(){
        context?:return
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        // A default ClockWeatherConfig is used when parsing returns null.
        val weatherConfig = widgetInfo.parseConfig(ClockWeatherConfig::class.java)?: ClockWeatherConfig()

        logic.bindDialContent(inflate, context!!, widgetInfo)
        // Reads the result the manager holds now for this widget; weatherListener redraws this
        // dial when a query later delivers data.
        val result = WeatherQueryManager.instance.getWeatherResult(widgetId)
        logic.updateTemperature(inflate, context!!, widgetInfo, weatherConfig, result)

        var viewx = createRemoteViews(context!!,R.layout.layout_widget_xpanel_broken_screen_clock_22_1)
        // The dial content goes into R.id.bg without rounding, while the background is drawn from
        // a separate view so the configured alpha applies to the background alone.
        viewx.setImageViewBitmap(R.id.bg,WidgetUtils.createWidgetBitmap(inflate, widgetInfo))

        // An ImageView taken from another layout serves only as a canvas for the configured
        // background colour.
        var inflate1 = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null).findViewById<ImageView>(R.id.bg)
        BackgroundColorHelper.applyBackground(context!!, inflate1, weatherConfig.backgroundColor, fallback = {
        })
        viewx.setImageViewBitmap(R.id.ivBg,WidgetUtils.createRoundedWidgetBitmap(inflate1, widgetInfo,alpha =weatherConfig.alpha))

        viewx.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context!!,widgetId))

        val parentV = createRemoteViews(context!!, R.layout.layout_widget_anim_container_22)
        // Clears the container so the dial is its only child; addView otherwise appends after
        // whatever the container already holds.
        parentV.removeAllViews(R.id.flAnimationContainer)
        parentV.addView(R.id.flAnimationContainer,viewx)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, parentV)
    }
    private fun updateTaikongrenDial(){
        context?:return
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_dial_taikongren_22_1, null)
        logic.bindDialContent(view, context!!, widgetInfo)
        val remoteViews = createRemoteViews(context!!, R.layout.layout_widget_dial_taikongren_22_1)
        // This dial only binds content, so it is drawn without rounding, colour or alpha handling.
        remoteViews.setImageViewBitmap(R.id.ivBg,WidgetUtils.createWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context!!,widgetId))

        val parent = createRemoteViews(context!!, R.layout.layout_widget_anim_container_22)
        parent.removeAllViews(R.id.flAnimationContainer)
        parent.addView(R.id.flAnimationContainer,remoteViews)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, parent)
    }
    private fun updateVintageDial(){
        context?:return

        val inflate = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        val weatherConfig = widgetInfo.parseConfig(ClockWeatherConfig::class.java)?: ClockWeatherConfig()


        logic.bindDialContent(inflate, context!!, widgetInfo)
        // Unlike the broken screen dial, background and alpha are painted onto the same view as
        // the content, so the whole dial becomes one rounded bitmap.
        logic.updateBackground(inflate, context!!, widgetInfo, weatherConfig)
        logic.applyBackgroundAlpha(inflate, context!!, widgetInfo, weatherConfig)

        val result = WeatherQueryManager.instance.getWeatherResult(widgetId)
        logic.updateTemperature(inflate, context!!, widgetInfo, weatherConfig, result)

        var viewx = createRemoteViews(context!!,R.layout.layout_widget_xpanel_vintage_clock_44_1)
        viewx.setImageViewBitmap(R.id.bg,WidgetUtils.createRoundedWidgetBitmap(inflate, widgetInfo))

        viewx.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context!!,widgetId))

        // This dial uses its own container layout, while the other animated dials share the 22
        // container.
        val parentV = createRemoteViews(context!!, R.layout.layout_widget_anim_container_44)
        parentV.removeAllViews(R.id.flAnimationContainer)
        parentV.addView(R.id.flAnimationContainer,viewx)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, parentV)
    }
    private fun updateMacaronDial(){
        context?:return
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_dial_macaron_22_1, null)
        logic.bindDialContent(view, context!!, widgetInfo)
        val remoteViews = createRemoteViews(context!!, R.layout.layout_widget_dial_macaron_22_1)
        remoteViews.setImageViewBitmap(R.id.ivBg,WidgetUtils.createWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context!!,widgetId))

        val parent = createRemoteViews(context!!, R.layout.layout_widget_anim_container_22)
        parent.removeAllViews(R.id.flAnimationContainer)
        parent.addView(R.id.flAnimationContainer,remoteViews)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, parent)
    }
    /**
     * Stores the context for later redraws, draws the dial matching the widget code and, for the
     * weather dials, starts a query; a code with no branch draws nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetParams: WidgetUpdateParams, widgetInfo: WidgetConfigEntity) {
        this.context=context
        when (this.widgetInfo.widgetCode) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                updateMacaronDial()
            }
            WidgetType.XPanel_Dial_Taikongren.code -> {
                updateTaikongrenDial()
            }
            WidgetType.Clock_Dial_Simple.code -> {
                updateClockSimpleDial()
            }
            WidgetType.XPanel_Dial_Vintage.code -> {
                updateVintageDial()
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                updateBrokenScreenDial()
            }
        }

        // The query is submitted after drawing, so the first frame uses any result the manager
        // already holds and weatherListener redraws when the query reports.
        if(this.widgetInfo.widgetCode == WidgetType.XPanel_Dial_Vintage.code||this.widgetInfo.widgetCode == WidgetType.XPanel_Dial_Broken_Screen.code){
            val weatherConfig = this.widgetInfo.parseConfig(ClockWeatherConfig::class.java)?: ClockWeatherConfig()
            // Location and day count come from the config's custom area; the listener is bound to
            // this adapter.
            WeatherQueryManager.instance.submitQuery(widgetId, weatherConfig.customArea.locationBean, weatherConfig.customArea.dailyNum, weatherListener)
        }
    }
    override fun onStop() {
        super.onStop()
        // Only the weather dials submitted a query in onUpdate, so only they cancel one.
        if(widgetInfo.widgetCode == WidgetType.XPanel_Dial_Vintage.code||widgetInfo.widgetCode == WidgetType.XPanel_Dial_Broken_Screen.code){
            WeatherQueryManager.instance.cancelQuery(widgetId)
        }
    }
    /**
     * Runs on the main thread through EventBus; Clock_Dial_Simple has no branch and is not redrawn
     * on device changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChangeEvent) {
        when(widgetInfo.widgetCode){
            WidgetType.XPanel_Dial_Macaron.code->{
                // Redraws only when the event's changes contain the decoded key.
                if (msg.changes.contains(StringDecoder.decode(""))){
                    updateMacaronDial()
                }
            }
            WidgetType.XPanel_Dial_Taikongren.code->{
                if (msg.changes.contains(StringDecoder.decode(""))){
                    updateTaikongrenDial()
                }
            }
            WidgetType.XPanel_Dial_Vintage.code->{
                // All three decoded keys must appear in the same event; if any one is missing,
                // containsAll returns false and the redraw is skipped.
                if (msg.changes.containsAll(listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))){
                    updateVintageDial()
                }
            }
            WidgetType.XPanel_Dial_Broken_Screen.code->{
                // Redraws on every event, whatever the changes contain.
                updateBrokenScreenDial()
            }
        }

    }

}
