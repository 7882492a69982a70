/*
 * Shows the nature-style "mine" page and keeps its avatar, name and VIP texts in step with the
 * signed-in user. preInit restores a profile saved as JSON in SPUtils, pushes it into AppState and
 * the views, then registers with EventBus. After that, LoginEvent saves or clears the stored
 * profile and UserInfoEvent rewrites the VIP texts. initPresenter wires the login, settings, VIP,
 * style-switch and QQ service entries. Views are reached through findCachedView, which memoizes
 * findViewById results in viewCache until onDestroyView clears it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView
import com.dalritro.pipi.wallpaper.base.expand.setOnClickListenerForGroup
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CustomerServiceHelper
import unnamed.CutOutConfig
import unnamed.EventTracker
import unnamed.FragmentLifecycle
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.LoginEvent
import unnamed.MainTabConfig
import unnamed.PageLauncher
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.Profile as UserProfile
import unnamed.AppStateManager as AppState
/**
 * 自然风格 我的
 */
class NatureMineFragment:BaseFragment(), FragmentLifecycle {

    var viewPagerAdapter: ViewPagerFragmentAdapter?=null

    /**
     * No per-page work is done here; the override only satisfies FragmentLifecycle.
     */
    override fun onPageSelected(position: Int) {

    }

    /**
     * 加载已保存的登录用户信息
     */
    private fun loadSavedUser() {
        // This reads the JSON that onMessageEvent(LoginEvent) stores on login; when it is missing
        // or empty nothing is restored and the layout's default avatar and name stay.
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            // The restored profile goes to AppState as well as to the views, so the rest of the
            // app sees the saved user too.
            val info = GsonUtils.fromJson<UserProfile>(json, UserProfile::class.java)
            Tag.logWithDefaultTag(StringDecoder.decode("") + info)
            AppState.setUserProfile(info)
            updateUserView(info)
        }
    }

    /**
     * 更新用户信息到界面
     */
    private fun updateUserView(info: UserProfile?) {
        // The avatar URL is read from settings.name and the displayed name from settings.kind. A
        // null profile or null settings gives an empty name and leaves the current avatar
        // untouched.
        val imgUrl = info?.settings?.name
        val name = info?.settings?.kind


        (findCachedView(R.id.tvMineName) as TextView).text = name ?: ""

        if (imgUrl != null) {
            ImageLoader3.with(requireContext())
                .load(imgUrl)
                .into(findCachedView(R.id.imgMineHead) as CircleImageView)
        }
    }

    override fun preInit() {
        super.preInit()
        loadSavedUser()
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        super.initListener()

        // Starts a user-info request; the UserInfoEvent handler below updates the VIP texts
        // whenever such an event is posted.
        AppState.fetchUserInfo()
    }

    /**
     * 登录状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: LoginEvent) {
        // On login the profile is shown, then serialized and persisted so loadSavedUser can
        // restore it on the next start.
        if (message.isLogin) {
            val info: UserProfile? = message.profile
            updateUserView(info)
            val json = GsonUtils.toJson(info)
            Tag.logWithDefaultTag(StringDecoder.decode("") + json)
            //存储用户信息
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            // On logout the AppState profile and the stored JSON are both cleared, so the next
            // start shows the default user, and the page resets to the default avatar and name.
            AppState.setUserProfile(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            showDefaultUserInfo()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 恢复未登录的默认用户信息
     */
    private fun showDefaultUserInfo() {
        // Glide is tied to this fragment here, so the load follows the fragment's lifecycle.
        ImageLoader3.with(this)
            .load(R.mipmap.ic_mine_default_head_pic)
            .into(findCachedView(R.id.imgMineHead) as CircleImageView)
        (findCachedView(R.id.tvMineName) as TextView).text = StringDecoder.decode("")
    }

    override fun initView() {
        super.initView()

        // The VIP row is hidden for ad-free users and shown otherwise.
        val isAdFree = AppState.isAdFree()
        (findCachedView(R.id.clMineVip) as ConstraintLayout).isVisible = isAdFree.not()

        (findCachedView(R.id.tvCaseView) as CaseNumberTextView).text = if (MainTabConfig.getCurrentTab() == StringDecoder.decode("")) {
            CutOutConfig.getMainTab()
        } else {
            CutOutConfig.getSummary()
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        //点击登录
        (findCachedView(R.id.gpMineLogin) as Group).setOnClickListenerForGroup {
            onLoginClick(it)
        }
        //点击设置
        (findCachedView(R.id.clSet) as ConstraintLayout).setOnClickListener {
            gotoSettings(it)
        }
        //点击会员
        (findCachedView(R.id.clMineVip) as ConstraintLayout).setOnClickListener {
            openVipPage(it)
        }

        //应用风格切换
        (findCachedView(R.id.clSwitch) as ConstraintLayout).setOnClickListener {
            gotoAppSwitch(it)
        }
        //点击QQ客服
        (findCachedView(R.id.clMineQQ) as ConstraintLayout).setOnClickListener {
            onQqServiceClick(it)
        }
    }

    /**
     * 打开：风格切换界面
     */
    private fun gotoAppSwitch(view: View) {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }

    /**
     * 打开：QQ客服
     */
    private fun onQqServiceClick(view: View) {
        CustomerServiceHelper.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
    }


    /**
     * 打开：VIP会员购买界面
     */
    private fun openVipPage(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        PageLauncher.launch(
            requireContext(),
            EventHelper().apply { fromPage = StringDecoder.decode("") }
        )
    }

    /**
     * 打开：设置界面
     */
    private fun gotoSettings(view: View) {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }


    /**
     * 点击登录按钮
     */
    private fun onLoginClick(view: View) {
        // The login dialog opens only for a logged-out user; for a logged-in user the tap does
        // nothing.
        if (AppState.isLoggedIn().not()) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            XPopup.Builder(requireContext())
                .asCustom(LoginDialog(requireContext()))
                .show()
        }
    }


    /**
     * 生成不同分类壁纸列表页启动的Intent
     * @param mineCutoutTabType 分类标记
     * @return 启动意图
     */
    private fun buildWallPaperIntent(mineCutoutTabType: Int): Intent {
        // Types 0 to 3 each map to their own source label; any other value falls through to the
        // else label. The label is passed to WallPaperListActivity as an extra.
        val intent = Intent(context, WallPaperListActivity::class.java)
        val source = when (mineCutoutTabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), source)
        return intent
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        // On a miss the view is looked up in the current hierarchy and cached. If the fragment has
        // no view or the id is absent, null is returned and nothing is cached.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(vipInfo: UserInfoEvent) {
        vipInfo.userInfo?.let {
            // A null userInfo is ignored. vip equal to 0 shows fixed non-VIP texts; any other
            // value shows the server-supplied vipDoc as the info text.
            if(it.vip==0){
                (findCachedView(R.id.tvVipInfo) as TextView).text=StringDecoder.decode("")
                (findCachedView(R.id.tvVipGuide) as TextView).text=StringDecoder.decode("")
            }else{
                (findCachedView(R.id.tvVipInfo) as TextView).text=it.vipDoc
                (findCachedView(R.id.tvVipGuide) as TextView).text=StringDecoder.decode("")
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing them keeps a recreated view
        // from getting stale references.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in preInit, so the subscription lasts the whole
        // fragment lifetime and not only the view's.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine_nature
}
