/*
 * A text view that acts as an on/off switch by swapping its background between two drawables. The
 * initial state and both drawables may come from XML, but the background only follows the state
 * once setCheck is called.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

class SelectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatTextView(context, attrs) {

    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close
    private var checked = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SelectTextView).run {
            // Indexes are positions in the SelectTextView styleable array. Missing attributes fall
            // back to the stock switch icons.
            openRes = getResourceId(2, R.mipmap.ic_common_switch_open)
            closeRes = getResourceId(1, R.mipmap.ic_common_switch_close)
            checked = getBoolean(0, checked)
            recycle()
        }
    }

    fun setCheck(check: Boolean) {
        checked = check
        if (checked) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    fun isChecked() = checked
}
