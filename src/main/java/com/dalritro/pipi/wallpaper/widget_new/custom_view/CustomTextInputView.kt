/*
 * Binds one EditConfig.CustomText to a title and an EditText. setCustomText fills the views, then
 * the TextWatcher writes each user edit into that same config object and hands it to the listener.
 * The customText field is also a guard: while it is null, text changes made during binding are not
 * treated as edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 自定义文字输入：显示标题，输入的文字（不超过 maximum 个字）写回配置并通知编辑面板
 */
class CustomTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnCustomTextListener? = null
    private var customText: EditConfig.CustomText? = null

    private val tvTitle: TextView
    private val etInput: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_text_input, this)
        tvTitle = findViewById(R.id.tvTitle)
        etInput = findViewById(R.id.etInput)
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null before the first bind and while setCustomText runs, so text changes at
                // those times are ignored.
                val config = customText ?: return
                val text = s?.toString() ?: ""
                // Skips callbacks whose text equals the stored value, so the listener fires only
                // when config.text really changes.
                if (text == config.text) return
                config.text = text
                listener?.onCustomTextChanged(config)
            }
        })
    }

    fun setCustomText(config: EditConfig.CustomText) {
        customText = null
        tvTitle.text = config.title
        // Set before setText so the new config's limit is already in force; maximum 10 allows at
        // most 10 characters, and 0 or less removes any limit.
        etInput.filters = if (config.maximum > 0) arrayOf(InputFilter.LengthFilter(config.maximum)) else arrayOf()
        etInput.setText(config.text)
        customText = config
    }

    fun setListener(listener: OnCustomTextListener) {
        this.listener = listener
    }

    interface OnCustomTextListener {
        fun onCustomTextChanged(text: EditConfig.CustomText)
    }
}
