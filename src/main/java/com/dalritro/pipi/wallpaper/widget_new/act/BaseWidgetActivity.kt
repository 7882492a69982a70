/*
 * Abstract base for widget screens that keeps three strings taken from intent extras: category,
 * pageTitle and source. They are filled in initPresenter and overwritten on every new intent. The
 * base also provides a cached view lookup and the shared extra-key constants. It chooses the badge
 * on an AddWidgetButton from the membership state and the item's vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppStateManager as MembershipManager
import unnamed.StringDecoder

abstract class BaseWidgetActivity : BaseActivity() {

    var pageTitle = ""

    var category = ""

    var source = ""

    /**
     * The checks run in order and the first match wins. Any membership hides the icon. A supported
     * manager with vipStatus 0 shows the play icon. vipStatus 1 outside IAA mode shows the VIP
     * icon. For example, a non-member with isSupported() false and vipStatus 0 gets no icon.
     */
    fun updateVipIcon(data: WidgetInfoBean, button: AddWidgetButton) {
        if (MembershipManager.hasAnyMembership()) { //会员
            button.setIconVisible(View.GONE)
        } else if (NewAppWidgetManager.isSupported() && data.vipStatus == 0) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (data.vipStatus == 1 && !MembershipManager.isIaaMode()) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            button.setIconVisible(View.GONE)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        parseIntent(intent)
    }

    /**
     * Subclasses override this to supply the category when EXTRA_TYPE is absent.
     */
    open fun getDefaultCategory(): String = ""

    override fun initPresenter() {
        super.initPresenter()
        val intent = intent
        parseIntent(intent)
    }

    override fun clearViewCache() {
        viewCache50.clear()
    }

    var viewCache50 = mutableMapOf<Int, View>()

    /**
     * A view id that cannot be resolved returns null and is not cached, so a later call looks it
     * up again.
     */
    override fun findCachedView(id: Int): View? = viewCache50.getOrPut(id) { findViewById(id) ?: return null }

    fun parseIntent(intent: Intent) {
        // Every call overwrites all three fields; a missing title or source becomes empty instead
        // of keeping its earlier value.
        category = intent.getStringExtra(EXTRA_TYPE) ?: getDefaultCategory()
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("")

        @JvmField
        val EXTRA_ID = StringDecoder.decode("")
        @JvmField
        val EXTRA_NAME = StringDecoder.decode("")
        @JvmField
        val EXTRA_SIZE = StringDecoder.decode("")
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY = StringDecoder.decode("")
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("")
    }

}
