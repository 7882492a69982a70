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

    /** Speaks the hint of [scene]; the speech engine starts on first use. */
    @JvmStatic
    fun play(context: Context, scene: SceneType) {
        val engine = tts
        if (engine != null) {
            speak(engine, scene)
            return
        }
        var created: TextToSpeech? = null
        created = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts = created
                created?.let { speak(it, scene) }
            }
        }
    }

    private fun speak(engine: TextToSpeech, scene: SceneType) {
        engine.speak(scene.hint, TextToSpeech.QUEUE_FLUSH, null, scene.name)
    }
}
