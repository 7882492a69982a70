/*
 * Runs the "Mine" tab: it shows the signed-in user's name, avatar and VIP texts, and turns each
 * tap on its views into a tracking call plus the opening of a screen, link or login dialog. In
 * preInit it shows any profile the manager already holds and registers with EventBus, and it
 * unregisters in onDestroy. initListener asks UserInfoManager to fetch user info. LoginEvent
 * either shows and saves the profile as JSON or clears it, and UserInfoEvent fills in the VIP
 * texts.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import androidx.core.view.isVisible
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setOnClickListenerForGroup
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import kotlinx.android.synthetic.main.layout_fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomerServiceHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.IndexChangeListener
import unnamed.LoginEvent
import unnamed.MineEvent
import unnamed.PageLauncher
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.AppStateManager as UserInfoManager
import unnamed.Profile as UserProfile

class MineFragment : BaseFragment(), IndexChangeListener {

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine

    /**
     * Each clickable view gets its listener here, and most handlers record a tracking event before
     * navigating. The kotlinx synthetic view references resolve against the inflated layout from
     * getLayoutId, so the layout must exist before this runs.
     */
    override fun initPresenter() {
        super.initPresenter()
        // The whole login group acts as one target. onHeadLoginClick returns at once when a
        // profile is already held, so a signed-in user's tap does nothing.
        gpMineLogin.setOnClickListenerForGroup {
            onHeadLoginClick()
        }
        tvMineCollect.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The type number only picks one extra value in createWallPaperListIntent. Collect
            // passes 1 and download passes 3 to the same list activity.
            startActivity(createWallPaperListIntent(type = 1))
        }
        tvMineDownload.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(createWallPaperListIntent(type = 3))
        }
        tvMineAttention.setOnClickListener {
            // Unlike the other handlers, which call requireContext and throw when the fragment is
            // detached, this one silently skips the launch when context is null.
            context?.let { ct ->
                startActivity(Intent(ct, MyAttentionSubjectAct::class.java))
            }
        }
        imgMineSet.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        imgVip.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The VIP page opens through PageLauncher with an EventHelper whose fromPage is set
            // before launch, rather than through a direct Intent.
            PageLauncher.launch(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }
        clMineHistory.setOnClickListener {
            openHistoryClick()
        }
        clSwitch.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        clMineMake.setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }
        clMineQQ.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The three community rows differ only in the LinkType given to CustomerServiceHelper,
            // and the Kuaishou row records no tracking event.
            CustomerServiceHelper.openLink(requireActivity(), LinkType.QQ_GROUP)
        }
        clMineDouYin.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            CustomerServiceHelper.openLink(requireActivity(), LinkType.DOU_YIN)
        }
        clMineKuaiShou.setOnClickListener {
            CustomerServiceHelper.openLink(requireActivity(), LinkType.KUAI_SHOU)
        }
        imgMineDesk.setOnClickListener {
            DeskAct.start(requireContext())
        }
    }

    override fun initView() {
        super.initView()
        // The desk entry is shown only when the customer switch is on
        imgMineDesk.isVisible = AdManager.adConfig?.customerSwitch == 1
    }

    override fun initListener() {
        super.initListener()
        // Only starts the fetch. Nothing is read back here, so any result has to reach the UI some
        // other way, such as the subscribed events below.
        UserInfoManager.fetchUserInfo()
    }

    override fun preInit() {
        super.preInit()
        // Fills the header from a profile already available before any event arrives.
        loadUserInfo()
        // EventBus throws if the same subscriber registers twice, so preInit must run only once
        // per fragment instance. It is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun openHistoryClick() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadUserInfo() {
        // A null profile leaves the header as the layout defines it, with no text reset and no
        // image load.
        UserInfoManager.getOrLoadUserProfile()?.let {
            updateUserInfo(it)
        }
    }

    private fun updateUserInfo(co: UserProfile?) {
        // The label comes from settings.kind and the avatar URL from settings.name. A null profile
        // or null settings blanks the label but leaves the current avatar in place.
        tvMineName.text = co?.settings?.kind ?: ""
        co?.settings?.name?.let {
            ImageLoader3.with(requireContext()).load(it)
                .into(imgMineHead)
        }
    }

    private fun resetUserInfo() {
        // Passing the fragment to Glide ties this load to the fragment's lifecycle. It puts back
        // the bundled default head picture after logout.
        ImageLoader3.with(this).load(R.mipmap.ic_mine_default_head_pic)
            .into(imgMineHead)
        tvMineName.text =
            StringDecoder.decode("")
    }

    private fun onHeadLoginClick() {
        // Only users without a profile get the tracking event and the login popup.
        if (UserInfoManager.hasUserProfile()) return
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // LoginDialog is shown as a custom XPopup bound to the current context.
        XPopup.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
    }

    private fun createWallPaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Values 0 to 3 each select their own string, so type 1 takes the second branch and type 3
        // the fourth. Any other value falls to the else branch. The result is stored as a single
        // string extra.
        val wallTypeStr = when (type) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), wallTypeStr)
        return intent
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(x: LoginEvent) {
        // On login the profile updates the header, is serialized with Gson, is logged and is saved
        // in SharedPreferences through SPUtils. On logout the manager's profile is cleared, a
        // stored entry is removed, the header is reset and a toast is shown.
        if (x.isLogin) {
            val co = x.profile
            updateUserInfo(co)
            // GsonUtils serializes a null profile as well, so a login event without a profile
            // still writes a value.
            val json = GsonUtils.toJson(co)
            Tag.printLog(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            UserInfoManager.setUserProfile(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserInfo()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(u: UserInfoEvent) {
        u.userInfo?.apply {
            // vip 0 shows two fixed texts. Any other value shows the server-provided vipDoc as the
            // info line with a different guide text. A null userInfo changes nothing.
            if (this.vip == 0) {
                tvVipInfo.text =
                    StringDecoder.decode("")
                tvVipGuide.text =
                    StringDecoder.decode("")
            } else {
                tvVipInfo.text = this.vipDoc
                tvVipGuide.text =
                    StringDecoder.decode("")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MineEvent) {
    }

    override fun onIndexChanged(index: Int) {
    }
}
