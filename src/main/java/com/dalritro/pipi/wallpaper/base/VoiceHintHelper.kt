package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.speech.tts.TextToSpeech
import unnamed.StringDecoder

/**
 * 智能语音提示: speaks how to grant a permission while its system settings page is open.
 */
object VoiceHintHelper {

    /** The permission a hint is for, and what it says. */
    enum class SceneType(val hint: String) {
        FLOAT(StringDecoder.decode("")),
        ACCESSIBILITY(StringDecoder.decode(""))
    }

    private var tts: TextToSpeech? = null
    private var ready = false
    private var pending: SceneType? = null

    /** Speaks the hint of [scene]; the speech engine starts on first use and speaks it once ready. */
    @JvmStatic
    fun play(context: Context, scene: SceneType) {
        if (ready) {
            speak(scene)
            return
        }
        pending = scene
        if (tts == null) {
            tts = TextToSpeech(context.applicationContext) { status ->
                ready = status == TextToSpeech.SUCCESS
                pending?.takeIf { ready }?.let { speak(it) }
                pending = null
            }
        }
    }

    private fun speak(scene: SceneType) {
        tts?.speak(scene.hint, TextToSpeech.QUEUE_FLUSH, null, scene.name)
    }
}
