/*
 * A bottom popup that lists a widget's sub-widgets in a vertical RecyclerView and shows an
 * underlined guide link. A tracking event is sent when the popup is created and another on each
 * close or guide tap, all keyed by the bean's widget code. onCreate runs the data, view, listener
 * and extra setup steps in that order.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import kotlinx.android.synthetic.main.dialog_super_widget_set_widget.view.*
import unnamed.ContentInitializer
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * 超级桌面小组件设置参数弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(context: Context, val widgetInfoBean: WidgetInfoBean) :
    BaseBottomPopupView(context), ContentInitializer {

    /**
     * The adapter is built from the same bean at construction, so it already exists when initView
     * attaches it and fills it.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun initListeners() {
        // The event is sent before dismissing, and a null widget code is sent as an empty string.
        ivClose.setOnClickListener {
            //埋点
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    widgetCode = widgetInfoBean.widgetCode ?: ""
                )
            )
            dismiss()
        }
        tvGuide.setOnClickListener {
            //埋点
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    widgetCode = widgetInfoBean.widgetCode ?: ""
                )
            )
            // After logging, the guide tap opens the navigation target and leaves the popup open.
            WidgetNavigator.navigate(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initExtra()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set_widget

    /**
     * itemCodes joins every sub-widget's code, with a null code becoming an empty entry. For
     * example, codes a, null and b give a, an empty entry and b between the separators. A null
     * subWidgets list gives an empty string.
     */
    override fun initData() {
        //埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                itemCodes = widgetInfoBean.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" }
                    ?: "",
                widgetCode = widgetInfoBean.widgetCode ?: ""
            )
        )
    }

    override fun initView() {
        rvWidget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvWidget.adapter = adapter
        // A null subWidgets list becomes an empty list, so the adapter always receives a list.
        val widgetList = widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: mutableListOf()
        adapter.setList(widgetList)
        // SpanUtils writes the built text into tvGuide with an underline applied.
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun initExtra() {
    }
}
