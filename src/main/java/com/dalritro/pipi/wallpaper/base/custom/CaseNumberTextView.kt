/*
 * A text view that opens a fixed URI, built from decoded strings, on every click; init goes
 * through the overridden setter, so that handler is in place from construction. Child lookups by
 * id are memoized until clearViewCache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
      setOnClickListener(null)
    }

    private fun openLink() {
        val uri =
            Uri.parse(StringDecoder.decode(""))
        val intent = Intent(
            StringDecoder.decode(""), uri
        )
        context.startActivity(intent)
    }

    // 忽略传入的监听器，点击时始终打开链接
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener {
            openLink()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A null result is not stored, so a missing id is searched again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
