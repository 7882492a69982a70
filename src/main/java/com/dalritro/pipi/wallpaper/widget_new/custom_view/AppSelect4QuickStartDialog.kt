/*
 * Shows a bottom popup that lists the installed apps plus the entries of curAppList, lets the user
 * search them by name or jump to a pinyin initial, and reports the tapped app to AppChooseListener
 * before closing. onCreate starts a background thread that builds a map keyed by package name and
 * then hands the result to the UI thread. There appList is filled, sorted by initial and marked
 * where each initial group starts. The adapter holds either appList or filteredAppList, and the
 * index bar scrolls within whichever one it currently holds.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import com.github.stuxuhai.jpinyin.PinyinHelper as PinyinUtil
import unnamed.StringDecoder

class AppSelect4QuickStartDialog(activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Kept so the loading thread and the search can post work through runOnUiThread.
     */
    var activity: Activity = activity

    private val adapter = CustomizeQuickAppChooseAdapter()

    /**
     * With no listener set, a tap only dismisses the popup.
     */
    var listener: AppChooseListener? = null
    /**
     * Read once by the loading thread that onCreate starts, so changes made after that load do not
     * show up in the list.
     */
    var  curAppList : ArrayList<QuickStartAppBean>? = null

    interface AppChooseListener {

        fun onAppChosen(index: Int, bean: CustomizeQuickBean)

    }

    override fun onCreate() {
        super.onCreate()

        loadAppsAsync()

        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            dismiss()
        }

        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
        }

        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                scheduleFilter()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // The position indexes adapter.data, which is filteredAppList while a search is active, so
        // the index passed on refers to the shown list, not to appList.
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as CustomizeQuickBean).also {
                listener?.onAppChosen(position, it)
            }
            dismiss()
        }

        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = this@AppSelect4QuickStartDialog.adapter
        }

        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener {
            scrollToInitial(it)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    private fun loadAppsAsync() {
        Thread {
            val apps = getAppList()
            // Both runOnUiThread calls are posted from the same thread in this order, so the
            // adapter refresh runs only after appList has been filled and sorted.
            activity.runOnUiThread { // appList is the UI thread's: the search reads it there
                appList.addAll(apps)
                sortAndMarkFirstLetter()
            }
            updateAdapterOnUiThread()
        }.start()
    }


    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val appMap = getSystemAppMap()
        // Running second lets curAppList entries replace installed-app entries with the same
        // package name, because the map put overwrites the earlier value.
        fillAppMapFromCurList(appMap)
        return ArrayList(appMap.values)
    }


    /**
     * Apps with an empty package name are skipped, and a repeated package name keeps the last bean
     * put.
     */
    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        return HashMap<String, CustomizeQuickBean>().apply {
            ShortcutsManager.listInstalledApps(activity).forEach { appInfo ->
                val bean = CustomizeQuickBean().apply {
                    appIcon = appInfo.icon
                    appName = appInfo.label
                    appPackName = appInfo.packageName
                    themeAppName = appInfo.label
                    pingYin = getPinyinInitial(appInfo.label)
                }
                if (!TextUtils.isEmpty(bean.appPackName)) {
                    this[bean.appPackName!!] = bean
                }
            }
        }
    }

    private fun fillAppMapFromCurList(appMap: HashMap<String, CustomizeQuickBean>) {
        curAppList?.forEach { curApp ->
            val bean = CustomizeQuickBean().apply {
                // The icon comes from the bean's drawable resource, not from the package manager,
                // and themeAppName is left unset for these entries.
                appIcon = ContextCompat.getDrawable(context, curApp.resId)
                appName = curApp.appName
                appPackName = curApp.appPackName
                pingYin = getPinyinInitial(curApp.appName)
            }
            if (!TextUtils.isEmpty(bean.appPackName)) {
                appMap[bean.appPackName!!] = bean
            }
        }
    }

    /**
     * Takes only the first character of the name, converts it to toneless pinyin and upper-cases
     * its first letter. An empty name makes substring throw.
     */
    private fun getPinyinInitial(appName: String): String {
        val first = appName.substring(0, 1)
        val pinyin = PinyinUtil.convertToPinyinString(first, "", PinyinFormat.WITHOUT_TONE)
        val initial = pinyin.substring(0, 1).uppercase(Locale.getDefault())
        // If the initial matches the decoded pattern, the decoded replacement string is returned;
        // otherwise the upper-case initial is returned.
        return if (isValidInitial(initial)) StringDecoder.decode("") else initial
    }

    private fun isValidInitial(initial: String): Boolean {
        return Pattern.compile(StringDecoder.decode("")).matcher(initial).matches()
    }

    /**
     * A null pingYin sorts as an empty string.
     */
    private fun sortAndMarkFirstLetter() {
        Collections.sort(appList, Comparator { first, second ->
            (first.pingYin ?: "").compareTo(second.pingYin ?: "")
        })
        // For example, initials A, A, B mark index 0 because it comes first and index 2 because
        // its initial differs from that of index 1. Index 1 is not marked.
        if (appList.size > 1) {
            for (i in 0 until appList.size - 1) {
                val next = i + 1
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[next].pingYin) {
                    appList[next].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun updateAdapterOnUiThread() {
        activity.runOnUiThread {
            refreshAdapterData()
        }
    }

    /**
     * Shows the full appList again, which also clears any search result from view.
     */
    private fun refreshAdapterData() {
        adapter.setList(appList)
        adapter.notifyDataSetChanged()
    }

    // All loaded apps, sorted by their pinyin initial
    private val appList: ArrayList<CustomizeQuickBean> = ArrayList()

    // Apps whose name contains the search keyword
    private val filteredAppList: ArrayList<CustomizeQuickBean> = ArrayList()

    /**
     * Does nothing until the load has filled appList. An empty keyword restores the full list.
     * Otherwise it keeps the apps whose appName contains the keyword, matching case-sensitively,
     * so searching by pinyin finds nothing.
     */
    private fun scheduleFilter(){
        activity.runOnUiThread {
            val keyword = findViewById<EditText>(R.id.chooseAppEditText).text
            if (appList.size > 0) {
                if (TextUtils.isEmpty(keyword)) {
                    updateAdapterOnUiThread()
                } else {
                    filteredAppList.clear()
                    appList.forEach {
                        if (it.appName?.contains(keyword) == true) {
                            filteredAppList.add(it)
                        }
                    }
                    adapter.setList(filteredAppList)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Scrolls to the first shown item whose pingYin equals the tapped letter and snaps it to the
     * top. If no item has that initial, nothing happens.
     */
    private fun scrollToInitial(s: String) {
        adapter.data.forEachIndexed { index, customizeQuickBean ->
            if (customizeQuickBean.pingYin.equals(s)) {
                object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): kotlin.Int {
                        return SNAP_TO_START
                    }
                }.also {
                    it.targetPosition = index
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager?.startSmoothScroll(
                        it
                    )
                }
                return
            }
        }
    }


}
