/*
 * Bottom popup that lists installed apps in a four-column grid and lets the user toggle each one,
 * with the apps TextLockManager already reports as locked checked in advance. onCreate sets up the
 * grid and load-more view, binds clicks, then postData shows a progress layout while getAppData
 * reads the app list on a cached thread and hands it back on the main thread. Taps flip each
 * item's select flag in the adapter's data; confirm collects the flagged items into a new list,
 * passes it to listener and dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
import unnamed.ImageLoader as LoadMoreView
import unnamed.StringDecoder

/**
 * 选择应用弹窗
 */
class TextLockSelectAppDialog(
    var mContext : Context,
    val pageTag : PageTag,
    val listener : (list : ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    /**
     * Created at construction so the setup in onCreate and the background callback share one
     * instance; its data list holds the select flags that confirm reads.
     */
    private val adapter = SelectAppAdapter()

    override fun onCreate() {
        initRecyclerView()
        initLoadMore()

        bindListeners()

        // 加载应用列表
        postData()
    }

    /**
     * 加载应用列表
     */
    private fun postData() {
        // The progress layout stays visible until the background load calls back, and then setList
        // replaces the adapter's contents.
        findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.VISIBLE
        getAppData {
            findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.GONE
            adapter.setList(it)
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindListeners() {
        findViewById<ImageView>(R.id.close)
            .setOnClickListener {
                dismiss()
            }

        findViewById<TextView>(R.id.confirm)
            .setOnClickListener {

                // 获取选择的应用列表
                val selectList = arrayListOf<AppInfoBean>()

                // selectList keeps the adapter's display order, and an empty selection still
                // reaches listener.
                adapter.data.forEach {
                    if (it.select) {
                        selectList.add(it)
                    }
                }

                listener(selectList)
                dismiss()
            }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            item.select = !item.select
            // Only the tapped row is rebound, so convert refreshes its checkbox from the flipped
            // flag.
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 获取应用列表信息
     * @param callBack 在主线程回调应用列表
     */
    fun getAppData(callBack : (list : List<AppInfoBean>) -> Unit) {
        runOnCachedThread {
            var systemAppList = ShortcutsManager.listInstalledApps(mContext.applicationContext)
            // Flags are set on the beans before the main-thread handoff, so the list reaches the
            // callback already marked.
            markSelectedApps(systemAppList)
            runOnMainThread {
                callBack(systemAppList)
            }
        }
    }

    private fun markSelectedApps(list : List<AppInfoBean>) {
        val list2 = arrayListOf<String>()
        // Under LOCK_SETTING_PARAMETER the package names come from getLockedPackages; otherwise
        // they come from getLockedApps, which may return null and then adds nothing.
        if (pageTag == PageTag.LOCK_SETTING_PARAMETER) {
            TextLockManager.getLockedPackages().forEach {
                list2.add(it)
            }
        } else {
            TextLockManager.getLockedApps()?.forEach {
                list2.add(it.packageName)
            }
        }
        // With no locked packages every app keeps its current select value. Example: locked
        // packages {a} and apps a and b leave a checked and b untouched.
        if (list2.size <= 0) return
        list.forEach {
            if (list2.contains(it.packageName)) {
                it.select = true
            }
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.appListRecyclerView).run {
            layoutManager = GridLayoutManager(mContext.applicationContext, 4)
            adapter = this@TextLockSelectAppDialog.adapter
        }
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView =
            LoadMoreView(mContext.applicationContext, getNoLoadMoreHint())
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun getNoLoadMoreHint(): String {
        return StringDecoder.decode("")
    }

    /**
     * 应用列表适配器
     */
    inner class SelectAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item), LoadMoreProvider {
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            holder.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
            holder.itemView.findViewById<TextView>(R.id.appName).text = item.label

            val selectedCheckBox = holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox)
            // The checkbox is set on every bind, because recycled holders would otherwise keep a
            // previous row's check state.
            selectedCheckBox.isChecked = item.select
        }
    }
}
