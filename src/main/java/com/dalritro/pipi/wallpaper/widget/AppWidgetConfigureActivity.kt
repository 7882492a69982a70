package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

/**
 * The configuration screen for an app widget.
 */
class AppWidgetConfigureActivity : Activity() {
    private lateinit var editText: EditText
    private lateinit var binding: AppWidget1ConfigureBinding
    private var appWidgetId = 0
    @JvmField
    val viewCache = mutableMapOf<Int, View>()
    private var clickListener = View.OnClickListener {
        finishWithResult()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
        binding = AppWidget1ConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        editText = binding.appwidgetText
        binding.addButton.setOnClickListener(clickListener)
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    }
    private fun finishWithResult() {
        val widgetText = editText.text.toString()

        val appWidgetManager = AppWidgetManager.getInstance(this)
        AppWidget1.updateWidget(this)

        // Return an intent carrying the widget id as the result.
        val resultValue = Intent().apply {
            putExtra(StringDecoder.decode(""), appWidgetId)
        }
        setResult(RESULT_OK, resultValue)
        finish()
    }
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // 如果缓存中有就返回，否则查找并缓存
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

}
