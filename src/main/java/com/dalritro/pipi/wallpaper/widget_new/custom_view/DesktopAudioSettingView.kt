/*
 * Edits one EditConfig.DesktopAudioSetting in place. Two EditTexts write componentText and
 * messageText through a shared TextWatcher factory, and onApply, reached through the
 * DesktopAudioPlayView.ErrorConsumer interface, swaps the voice. Every change ends in
 * listener.onUpdate. The setting field is null while views are being filled, which keeps that
 * filling from counting as an edit.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 桌面语音小组件的编辑项：当前语音，弹框的组件名与消息文字；改动写回配置并通知编辑面板
 */
class DesktopAudioSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DesktopAudioPlayView.ErrorConsumer {

    interface UpdateListener {
        fun onUpdate()

        fun onAudioChanged(audioName: String)
    }

    private var listener: UpdateListener? = null
    private var setting: EditConfig.DesktopAudioSetting? = null

    private val tvVoice = TextView(context)
    private val etComponentText = EditText(context)
    private val etMessageText = EditText(context)

    init {
        orientation = VERTICAL
        addView(tvVoice)
        addView(etComponentText)
        addView(etMessageText)
        etComponentText.addTextChangedListener(textWatcher { config, text -> config.componentText = text })
        etMessageText.addTextChangedListener(textWatcher { config, text -> config.messageText = text })
    }

    private fun textWatcher(apply: (EditConfig.DesktopAudioSetting, String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // With no bound setting there is no write and no onUpdate.
            val config = setting ?: return
            apply(config, s?.toString() ?: "")
            listener?.onUpdate()
        }
    }

    fun setDesktopAudioSetting(config: EditConfig.DesktopAudioSetting) {
        // Cleared first so the two setText calls below reach the watchers with setting null and
        // are ignored; it is restored only after all views are filled.
        setting = null
        tvVoice.text = config.voice.voiceName ?: ""
        etComponentText.setText(config.componentText)
        etMessageText.setText(config.messageText)
        setting = config
    }

    fun setUpdateListener(listener: UpdateListener) {
        this.listener = listener
    }

    /** 选用一条语音 */
    override fun onApply(audio: DesktopAudioBean) {
        // Does nothing until a setting is bound.
        val config = setting ?: return
        config.voice = audio
        tvVoice.text = audio.voiceName ?: ""
        listener?.onAudioChanged(audio.voiceName ?: "")
        // onAudioChanged gets the name, or an empty string if it is null, before the general
        // onUpdate.
        listener?.onUpdate()
    }

    override fun onError(audio: DesktopAudioBean) {}
}
