/*
 * A bottom popup that lists the installed apps, grouped by the first pinyin letter of each label,
 * and hands the tapped app to a listener. onCreate starts a plain thread that builds one bean per
 * app; the beans then reach appList, are sorted and flagged on the UI thread, and are shown
 * through the adapter. Typing filters appList into filteredList, and clearing the text shows
 * appList again. The letter index scrolls to the first item of a group. Apps whose package names
 * are in beenSelectedApp only raise a toast when tapped.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.regex.Pattern
import unnamed.EventTracker
import com.github.stuxuhai.jpinyin.PinyinHelper as PinyinUtil
import unnamed.StringDecoder

/**
 * layoutPosition is not used here except to hand it back to the listener as fromPosition;
 * beenSelectedApp is matched against package names.
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: OnAppSelectedListener
) : BaseBottomPopupView(activity) {

    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused for every search: it is cleared and refilled each time, so it only holds the latest
     * result.
     */
    private val filteredList = arrayListOf<CustomizeQuickBean>()
    /**
     * The full sorted list, written only inside runOnUiThread blocks, so the search and sort code
     * always see it from one thread.
     */
    private val appList = arrayListOf<CustomizeQuickBean>()

    public override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

        // The listeners and RecyclerView are set up before the thread's results arrive, so the
        // list stays empty until the loading finishes.
        Thread { loadInstalledApps() }.start()
        setupListeners()
        setupRecyclerView()
    }

    // ==================== 核心操作函数 ====================
    private fun loadInstalledApps() {
        val appInfoList = ShortcutsManager.listInstalledApps(activity)
        val beans = arrayListOf<CustomizeQuickBean>() // appList is the UI thread's: the search reads it there
        appInfoList.forEach { appInfoBean: AppInfoBean ->
            val bean = CustomizeQuickBean()
            bean.appIcon = appInfoBean.icon
            bean.appName = appInfoBean.label
            bean.appPackName = appInfoBean.packageName
            bean.themeAppName = appInfoBean.label

            if (this.beenSelectedApp.contains(appInfoBean.packageName)) {
                bean.beenSelected = true
            }

            // Only the first character of the label gets an initial, for example a label starting
            // with 微 gives "wei", then "w", then "W".
            val cn: String = appInfoBean.label.substring(0, 1)
            //汉字转换成拼音
            val quanPin: String = PinyinUtil.convertToPinyinString(cn, "", PinyinFormat.WITHOUT_TONE)
            val pinyin: String = quanPin.substring(0, 1)
            //转大写
            val firstWord: String = pinyin.uppercase()

            // When the initial matches the pattern in matchesPattern, a fixed string from
            // StringDecoder is stored instead of the letter. Items with that value sort and group
            // together.
            bean.pingYin = if (matchesPattern(firstWord)) {
                StringDecoder.decode("")
            } else {
                firstWord
            }
            beans.add(bean)
        }
        // Both runnables are posted from this background thread to the main looper in order, so
        // the adapter update queued next runs after appList has been filled and sorted.
        activity.runOnUiThread {
            appList.addAll(beans)
            sortAndMarkInitials()
        }
        refreshListOnUiThread()
    }

    private fun refreshListOnUiThread() {
        activity.runOnUiThread { updateAdapterData() }
    }

    private fun updateAdapterData() {
        adapter.setList(appList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Sorts by pingYin, treating null as "". It then flags the first item and every item whose
     * initial differs from the one before it. For initials A, A, B, the items at 0 and 2 get
     * firstPingYin = true. The flag is only ever set here, not cleared.
     */
    private fun sortAndMarkInitials() {
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
            }
        })
        // The loop compares each item with the next one and stops at size - 2, so a single-item
        // list needs its own branch to get its flag.
        if (appList.size > 1) {
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun matchesPattern(firstWord: String): Boolean {
        // The pattern is compiled again on every call, which means once per installed app.
        val pattern = Pattern.compile(StringDecoder.decode(""))
        return pattern.matcher(firstWord).matches()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // A tap on the search field is only tracked; the filtering is driven by the text watcher
        // below.
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchTextChanged()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // position indexes the adapter's current data, which may be filteredList after a search.
        // The popup is dismissed before the listener gets the bean.
        adapter.setOnItemClickListener { bs, v, position ->
            val bean = bs.data[position] as CustomizeQuickBean
            if (bean.beenSelected) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        "${bean.appName}"
                    )
                )
                dismiss()
                listener.onItemSelected(layoutPosition, bean)
            }
        }

        // Scans the list as it is shown now, which may be filtered, and stops at the first item
        // whose initial equals the tapped letter. SNAP_TO_START brings that item to the top. If no
        // item matches, nothing scrolls.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { str ->
            adapter.data.forEachIndexed { index, pinyinBean ->
                if (pinyinBean.pingYin == str) {
                    val linearSmoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(context) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                    linearSmoothScroller.targetPosition = index
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!
                        .startSmoothScroll(linearSmoothScroller)
                    return@setListener
                }
            }
        }
    }

    private fun onSearchTextChanged() {
        activity.runOnUiThread {
            val keyWord = findViewById<EditText>(R.id.chooseAppEditText).text
            // Typing before the app list has loaded changes nothing, because there is nothing to
            // filter yet.
            if (appList.size <= 0) {
                return@runOnUiThread
            }
            // Clearing the text shows the full appList again.
            if (TextUtils.isEmpty(keyWord)) {
                refreshListOnUiThread()
            } else {
                filteredList.clear()
                appList.forEach {
                    // Uses a case-sensitive substring match against the app name only.
                    if (it.appName!!.contains(keyWord)) {
                        filteredList.add(it)
                    }
                }
                // A search is tracked as one of two events, depending on whether it found any
                // apps, and the typed keyword is sent with it.
                if (filteredList.size > 0) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            keyWord.toString()
                        )
                    )
                } else {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            keyWord.toString()
                        )
                    )
                }
                adapter.setList(filteredList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView() {
        // The list is vertical and not reversed, so the sort order runs from top to bottom.
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = this.adapter
    }

    /**
     * Supplies the layout that holds every view the findViewById calls look up.
     */
    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    /**
     * The receiver gets back the layoutPosition the dialog was built with, together with the
     * chosen bean.
     */
    interface OnAppSelectedListener {
        fun onItemSelected(fromPosition: Int, appInfo: CustomizeQuickBean)
    }
}
