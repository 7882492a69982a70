/*
 * Base for fragments. onCreateView inflates getLayoutId. onViewCreated splits its hooks by the
 * initialized flag: preInit, initPresenter and initListener run on the first view only, while
 * initView, initData and postData run on every view creation, such as returning from the back
 * stack. onDestroyView empties the view cache because its entries belong to the destroyed view.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

abstract class BaseFragment : Fragment() {
    /**
     * Set at the end of the first onViewCreated and never reset in this class, so it outlives view
     * recreation.
     */
    var initialized = false
    var userVisible = false
    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 仅在首次创建视图时调用。
     */
    open fun preInit() {}

    open fun initPresenter() {}

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun onFirstVisible() {}

    open fun onLazyLoad() {}

    open fun onPageSelected(position: Int) {}

    open fun logPageName() {
        Tag.printLog(StringDecoder.decode("") + this.javaClass.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's context rather than the passed inflater; attachToRoot is
        // false because the fragment manager attaches the returned view.
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!initialized) {
            preInit()
        }
        initView()
        initData()
        if (!initialized) {
            initPresenter()
            initListener()
        }
        postData()
        initialized = true // 标记已初始化
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 清除视图缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找视图，在执行 onViewCreated 之后可以调用此方法进行视图查找
     *
     *
     * 找到的视图将会缓存
     *
     * @param id 视图id
     * @return 视图
     */
    open fun findCachedView(@IdRes id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // The view is null before onCreateView returns and after onDestroyView, and then
            // nothing is cached.
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            } else {
                return null
            }
        }
        return view
    }



    /** 在 onViewCreated() 最后调用：请求页面数据 */
    open fun postData() {}
}
