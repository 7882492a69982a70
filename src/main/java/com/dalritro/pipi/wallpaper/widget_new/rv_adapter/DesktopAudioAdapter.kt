/*
 * Draws the desktop audio widget and plays its configured voice clip when the widget is tapped.
 * onUpdate picks one of two layouts by widget code, lets DesktopAudioViewLogic style it from the
 * parsed or default config, and draws it into a bitmap. It also attaches a broadcast to
 * AppWidget22Provider that carries audioAction and the widget id. onReceive acts only on that
 * action for this widgetId, starts playback and requests the overlay. The playing flag blocks
 * further taps until the player reports state 4.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic

import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.DesktopAudioPlayer
import unnamed.DesktopOverlayWidget
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class DesktopAudioAdapter(
    widgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetInfo, eventBusEnabled = false) {

    /**
     * Kept per adapter instance, so the guard only holds while the same instance receives the tap
     * broadcasts.
     */
    private var playing = false
    private val viewLogic = DesktopAudioViewLogic()
    /**
     * The player is created on the first tap with a non-empty audio path, not during onUpdate.
     */
    private val audioPlayer by lazy { DesktopAudioPlayer() }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetConfigEntity
    ) {
        val inflater = LayoutInflater.from(context)
        // Only Creativity_DesktopAudio_42 gets the 42 layout; every other widget code falls
        // through to the 22 layout.
        val contentView = inflater.inflate(
            if (this.widgetInfo.widgetCode == WidgetType.Creativity_DesktopAudio_42.code) {
                R.layout.view_widget_desktop_audio_42_1
            } else {
                R.layout.view_widget_desktop_audio_22_1
            },
            null
        )

        var config = this.widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        if (config == null) {
            config = DesktopAudioConfig.forWidgetCode(this.widgetInfo.widgetCode)
        }
        val defaultConfig = DesktopAudioConfig.forWidgetCode(this.widgetInfo.widgetCode)

        // These calls change contentView in place and must all run before the bitmap is drawn at
        // step 157.
        viewLogic.updateAvatar(contentView, config)
        viewLogic.updateBackground(contentView, context, config, defaultConfig)
        viewLogic.updateTextColor(contentView, context, config)
        viewLogic.updateBgAlpha(contentView, context, config)

        val remoteViews = createRemoteViews(
            context,
            if (this.widgetInfo.widgetCode == WidgetType.Creativity_DesktopAudio_42.code) {
                R.layout.layout_widget_custom_remote_temple_42
            } else {
                R.layout.layout_widget_custom_remote_temple_22
            }
        )
        val bgBitmap = WidgetUtils.createWidgetBitmap(contentView, this.widgetInfo)
        remoteViews.setImageViewBitmap(com.melvalia.ydzmbz.R.id.bg, bgBitmap)

        // The widget id extra placed here is the value onReceive compares with widgetId.
        val intent = Intent(context, AppWidget22Provider::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetId)
            action = audioAction
        }
        // The request code is widgetId + 1000, so widget 7 uses 1007; a separate code per widget
        // keeps FLAG_UPDATE_CURRENT from replacing another widget's pending intent.
        remoteViews.setOnClickPendingIntent(
            com.melvalia.ydzmbz.R.id.rootView,
            PendingIntent.getBroadcast(
                context,
                widgetId + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != audioAction) return
        // A tap while a clip is still playing is dropped without any new overlay.
        if (playing) return
        // The -1 default rejects intents that lack the id extra unless widgetId is itself -1.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != widgetId) return
        var config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        if (config == null) {
            config = DesktopAudioConfig.forWidgetCode(widgetInfo.widgetCode)
        }
        // With an empty path nothing plays, no overlay is requested and playing stays false.
        val audioPath = config.desktopAudio.voice.localVoicePath
        if (audioPath.isNotEmpty()) {
            audioPlayer.play(context, audioPath,object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // 4 为播放结束状态
                    if (state == 4) {
                        playing = false
                    }
                }
            })
            DesktopOverlayWidget.requestAudioOverlay(context, config.desktopAudio)
            // The flag is raised only after play and the overlay request have been issued; the
            // listener above is what lowers it again.
            playing = true
        }
    }

    companion object {
        @JvmField
        val audioAction: String = StringDecoder.decode("")
    }
}
