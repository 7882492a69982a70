/*
 * Base activity that builds its view binding and view model by reflection from the subclass's two
 * generic type arguments. onCreate requests portrait orientation except on API 26, sets the
 * binding root as the content view, then calls initView, applies the status bar color and light
 * mode from overridable hooks, and finally calls onViewReady. Other views can be fetched by id
 * through a cache, and other view models through a shared provider.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import unnamed.ActivityFocusHelper
import unnamed.StringDecoder

/**
 * ViewBinding通用基类
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    private var viewModelProvider: ViewModelProvider? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Reads the first type argument of the direct superclass, so a subclass must extend this class
     * directly with concrete types. It then invokes the binding class's method that takes a
     * LayoutInflater, whose name comes from StringDecoder, and casts the result to VB.
     */
    private val bindingLazy = lazy {
        @Suppress("UNCHECKED_CAST")
        val clazz = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0]!! as Class<VB>
        val method: Method = clazz.getDeclaredMethod(
            StringDecoder.decode(""),
            LayoutInflater::class.java
        )
        val invoke: Any = method.invoke(this, layoutInflater)!!
        invoke as VB
    }
    val binding get() = bindingLazy.value

    /**
     * Uses the second type argument and creates it with NewInstanceFactory, so the ViewModel class
     * needs a no-argument constructor; the instance is scoped to this activity.
     */
    private val viewModelLazy = lazy {
        @Suppress("UNCHECKED_CAST")
        val clazz = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[1]!! as Class<VM>
        ViewModelProvider.NewInstanceFactory().run { ViewModelProvider(this@BaseVBActivity, this).get(clazz) }
    }
    val viewModel get() = viewModelLazy.value

    abstract fun initView(savedInstanceState: Bundle?)

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from the orientation request is swallowed, and on API 26 the request is
        // skipped.
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }
        // The first access to binding inflates the layout here, so initView can already use the
        // bound views.
        setContentView(binding.root)
        initView(savedInstanceState)
        applyStatusBar()
        onViewReady()
    }

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    @ColorInt
    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    open fun isStatusBarLightMode(): Boolean = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) ActivityFocusHelper.onWindowFocused(this)
    }

    open fun clearViewCache() = viewCache.clear()

    open fun <T : ViewModel> getViewModelOf(clazz: Class<T>): T {
        // Created once with the default factory and reused on later calls; it is separate from the
        // provider built in viewModelLazy.
        if (viewModelProvider == null) viewModelProvider = ViewModelProvider(this)
        return viewModelProvider!!.get(clazz)
    }

    open fun onViewReady() {}

    /**
     * 本Activity的findViewById
     * @param id viewId
     */
    open fun findCachedView(id: Int): View? {
        // Returns the cached view, or else searches the activity's views by id; a miss is not
        // cached, so later calls look again.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }
}
