/*
 * A bottom popup for picking a city or district, either from a three-column grid of popular areas
 * or by typing a query that filters a full area list. onCreate wires both lists and their
 * listeners, loads both lists from asset JSON and opens in the non-search state. Text changes go
 * through filterAreas, which switches between the two view groups using showSearchResults. A
 * picked item becomes a LocationBean with a type code (2 for the grid, 3 for search), goes to the
 * ErrorConsumer, and the popup closes; dismissing clears the query.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 自定义城市、区域选取 window
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val listener: ErrorConsumer
) : BaseBottomPopupView(context) {

    /* 当前位置 */
    private var currentLocation: LocationBean? = null

    /* 热门城市适配器 */
    private val hotAdapter = HotAreaAdapter()

    /* 搜索区域适配器 */
    private val searchAdapter = SearchAreaAdapter()

    /* 所有区域列表 */
    private val allAreas = mutableListOf<LocationSelectBean>()

    /**
     * 显示搜索结果状态
     */
    private fun showSearchResults(isSearch: Boolean) {
        // When isSearch is true the popular group is hidden and the search group shown; when false
        // this is reversed and the current-location row is refreshed as well.
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE
            // The current-location row stays hidden while currentLocation is null, so it appears
            // only after setCurrentLocation has supplied a value.
            findViewById<ConstraintLayout>(R.id.cl1).apply {
                visibility = if (currentLocation == null) View.GONE else View.VISIBLE
            }
            // With no location the label text is not touched, which is harmless because the row
            // above was just hidden.
            currentLocation?.let { bean ->
                findViewById<TextView>(R.id.tvCurrent).text =
                    StringDecoder.decode("") + bean.cityAndDistrict()
            }
        }
    }

    /**
     * 关闭弹窗
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * 设置当前位置
     */
    fun setCurrentLocation(location: LocationBean) {
        currentLocation = location
        // While the popup is not showing, only the field is stored; the row is refreshed later by
        // the showSearchResults(false) call in onCreate or by filterAreas("").
        if (isShow) {
            showSearchResults(false)
        }
    }

    /**
     * 搜索框按下时，发送埋点数据
     */
    private fun onSearchTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            sendLocationEvent(StringDecoder.decode(""))
        }
        // Returning false leaves the touch unconsumed, so the edit text's own touch handling still
        // runs after the event is sent.
        return false
    }

    /**
     * 搜索列表条目点击
     */
    private fun onSearchItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position indexes the adapter's current data, which filterAreas replaces whenever the
        // query changes.
        val bean = searchAdapter.data[position]
        // Type 3 tells toLocationBean that the pick came from search results.
        saveLocation(bean, 3)
        dismiss()
    }

    /**
     * 热点列表条目点击
     */
    private fun onHotItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = hotAdapter.data[position]
        // Type 2 marks a pick from the popular grid; this path also sends a tracking event with
        // the chosen districtCn after dismissing.
        saveLocation(bean, 2)
        dismiss()
        sendLocationEvent(StringDecoder.decode(""), district = bean.districtCn)
    }

    /**
     * 初始化 Dialog 内容
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()

        // 热门城市列表：3列网格布局
        findViewById<RecyclerView>(R.id.rvHot)
            .apply {
                // Three cells per row, so for example seven popular areas fill two full rows and
                // one cell of a third.
                layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3)
                adapter = hotAdapter
            }

        // 搜索结果列表：线性布局
        findViewById<RecyclerView>(R.id.rvSearch)
            .apply {
                layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context)
                adapter = searchAdapter
            }

        // 取消按钮点击事件
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClick(it)
        }

        // 搜索框文本变化监听
        findViewById<CustomEditText>(R.id.etSearch)
            .setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged(text: String) {
                    filterAreas(text)
                }
            })

        // 搜索框触摸事件
        findViewById<CustomEditText>(R.id.etSearch)
            .setOnTouchListener { v, event ->
                onSearchTouch(v, event)
            }

        // 热门列表点击事件
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            onHotItemClick(adapter, view, position)
        }

        // 搜索结果点击事件
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            onSearchItemClick(adapter, view, position)
        }

        // 加载热门城市和全部区域数据
        loadHotAreas()
        // allAreas has to be filled before any query arrives, because filterAreas searches only
        // this in-memory list.
        loadAllAreas()

        // 初始状态：显示热门列表（非搜索状态）
        showSearchResults(false)
    }

    /**
     * 弹窗显示时的回调
     * 发送位置相关埋点事件
     */
    override fun onShow() {
        super.onShow()
        // An event is sent each time the popup is shown, not only the first time.
        sendLocationEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * 发送位置相关埋点事件
     * @param from 埋点显示来源
     * @param tag 埋点标签
     * @param district 区域信息（默认空字符串）
     */
    private fun sendLocationEvent(
        from: String,
        tag: String = StringDecoder.decode(""),
        district: String = ""
    ) {
        // The extra fields are read from WidgetDetailAct.currentState; any null link in that chain
        // gives an empty string instead of failing. The district parameter defaults to "", so only
        // grid picks report a district.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                field3 = from,
                field4 = tag,
                district = district,
                unlockway = WidgetDetailAct.currentState?.unlockWay ?: "",
                toolcd = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                widgetcode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            )
        )
    }

    /**
     * 弹窗隐藏时的回调
     * 清理搜索状态
     */
    override fun onDismiss() {
        // filterAreas("") restores the popular view and empties the search adapter, and clearing
        // the edit text means the next show starts without the old query.
        super.onDismiss()

        // 清除搜索结果
        filterAreas("")

        // 清空搜索输入框
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    /**
     * 获取布局资源ID
     */
    override fun getImplLayoutId(): Int {
        // This layout has to contain every view id looked up in this class, including both groups,
        // both lists, the search box and the current-location row.
        return R.layout.dialog_widget_area_select
    }

    /**
     * 位置选择回调接口
     * 用于处理位置选择结果
     */
    interface ErrorConsumer {
        /**
         * 位置选择完成回调
         * @param bean 选择的位置信息
         */
        fun onLocationSelected(bean: LocationBean)
    }

    /**
     * 保存位置信息
     * @param location 位置选择数据
     * @param type 位置类型
     */
    private fun saveLocation(location: LocationSelectBean, type: Int) {
        // 转换为标准 LocationBean 对象
        val converted = location.toLocationBean(type)

        // 调用接口回调通知选择结果
        listener.onLocationSelected(converted)
    }

    /**
     * 过滤区域列表
     * @param searchText 搜索文本
     */
    private fun filterAreas(searchText: String) {
        // An empty query clears the results rather than matching every entry.
        if (searchText.isEmpty()) {
            // 搜索文本为空，清空搜索结果
            showSearchResults(false)
            searchAdapter.setList(mutableListOf())
        } else {
            // 执行搜索过滤
            showSearchResults(true)
            // String.contains does a case-sensitive substring test, so an entry matches if its
            // searchCn holds the query anywhere, not only at the start.
            val filtered = allAreas.filter { location ->
                // 使用包含匹配搜索 searchCn 字段
                location.searchCn.contains(searchText)
            }
            // 更新搜索结果列表
            searchAdapter.setList(ArrayList<LocationSelectBean>().also { it.addAll(filtered) })
        }
    }

    /**
     * 加载热门城市列表
     * 从 assets 文件中读取数据
     */
    private fun loadHotAreas() {
        // 读取热门城市 JSON 文件
        val hotAreas = GsonUtils.fromJson<List<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringDecoder.decode("")),
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        // 更新热门列表适配器
        hotAdapter.setList(ArrayList<LocationSelectBean>().also { it.addAll(hotAreas) })
    }

    /**
     * 加载所有区域数据
     * 用于搜索过滤功能
     */
    private fun loadAllAreas() {
        // 读取所有区域 JSON 文件
        val allAreas = GsonUtils.fromJson<List<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringDecoder.decode("")),
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )

        // 清空现有数据并添加新加载的数据
        this@CustomAreaSelectDialog.allAreas.apply {
            // Clearing first means a repeated load replaces the entries instead of adding
            // duplicates.
            clear()
            addAll(allAreas)
        }
    }

    /**
     * 热门城市适配器
     * 用于显示热门城市列表（3列网格布局）
     */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        R.layout.item_widget_area_select_hot
    ) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            holder.itemView.let {
                // The item's root view is used as the label; if the layout root is not a TextView,
                // nothing is bound.
                if (it is TextView) it.text = item.districtCn
            }
        }
    }

    /**
     * 搜索结果适配器
     * 用于显示搜索过滤后的区域列表
     */
    class SearchAreaAdapter
        : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        R.layout.item_widget_area_select_search
    ) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            holder.itemView.let {
                // Each row shows searchCn, the same field the filter matches against, so the typed
                // query is visible in every row.
                if (it is TextView) it.text = item.searchCn
            }
        }
    }
}
