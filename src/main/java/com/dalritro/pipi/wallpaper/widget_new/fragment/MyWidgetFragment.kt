/*
 * Lists widget configurations in a RecyclerView and handles taps in one of two modes held in
 * currentTab. In select mode, tapping a widget adds it using selectedCount, then goToHome finishes
 * the activity. In preview mode, a tap opens a detail screen, the delete icon asks for
 * confirmation first, and the install button requests pinning. A WidgetPresenter, registered with
 * this fragment as its list callback, is queried in initListener, and showWidgets fills the
 * adapter and switches the empty view. EventBus registration in preInit lets an AppEvent cancel a
 * five-second pin timeout and an AppInfo trigger a reload, and most taps and exposures are also
 * sent to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppEvent
import unnamed.AppInfo
import unnamed.Callback3
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetNavigator
import unnamed.WidgetPresenter
import unnamed.WidgetSizes
import unnamed.WidgetUtils
import unnamed.WidgetView

class MyWidgetFragment : BaseFragment(), WidgetView {
    companion object {
        @JvmField
        val MODE_SELECT = StringDecoder.decode("")
        @JvmField
        val MODE_PREVIEW = StringDecoder.decode("")
    }


    /**
     * Passed to the adapter, to presenter queries, to WidgetSizes lookups and to tracking; set it
     * before anything touches adapter, because the lazy adapter captures this value once when it
     * is first built.
     */
    var sourceId: String = StringDecoder.decode("")

    /**
     * Mode switch read by showWidgets, initListener, initPresenter and every click handler; in the
     * shown code only enterSelectMode changes it.
     */
    private var currentTab: String = StringDecoder.decode("")

    /**
     * Read only by the item-click handler in select mode: while it is 0 a tap does nothing,
     * otherwise the value is passed to NewAppWidgetManager.addWidget.
     */
    var selectedCount:Int = 0

    /**
     * Built on first use, and this fragment is set as its list callback before any query can be
     * issued through it.
     */
    private val presenter by lazy { WidgetPresenter().also { it.setListCallbackChecked(this) } }

    private val adapter by lazy { MyWidgetAdapter(sourceId) }

    override fun getLayoutId(): Int = R.layout.layout_fragment_my_widget


    /**
     * Handler on the main looper, so the pin timeout runnable runs on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Kept as one lazily built instance so removeCallbacks in onDestroyView and onMessageEvent
     * match the exact runnable posted after a pin request; if it is not removed in time, it opens
     * WidgetNavigator only when currentTab equals the decoded value.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (currentTab == StringDecoder.decode("")) {
                WidgetNavigator.navigate(requireContext())
            }
        }
    }

    /**
     * Starts a new-task intent with the decoded action and category, then finishes the hosting
     * activity, so the select flow ends by leaving this screen.
     */
    private fun goToHome() {
        val homeIntent = Intent(StringDecoder.decode(""))
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        homeIntent.addCategory(StringDecoder.decode(""))
        startActivity(homeIntent)
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in preInit; without it the default EventBus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending pin timeout so it cannot fire for a screen whose view has been
        // destroyed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * Any AppEvent, whatever its contents, cancels the pending pin timeout; if none arrives within
     * 5000 ms the fallback runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * Registers both onMessageEvent subscribers; EventBus throws if the same subscriber is
     * registered twice, so this must run once per instance.
     */
    override fun preInit() {
        EventBus.getDefault().register(this)
    }

    override fun showWidgets(list: ArrayList<WidgetConfigEntity?>) {
        // In select mode an extra entity with id 0 is appended before the size check, so the empty
        // layout can only appear in the other mode; an empty result in select mode still shows one
        // row.
        if (this.currentTab == MODE_SELECT) {
            list.add(
                WidgetConfigEntity(0, StringDecoder.decode(""), StringDecoder.decode(""))
            )
        }

        if (list.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.VISIBLE
        }

        // Nulls are dropped before the rows reach the adapter, so adapter.data holds only
        // WidgetConfigEntity values, which the casts in the exposure listener rely on.
        adapter.setList(list.filterNotNull())
    }

    override fun onPageChanged(position: Int) {
    }

    /**
     * Picks the presenter query by mode, each keyed by sourceId; the AppInfo subscriber calls this
     * again to reload the list.
     */
    override fun initListener() {
        if (currentTab == MODE_SELECT) {
            presenter.searchWidgetsByKeyword(sourceId)
        } else {
            presenter.searchWidgetsByQuery(sourceId)
        }
    }

    /**
     * 进入选择模式
     */
    fun enterSelectMode() {
        // Must run before initPresenter for the exposure listener to be attached, and after
        // sourceId is set, because touching adapter here builds it on first use.
        currentTab = MODE_SELECT
        adapter.setEditing(true)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rvWidget)
            .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
    }

    override fun initPresenter() {
        // Only views with these ids reach the child-click listener below; other taps on a row go
        // to the item-click listener.
        adapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, children: View, position: Int ->
            val currentList = adapter.data
            // Select mode with a nonzero count adds the tapped widget; out-of-range positions and
            // rows that are not entities are ignored in both branches.
            if (currentTab == MODE_SELECT && selectedCount != 0) {
                if (position >= currentList.size) {
                    return@setOnItemClickListener
                }

                val item = currentList.get(position)
                if (item is WidgetConfigEntity) {
                    EventTracker.track(
                        StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            widgetType = WidgetSizes.getTypeName(sourceId), widgetCode = item.widgetCode
                        )
                    )

                    // Adds the widget with selectedCount, then goToHome finishes the activity, so
                    // nothing in this fragment runs after this branch.
                    NewAppWidgetManager.addWidget(requireContext(), item, selectedCount)
                    goToHome()
                }
            } else if (currentTab == MODE_PREVIEW) {
                if (position >= currentList.size) {
                    return@setOnItemClickListener
                }

                val item = currentList.get(position)
                if (item is WidgetConfigEntity) {
                    EventTracker.track(
                        StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            widgetCode = item.widgetCode
                        )
                    )

                    // Preview taps open the detail screen for the tapped entity.
                    WidgetDetailAct.launchForWidget(requireContext(), item)
                }
            }
        }

        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, children: View, position: Int ->
            val item = adapter.data.get(position)
            // Rows that are not entities are ignored; each child action then branches on the
            // clicked view id and on the current mode.
            if (item !is WidgetConfigEntity) {
                return@setOnItemChildClickListener
            }

            when (children.id) {
                R.id.ivDelete -> {
                    if (currentTab == MODE_PREVIEW) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                widgetName = item.widgetName, widgetCode = item.widgetCode
                            )
                        )

                        // The dialog callback reports 0 for confirm and any other value for cancel
                        // or a tap outside; only 0 leads to presenter.searchWidgetsForQuery with
                        // the item and sourceId, and both outcomes are tracked.
                        XPopup.Builder(requireContext()).asCustom(
                            CustomDialog(requireActivity(),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                object : Callback3<Int> {
                                    override fun call(o: Int) {
                                        onConfirmed(o)
                                    }

                                    fun onConfirmed(type: Int) {
                                        if (type == 0) {
                                            /**
                                             * 点击确定
                                             * 删除当前widget
                                             */
                                            EventTracker.track(
                                                StringDecoder.decode(""), EventTracker.buildParams(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                                    StringDecoder.decode(""), widgetName = item.widgetName,
                                                    widgetCode = item.widgetCode
                                                )
                                            )

                                            presenter.searchWidgetsForQuery(item, sourceId)
                                        } else {
                                            /**
                                             * 点击取消 / 点击外部
                                             */
                                            EventTracker.track(
                                                StringDecoder.decode(""), EventTracker.buildParams(
                                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                                    widgetName = item.widgetName, widgetCode = item.widgetCode
                                                )
                                            )
                                        }
                                    }
                                })
                        ).show()

                    }
                }

                R.id.tvInstallation -> {
                    /**
                     * 判断是否支持自动安装 widget
                     */
                    if (currentTab == MODE_PREVIEW) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                widgetName = item.widgetName, widgetCode = item.widgetCode
                            )
                        )

                        // When pinning is supported, the pin request starts a 5000 ms timeout that
                        // opens WidgetNavigator unless an AppEvent or onDestroyView cancels it
                        // first; otherwise the navigator opens at once.
                        if (WidgetUtils.canPinAppWidget) {
                            NewAppWidgetManager.requestPinWidget(requireContext(), item)
                            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                        } else {
                            WidgetNavigator.navigate(requireContext())
                        }
                    }
                }

                R.id.tvWatchMore -> {
                    if (currentTab == MODE_SELECT) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )

                        // Returns to a running MainActivity with CLEAR_TOP, dropping activities
                        // above it; otherwise starts MyLauncherActivity.
                        if (MainActivity.isRunning()) {
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                }
            }
        }


        /*返回*/
        requireView().findViewById<TextView>(R.id.tvGoToAdd).setOnClickListener {
            // The back button is tracked only in preview mode, but it always ends in
            // onBackPressed.
            if (currentTab == MODE_PREVIEW) {
                /**
                 * 返回按钮点击
                 */
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), widgetType = WidgetSizes.getTypeName(
                            sourceId
                        )
                    )
                )
            }
            requireActivity().onBackPressed()
        }

        // Exposure tracking is attached only if select mode is already set when this method runs;
        // a later mode change neither adds nor removes it.
        if (currentTab == MODE_SELECT) {
            requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(object :
                ItemExposureOnScrollListener<Int>() {
                // Returns a visible flag and the row's primaryId as key; out-of-range positions
                // and rows whose widgetCode equals the decoded value report (false, null) and are
                // not tracked.
                override fun checkItemExposure(position: Int): Pair<Boolean, Int?> {
                    if (position >= 0 && position < adapter.data.size) {
                        val item = adapter.data.get(position) as WidgetConfigEntity
                        if (item.widgetCode == StringDecoder.decode("")) {
                            return Pair(false, null)
                        }
                        return Pair(true, item.primaryId)
                    }
                    return Pair(false, null)
                }

                // Uses the current row count as the threshold handed to the listener.
                override fun getExposureThreshold(): Int {
                    return adapter.data.size
                }

                override fun onItemExposed(position: Int, item: Int) {
                    // Re-reads the row by position instead of using the item argument, and checks
                    // bounds again before the cast.
                    if (position >= 0 && position < adapter.data.size) {
                        val item = adapter.data.get(position) as WidgetConfigEntity
                        /**
                         * 控件单独上报动作
                         */
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""), widgetType = WidgetSizes.getTypeName(
                                    sourceId
                                ), widgetCode = item.widgetCode
                            )
                        )
                    }
                }
            })
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(appInfo: AppInfo) {
        // Reloads the list through initListener only when WidgetSizes.matchesType accepts this
        // AppInfo for sourceId; other AppInfo events are ignored.
        if (WidgetSizes.matchesType(appInfo, sourceId)) {
            initListener()
        }
    }
}
