/*
 * Shows a picker for one widget slot, driven by an intent that carries a widget id and a type
 * string. handleIntent runs from initViews and again from onNewIntent. Each run logs an event,
 * sets the title from the type, and replaces the current fragment with either a
 * WidgetCategoryFragment or a MyWidgetFragment, passing the id to it. Between initPresenter and
 * onDestroy the activity is registered with EventBus. A WidgetEvent whose id matches the stored
 * one starts another activity and closes this one. View lookups go through a per-instance cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.WidgetEvent
import unnamed.WidgetNavigator
import unnamed.WidgetSizes
import unnamed.StringDecoder

class AppWidgetSelectAct : BaseActivity() {

    /**
     * Holds -1 until an intent is handled; after that it holds the extra, or 0 if the extra is
     * absent.
     */
    private var widgetId = -1
    /**
     * Kept so that a later intent can remove the shown fragment before adding its replacement,
     * instead of stacking both in the container.
     */
    private var currentFragment: BaseFragment? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        handleIntent(intent)
    }

    override fun initViews() {
        super.initViews()
        val intent = intent ?: return
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val eventParams = EventTracker.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), eventParams)

        widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        // A missing type falls back to a fixed default, which also picks the title and the
        // fragment branch.
        val type = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        val title = findCachedView(R.id.tvTitle) as TextView
        title.text = WidgetSizes.getLayoutName(type)

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The removal and the add share one transaction, so the container switches fragments in a
        // single commit.
        currentFragment?.let {
            transaction.remove(it)
        }
        // Only an exact match with one fixed type picks the category fragment; every other type,
        // including an empty one, goes to MyWidgetFragment with the type as its sourceId.
        currentFragment = if (type == StringDecoder.decode("")) {
            WidgetCategoryFragment().apply {
                categoryCode = StringDecoder.decode("")
                pendingLoad = true
                selectedIndex = widgetId
            }
        } else {
            MyWidgetFragment().apply {
                sourceId = type
                selectedCount = widgetId
                enterSelectMode()
            }
        }
        currentFragment?.let {
            transaction.add(R.id.flContainer, it)
        }
        transaction.commit()
    }

    override fun bindBackButton() {
        super.bindBackButton()
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            val eventParams = EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
            EventTracker.track(StringDecoder.decode(""), eventParams)

            finish()
        }
        (findCachedView(R.id.tvGuide) as TextView).setOnClickListener {
            val eventParams = EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
            EventTracker.track(StringDecoder.decode(""), eventParams)

            WidgetNavigator.navigate(this)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Paired with the unregister call in onDestroy, so events are received only while this
        // activity exists.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId() = R.layout.activity_app_widget_select

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetEvent) {
        // Events for other ids are ignored; only the id from the most recently handled intent
        // matches.
        if (event.id == widgetId) {
            val intent = Intent(StringDecoder.decode(""))
            // NEW_TASK is set because the target activity is started in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(StringDecoder.decode(""))
            startActivity(intent)

            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun clearViewCache() {
        viewCache224.clear()
    }

    /**
     * Views are cached by id; because of the early return, an id that findViewById cannot resolve
     * yields null and is not stored, so it is looked up again on the next call.
     */
    var viewCache224 = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? = viewCache224.getOrPut(id) { findViewById(id) ?: return null }

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")

        /**
         * Builds the launching intent; NEW_TASK lets callers without an activity context, such as
         * widget code, start it.
         */
        fun newIntent(context: Context, id: Int, type: String): Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(StringDecoder.decode(""), id)
            intent.putExtra(StringDecoder.decode(""), type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

}
