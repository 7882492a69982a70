/*
 * Shows the user's personal page: it fills a login card (avatar, name, name colour) from the
 * stored profile when the view is built, wires taps on each menu row to pages, dialogs and links,
 * and keeps the card current through EventBus. initView registers the fragment before any event
 * can arrive. The two @Subscribe handlers then update the card on the main thread when membership
 * changes or the user logs in or out. bindUserCard and resetUserCard are the only methods that
 * draw the card, and every path ends in one of them.
 */
package com.melvalia.ydzmbz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.FunnyFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppReporter
import unnamed.CustomerServiceHelper
import unnamed.DensityUtils2
import com.lxj.xpopup.XPopup
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.MineTexts
import unnamed.PageLauncher
import unnamed.Profile
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.AppStateManager as UserManager
class FunnyMineFragment : BaseVBFragment<FunnyFragmentMineBinding, ViewModel>() {

    /**
     * attachToParent is false so the fragment machinery, not the inflater, adds the view to the
     * container.
     */
    override fun createBinding(layoutInflater: LayoutInflater,viewGroup: ViewGroup?): FunnyFragmentMineBinding {
        return FunnyFragmentMineBinding.inflate(layoutInflater,viewGroup,false)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // A profile with settings is drawn through bindUserCard. A missing profile or missing
        // settings falls to the check below, which draws the logged-out card instead.
        UserManager.getOrLoadUserProfile()?.settings?.let { settings ->
            bindUserCard(settings)
        }
        if (UserManager.getOrLoadUserProfile()?.settings == null) {
            resetUserCard()
        }

        binding.eventItem.setOnClickListener {
            PageLauncher.launch(requireContext(),EventHelper().apply {
                fromPage=StringDecoder.decode("")
            })
        }
        binding.avatarImage.setOnClickListener {
            //点击登录图标
            showLoginDialog()
        }
        binding.loginText.setOnClickListener {
            //点击登录文字
            showLoginDialog()
        }
        binding.supportItem.setOnClickListener {
            AppReporter.reportBasicInfo(requireContext());
        }
        binding.appSwitchItem.setOnClickListener {
            openAppSwitch(it)
        }
        binding.qqServiceItem.setOnClickListener {
            //点击qq客服
            CustomerServiceHelper.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }

        // Chosen once when the view is built; neither event handler below rewrites this text.
        binding.infoText.text=if(UserManager.isAdFree()){
            MineTexts.vipText()
        }else{
            MineTexts.normalText()
        }

    }

    private fun openAppSwitch(view: View) {
        //打开界面切换界面
        startActivity(Intent(requireContext(),AppSwitchActivity::class.java))
    }

    /**
     * 绑定登录/vip显示
     */
    private fun bindUserCard(settings: Profile.Settings2?) {
        // Null settings leave the card as it is, so any caller that needs the logged-out look must
        // call resetUserCard itself, as the logout branch does.
        if (settings != null) {
            binding.loginText.visibility = View.VISIBLE
            // The round avatar is loaded from settings.kind, and 100 is passed through
            // DensityUtils2.dp2px with this context.
            ImageLoader2.loadRoundImage(binding.avatarImage, settings.kind,
                DensityUtils2.dp2px(100, requireContext()))
            binding.loginText.text = settings.name
            // Members get the decoded colour for their name, everyone else gets black; the
            // membership handler below applies the same two-way split.
            binding.loginText.setTextColor(
                if (UserManager.hasAnyMembership()) {
                    Color.parseColor(StringDecoder.decode(""))
                } else {
                    Color.BLACK
                }
            )
        }
    }

    /**
     * Restores the logged-out card: default text, black colour and the placeholder mipmap avatar.
     */
    private fun resetUserCard() {
        binding.loginText.text = StringDecoder.decode("")
        binding.loginText.setTextColor(Color.BLACK)
        binding.avatarImage.setImageResource(R.mipmap.ge9c)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 会员状态改变，改变会员提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // A null userInfo changes nothing. vip 0 shows the event row and a black name; any other
        // value, e.g. 1, hides the row and uses the member colour.
        event.userInfo?.let { userInfo ->
            if (userInfo.vip == 0) {
                binding.eventItem.visibility = View.VISIBLE
                binding.loginText.setTextColor(Color.BLACK)
            } else {
                binding.eventItem.visibility = View.GONE
                binding.loginText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    /**
     * 监听登录、退出登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            //登录成功
            val userProfile = event.profile
            // The card is drawn, and the profile's JSON is logged and saved in SPUtils under the
            // key that the logout branch removes.
            bindUserCard(userProfile?.settings)
            val userJson = GsonUtils.toJson(userProfile)
            Tag.logWithDefaultTag(StringDecoder.decode("") + userJson)
            SPUtils.getInstance().put(StringDecoder.decode(""), userJson)
        } else {
            //退出登录
            UserManager.setUserProfile(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserCard()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun showLoginDialog() {
        // Once a profile is held, taps on the avatar or name do nothing; otherwise a custom
        // LoginDialog is shown through XPopup.
        if (UserManager.hasUserProfile()) {
            return
        }
        XPopup.Builder(requireContext()).asCustom(LoginDialog(
            requireContext())).show()
    }
}
