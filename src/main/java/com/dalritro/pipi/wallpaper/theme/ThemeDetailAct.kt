/*
 * initPresenter loads a theme by id from ThemeApi and parses one JSON field into a ThemeBean with
 * Gson. It then fills the title, author and usage texts and builds the header and background
 * views. Both buttons depend on the loaded bean: before it arrives they do nothing, and for a VIP
 * theme without membership they open OpenVip4ThemeDialog. Use shows ThemeSetDialog and opens
 * ThemeSetAct on code 100; download opens ThemeDownloadAct. The views are released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import unnamed.AppStateManager as AppState
import unnamed.Callback3
import unnamed.NetworkCallbacks
import unnamed.StringDecoder
import unnamed.ThemeApi

/**
 * 主题详情：轮播预览、壁纸、作者；“使用”打开设置弹窗（图标、组件、壁纸），VIP 主题需开通会员；“下载”进入下载页。
 */
class ThemeDetailAct : BaseActivity() {
    companion object {
        /**
         * themeBeanExtraKey carries the bean to the download page and is also read as a fallback
         * id. THEME_BEAN_EXTRA_KEY carries the bean to the set page, and idExtraKey carries the
         * theme id.
         */
        @JvmField
        val themeBeanExtraKey: String = StringDecoder.decode("")

        @JvmField
        val THEME_BEAN_EXTRA_KEY: String = StringDecoder.decode("")

        @JvmField
        val idExtraKey: String = StringDecoder.decode("")

        private val fromSetSuccessExtraKey = StringDecoder.decode("")
        private val pageTagExtraKey = StringDecoder.decode("")

        /**
         * The page tag is stored by name only when one is given. A context that is not an Activity
         * gets FLAG_ACTIVITY_NEW_TASK, which replaces any other flags on the intent.
         */
        fun launch(context: Context, id: String?, fromSetSuccess: Boolean = false, pageTag: PageTag? = null) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(idExtraKey, id)
            intent.putExtra(fromSetSuccessExtraKey, fromSetSuccess)
            pageTag?.let { intent.putExtra(pageTagExtraKey, it.name) }
            if (context !is android.app.Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Null until the detail request succeeds, and both buttons check it before acting.
     */
    var themeBean: ThemeBean? = null
        private set
    private var headerView: ThemeDetailHeaderView? = null
    private var bgView: ThemeBgView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_detail
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun initPresenter() {
        super.initPresenter()
        // Falls back to the bean key when there is no id extra. Android's org.json drops a key put
        // with a null value, so a missing id sends no id field.
        val id = intent.getStringExtra(idExtraKey) ?: intent.getStringExtra(themeBeanExtraKey)
        val params = JSONObject()
        params.put(StringDecoder.decode(""), id)
        ThemeApi().requestThemeDetail(params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // The bean arrives as a JSON string under one field. runCatching turns a parse
                // exception into null.
                val bean = data?.optString(StringDecoder.decode(""))
                    ?.let { runCatching { GsonUtils.fromJson(it, ThemeBean::class.java) }.getOrNull() }
                // A null bean and a finishing activity both take the failure path, so a late or
                // bad response shows the toast and leaves the views alone.
                if (bean == null || isFinishing) {
                    onFailure(data)
                    return
                }
                showTheme(bean)
            }

            override fun onFailure(data: JSONObject?) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun showTheme(bean: ThemeBean) {
        themeBean = bean
        findViewById<TextView>(R.id.tvName).text = bean.themeTitle ?: ""
        findViewById<TextView>(R.id.tvAuthor).text = bean.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = bean.usedCountStr ?: ""
        // Both views are built over the whole decor view. The background view reports each
        // wallpaper change through the callback, so the header shows the same wallpaper.
        headerView = ThemeDetailHeaderView(this, window.decorView, bean)
        bgView = ThemeBgView(this, window.decorView, bean, Callback3 { wallpaper ->
            headerView?.updateWallpaper(wallpaper)
        })
    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<TextView>(R.id.tvUse).setOnClickListener { useTheme() }
        findViewById<TextView>(R.id.tvDownload).setOnClickListener {
            val bean = themeBean ?: return@setOnClickListener
            // Download is gated the same way as use: a locked VIP theme opens the membership
            // dialog instead.
            if (isLocked(bean)) {
                showOpenVip(bean)
                return@setOnClickListener
            }
            startActivity(Intent(this, ThemeDownloadAct::class.java).putExtra(themeBeanExtraKey, bean))
        }
    }

    /** VIP 主题只对会员开放 */
    private fun isLocked(bean: ThemeBean): Boolean = bean.vipFeatures == 1 && !AppState.hasAnyMembership()

    private fun showOpenVip(bean: ThemeBean) {
        XPopup.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
    }

    private fun useTheme() {
        val bean = themeBean ?: return
        if (isLocked(bean)) {
            showOpenVip(bean)
            return
        }
        val activity: AppCompatActivity = this
        XPopup.Builder(this).dismissOnTouchOutside(true)
            .asCustom(ThemeSetDialog(activity, bean, Callback3 { code ->
                if (code == 100) {
                    // Only code 100 from the dialog opens the set page with the bean; any other
                    // code does nothing here.
                    startActivity(Intent(this, ThemeSetAct::class.java).putExtra(THEME_BEAN_EXTRA_KEY, bean))
                }
            })).show()
    }

    /**
     * Releases the header's player and both views before super.onDestroy. Each is null, and
     * skipped, if no theme was ever shown.
     */
    override fun onDestroy() {
        headerView?.releasePlayer()
        headerView?.onRelease()
        bgView?.onDestroy()
        super.onDestroy()
    }
}
