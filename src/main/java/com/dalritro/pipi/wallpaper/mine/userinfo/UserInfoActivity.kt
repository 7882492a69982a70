/*
 * Shows a profile screen with name, avatar, age and gender rows. The name and avatar come from the
 * profile held by UserInfoManager, and age and gender come from HomePresenter through the
 * UserInfoView callbacks. initPresenter registers for EventBus and binds the presenter, initViews
 * wires the row clicks and paints the stored profile, and initListeners starts the load.
 * setUserInfo caches the age list and gender code that the dialogs later read. A LoginEvent
 * repaints the name and avatar after the user logs in.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeSelectListener
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.GenderSelectListener
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.AppStateManager as UserInfoManager
import unnamed.UserInfoView

class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * Bound to this view in initPresenter, so the results of loadUserInfo come back through
     * setUserInfo or onUserInfoError.
     */
    private val presenter = HomePresenter()

    /**
     * Stays null until setUserInfo runs, and showAgeDialog treats null as "not loaded yet" and
     * retries instead of opening the dialog.
     */
    private var ageDescList : ArrayList<String>? = null

    /**
     * Passed to GenderDialog as the preselected choice; it is 0 until a load or a pick sets it to
     * 1 or 2.
     */
    private var genderType  = 0

    /**
     * Runs on the main thread because it touches views; an event with isLogin false changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = UserInfoManager.getUserProfile()?.settings?.name
            ImageLoader3.with(this).load(UserInfoManager.getUserProfile()?.settings?.kind).into(this@UserInfoActivity.findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
            // Once logged in, the name row no longer opens the login dialog, the same as the
            // profile branch of refreshUserInfo.
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }

    /**
     * Sets the fixed titles, then branches on hasUserProfile. With a profile, the name row is
     * read-only and the avatar loads from settings.kind. Without one, the name row becomes
     * clickable for login and a bundled placeholder avatar is shown.
     */
    private fun refreshUserInfo() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // Hides the rulerId image inside the avatar row.
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        if (UserInfoManager.hasUserProfile()) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
                UserInfoManager.getUserProfile()?.settings?.name
            ImageLoader3.with(this).load(UserInfoManager.getUserProfile()?.settings?.kind).into(this@UserInfoActivity.findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
            // Made clickable so that its listener from initViews opens LoginDialog.
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true
            ImageLoader3.with(this).load(R.mipmap.ic_head_w44).into(this@UserInfoActivity.findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    /**
     * Only starts the load, and showAgeDialog calls it again as a retry.
     */
    override fun initListeners() {
        presenter.loadUserInfo()
    }

    override fun initViews() {
        super.initViews()
        // Captured so that the click lambdas can hand the activity to the companion helpers.
        val activity = this
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener { showGenderDialog(activity, it) }
        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener { showAgeDialog(activity, it) }
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener { showLoginDialog(activity, it) }
        // Paints from the stored profile right away, without waiting for the presenter's result.
        refreshUserInfo()
    }

    override fun initPresenter() {
        super.initPresenter()
        // This registration is what lets onMessageEvent receive LoginEvent.
        EventBus.getDefault().register(this)
        presenter.bindUserInfoView(this)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                subEventType = StringDecoder.decode("")
            )
        )

    }

    override fun getLayoutId(): Int = R.layout.layout_user_info_activity

    /**
     * Copies the descriptions into the age and gender rows and caches the data that both dialogs
     * depend on.
     */
    override fun setUserInfo(userInfo: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = userInfo.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = userInfo.ageDesc
        ageDescList = userInfo.ageDescList
        // A null sexDesc counts as empty. If it starts with the decoded prefix, genderType becomes
        // 2, otherwise 1.
        genderType = if (!userInfo.sexDesc.orEmpty().startsWith(StringDecoder.decode(""))) 1 else 2
    }

    /**
     * Replaces both rows with a decoded placeholder; ageDescList and genderType keep whatever
     * values they already had.
     */
    override fun onUserInfoError(code: Int) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
    }

    companion object {
        private fun showLoginDialog(activity: UserInfoActivity, view: View) {
            val dialog = LoginDialog(activity)
            DialogBuilder.Builder(activity).asCustom(dialog).show()
        }

        private fun showAgeDialog(activity: UserInfoActivity, it: View) {

            // For example, tapping age before the load finishes shows a toast, calls loadUserInfo
            // again and returns; a tap after setUserInfo has run opens the dialog.
            if (activity.ageDescList == null) {
                Toast.makeText(activity.applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                activity.initListeners()
                return
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    subEventType = StringDecoder.decode("")
                )
            )
            // The non-null assertion rests on the check above; a pick updates only the row label,
            // not ageDescList or the presenter.
            DialogBuilder.Builder(activity).asCustom(AgeDialog(activity, activity.ageDescList!!, object : AgeSelectListener {
                override fun onAgeSelected(age: String?) {
                    // Dismissing without a choice leaves the label unchanged.
                    age ?: return
                    activity.findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = age
                }

            })).show()
        }

        /**
         * Logs a tracking event, then opens GenderDialog preselected with the current genderType.
         */
        private fun showGenderDialog(activity: UserInfoActivity, it: View) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    subEventType = StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(activity).asCustom(
                GenderDialog(activity,
                    activity.genderType,
                    object : GenderSelectListener {
                        override fun onGenderSelected(gender: String?) {
                            gender ?: return
                            // Maps the picked label back to code 2 or 1 by comparing it with
                            // decoded strings, so the next dialog opens on it. A label that
                            // matches neither keeps the old code, while the row still shows the
                            // new label.
                            when (gender) {
                                StringDecoder.decode("") -> {
                                    activity.genderType = 2
                                }
                                StringDecoder.decode("") -> {
                                    activity.genderType = 1
                                }
                            }
                            activity.findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = gender

                        }

                    })).show()
        }

    }

}
