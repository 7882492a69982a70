/*
 * Edits a desktop audio widget by holding one config object, parsed from the entity or defaulted
 * from its widget code, and changing it in place. Each setter writes one field and then redraws
 * only that part of `rootView` through `DesktopAudioViewLogic`. `setupViews` applies the avatar,
 * background, text colour and alpha together. `getConfigJson` serializes the same edited object,
 * and `onSave` reports it as an analytics event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class DesktopAudioEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * Built once on first use and shared by every setter, so serialized JSON includes all edits;
     * when `parseConfig` returns null, the widget code's default config is used.
     */
    private val config: DesktopAudioConfig by lazy {
        entity.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.forWidgetCode(entity.widgetCode)
    }

    private val viewLogic = DesktopAudioViewLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBgAlpha(rootView, rootView.context, config)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default config is built on each call so that `updateBackground` gets the widget
        // code's defaults next to the edited config.
        val defaultConfig = DesktopAudioConfig.forWidgetCode(widgetConfig.widgetCode)
        viewLogic.updateBackground(rootView, rootView.context, config, defaultConfig)
    }

    /**
     * Refreshes only the avatar; colours and alpha are redrawn by their own setters.
     */
    override fun notifyUpdate() {
        viewLogic.updateAvatar(rootView, config)
    }

    /**
     * The audio editor comes first, followed by background colour, alpha and text colour, in that
     * order.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupViews(context: Context) {
        val defaultConfig = DesktopAudioConfig.forWidgetCode(widgetConfig.widgetCode)
        viewLogic.updateAvatar(rootView, config)
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateBgAlpha(rootView, context, config)
    }

    /**
     * Only the 42 code gets the 42 layout; every other code, including unknown ones, falls back to
     * the 22 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.`Creativity_DesktopAudio_42`.code -> R.layout.view_widget_desktop_audio_42_1
            else -> R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun onSave(){
        // The base save runs before the analytics event is built.
        super.onSave()
        var classify = StringBuilder().run {
            // A local voice gets a fixed decoded label; otherwise the voice name is used, or
            // nothing if it is null.
            if (config.desktopAudio.voice.localVoice) append(StringDecoder.decode(""))
            else append(config.desktopAudio.voice.voiceName ?: "")
        }.toString()

        var todayPage = StringBuilder().run {
            // Item types -1, 0 and 1 each get their own decoded label, and any other value gets a
            // fallback label.
            when (config.desktopAudio.avatar.itemType){
                -1 -> append(StringDecoder.decode(""))
                0 -> append(StringDecoder.decode(""))
                1 -> append(StringDecoder.decode(""))
                else -> append(StringDecoder.decode(""))
            }
        }.toString()

        // Component text and message text are joined with a decoded string placed between them.
        var modular = StringBuilder().run { append(config.desktopAudio.componentText)
        append(StringDecoder.decode(""))
        append(config.desktopAudio.messageText)}.toString()

        var template = StringDecoder.decode("")

        var project = StringBuilder().run {
            // The detail activity is held weakly, so a missing state or a cleared reference leaves
            // `project` empty.
            val act = WidgetDetailAct.currentState?.weakAct?.get()
            append(act?.resolveText() ?: "")
            }.toString()
        var originType = widgetConfig.widgetCode
        EventTracker.track(
            template, EventTracker.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            classify, todayPage, project = project, modular = modular, originType = originType
        ))
    }
}
