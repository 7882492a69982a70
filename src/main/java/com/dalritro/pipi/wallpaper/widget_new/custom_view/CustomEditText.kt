/*
 * An EditText that reports its text to a listener only after typing pauses for 300 ms. Each edit
 * removes the pending runnable and posts it again, so only the last edit of a burst fires.
 * setText(String) raises a flag around super.setText so the watcher skips that change.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var onTextChangeListener: OnTextChangeListener? = null
    /**
     * Reads the text when it runs, not the text at the moment of the edit.
     */
    private val changeRunnable = Runnable {
        text?.let {
            onTextChangeListener?.onTextChanged(it.toString())
        }
    }

    private var suppressCallback = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Only the setText(String) overload sets this flag, so the other setText
                    // overloads still schedule a report.
                    if (suppressCallback) return
                    removeCallbacks(changeRunnable)
                    postDelayed(changeRunnable, 300)
                }
            }
        })
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        this.onTextChangeListener = listener
    }

    fun setText(textStr: String) {
        suppressCallback = true
        super.setText(textStr)
        suppressCallback = false
    }

    interface OnTextChangeListener {
        fun onTextChanged(newText: String)
    }
}
