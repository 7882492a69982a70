/*
 * Shows the centred popup that confirms a wallpaper, charge animation or text lock-screen setting
 * succeeded, and records analytics for the scene it was opened with. onCreate sends a show event,
 * fills in the call-ringtone switch for some scenes, wires the buttons and loads a feed ad into
 * the popup. The switch handlers save the choice through the manager or helper that matches the
 * scene and post EventBus events for other screens. The owner's CloseCallback runs when the popup
 * is dismissed, unless the user leaves through the multi-category button, in which case it runs
 * when that activity is destroyed.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import org.greenrobot.eventbus.EventBus
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AppStateManager as AppState
import unnamed.EventTracker
import unnamed.ExecItemInfo
import unnamed.Flag
import unnamed.PageTagHelper
import unnamed.PageType
import unnamed.ReportParams
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.StringDecoder
import unnamed.WallpaperModeEvent

class SettingSuccessfulDialog(var activity: Activity, var sceneType: SetSuccessScene, var callback: CloseCallback? = null, var bean: ExecItemInfo? = null) :
    BaseCenterPopupView(activity) {
    /**
     * 0 means a dismiss should notify the callback at once. The multi-category button sets it to 1
     * so that dismiss stays silent and the callback is handed to MulticlassWallpaperAct instead.
     */
    var closeState = 0
    /**
     * Runs the base dismiss first and only then notifies the owner, so the callback sees the popup
     * already closing. Every button that closes the popup comes through here.
     */
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) callback?.close()
    }

    /**
     * A fun interface, so callers can pass the close action as a lambda.
     */
    fun interface CloseCallback {
        fun close()
    }

    override fun onCreate() {
        super.onCreate()
        // Every scene sends exactly one show event. Only scenes outside CHARGE_ANIM, TEXT_LOCK and
        // MULTICLASS_WALLPAPER also send the ReportParams report below. A null bean reports an
        // empty id.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        event = StringDecoder.decode(""),
                        idCode = bean?.execId ?: "",
                        sourceTypeCode = StringDecoder.decode("")
                    )
                )
            }
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        event = StringDecoder.decode(""),
                        idCode = bean?.execId ?: "",
                        pageTag = PageTagHelper.getPageTag(activity).info
                    )
                )
            }
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        event = StringDecoder.decode("")
                    )
                )
            }
            else -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        event = StringDecoder.decode(""),
                        categoryName = DetailPresenter.category()?.name ?: "",
                        idCode = bean?.execId ?: "",
                        position = AppState.currentPosition(),
                        pageTag = PageTagHelper.getPageTag(activity).info,
                        sourceTypeCode = sceneType.info
                    )
                )
                // The page type comes from the scene's numeric code. For example, code 1 gives
                // PageType.DYNAMIC, and code 2 or any other unlisted code falls to
                // PageType.ofOtherCode().
                val reportParams = ReportParams(
                    bean?.execId ?: "",
                    when (sceneType.code) {
                        0 -> PageType.STATIC
                        1 -> PageType.DYNAMIC
                        3 -> PageType.ofCodeThree()
                        7 -> PageType.ofCodeSeven()
                        8 -> PageType.value()
                        else -> PageType.ofOtherCode()
                    },
                    ReportSource.settingDialog()
                )
                // The category id is read from whichever screen owns the scene's category. If that
                // screen has no current category, or the scene is not listed here, an empty string
                // is sent.
                when (sceneType) {
                    SetSuccessScene.MAGIC_WALLPAPER -> {
                        reportParams.setCategoryId(MagicPreviewActicity.currentCategory()?.code ?: "")
                    }
                    SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                        reportParams.setCategoryId(DetailPresenter.category()?.let { it.id.toString() } ?: "")
                    }
                    SetSuccessScene.GRAVITY_WALLPAPER -> {
                        reportParams.setCategoryId(LandingPreviewActivity.category?.code ?: "")
                    }
                    else -> {
                        reportParams.setCategoryId("")
                    }
                }
                // Page index and position come from the shared AppState at the moment the popup is
                // created, not from when the wallpaper was chosen.
                reportParams.setPageIndex(AppState.currentPageIndex().toString())
                reportParams.setPosition(AppState.currentPosition().toString())
                ReportSender.report(reportParams)
            }
        }
        //设置是否支持电话铃音开关
        try {
            // Any exception thrown from here to the ad load is caught and ignored. A failing step,
            // such as a missing view id or a colour string that cannot be parsed, silently skips
            // every step after it, including the button listeners and the ad.
            when (sceneType) {
                SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.TEXT_LOCK -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text =
                        StringDecoder.decode("")
                    // For static wallpaper and text lock, the switch starts from the saved
                    // text-lock voice setting.
                    updateVoiceSwitch(TextLockManager.isVoiceEnabled())
                }
                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text =
                        StringDecoder.decode("")
                    updateVoiceSwitch(ChargeManager.isVoiceEnabled())
                    popupImplView.findViewById<TextView>(R.id.tvHint).visibility = VISIBLE
                    // Builds the hint from three coloured spans, so each span's text and colour
                    // must be given as a matching pair.
                    SpanUtils.with(popupImplView.findViewById<TextView>(R.id.tvHint))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        .create()
                }
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text =
                        StringDecoder.decode("")
                    // For dynamic wallpaper the switch is the inverse of the free-unlock flag: if
                    // isFreeUnlocked() is true, the switch is drawn as off. The open and close
                    // handlers keep this inversion when they write the flag.
                    updateVoiceSwitch(!WallPaperModuleHelper.isFreeUnlocked())
                    // The multi-category entry is made visible only for dynamic wallpaper, which
                    // matches the check in its click handler.
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = VISIBLE
                }
                else -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = GONE
                }
            }
            // Confirming first sends an event for the scene, then closes through onSureClick. That
            // close goes through dismiss, so the callback fires.
            popupImplView.findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                    else -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                sourceTypeCode = sceneType.info
                            )
                        )
                    }
                }

                //点击确定
                onSureClick(it)
            }

            // The open and close frames work together as one two-state switch. Each frame only
            // sets its own state, so tapping the frame that is already selected sets the same
            // state again.
            val tvVoiceSwitch = popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice)
            tvVoiceSwitch.setOnClickListener {
                //点击开启电话来电铃音
                onVoiceOpenClick(it)
            }
            val closeVoiceSwitch = popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice)
            closeVoiceSwitch.setOnClickListener {
                //点击关闭电话来电铃音
                onVoiceCloseClick(it)
            }
            // The close icon sends its own scene event and then dismisses the same way as the
            // confirm button.
            val ivClose = popupImplView.findViewById<ImageView>(R.id.imgSettingClose)
            ivClose.setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                    else -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                sourceTypeCode = sceneType.info
                            )
                        )
                    }
                }

                //关闭弹窗
                onCloseClick(it)
            }
            // Acts only when the bean is a WallPaperBean and the scene is DYNAMIC_WALLPAPER. Any
            // other tap does nothing, with no event and no close.
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
                if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // Must be set before dismiss(), or dismiss would call the callback right away,
                    // and the owner would get the callback a second time when the new activity is
                    // destroyed.
                    closeState = 1
                    dismiss()
                    // Hands the owner's close notification to MulticlassWallpaperAct, so it runs
                    // when that activity is torn down rather than now.
                    MulticlassWallpaperAct.destroyCallback = {
                        callback?.close()
                    }
                    // Starts from the stored activity after the popup is gone, passing the same
                    // bean cast to WallPaperBean.
                    MulticlassWallpaperAct.startSingleWallpaper(activity, bean as WallPaperBean)
                }
            }
            //展示广告
            val flAd = popupImplView.findViewById<FrameLayout>(R.id.flAd)
            // Selects the ad slot for the scene. Charge animation, dynamic wallpaper and 3D
            // wallpaper share one code, text lock and multi-category use their own AdTag codes,
            // and every other scene falls to the else code.
            val adCode = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D -> StringDecoder.decode("") //充电动画、动态壁纸、3d壁纸
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode//文字锁屏
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode//推荐多分类
                else -> StringDecoder.decode("")
            }
            // Every scene requests a FLOW ad, with the builder's checks skipped.
            val adsBuild = AdSlot2.AdSlotBuilder(adCode, StringDecoder.decode(""), AdType.FLOW)
                .skipChecks()
            // The ad is placed in the popup's flAd frame and loaded with the host activity.
            adsBuild
                .adContainer(AdContainer().apply {
                    setContainer(flAd)
                })
                .build()
                .loadAd(activity)

        } catch (ignored: Exception) {
        }
    }

    /**
     * 点击开启电话来电铃音
     */
    private fun onVoiceOpenClick(view: View) {
        // The switch visuals change first, then the setting is saved for the scene. For
        // STATIC_WALLPAPER and any unlisted scene, only the visuals change and no event is sent.
        updateVoiceSwitch(true)
        when (sceneType) {
            SetSuccessScene.STATIC_WALLPAPER -> {}
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Text lock saves the choice through TextLockManager. This is the same value the
                // switch reads for this scene when the popup opens.
                TextLockManager.openVoice()
            }
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Charge animation unmutes through ChargeManager and posts Flag(true), so EventBus
                // subscribers can follow the new state.
                ChargeManager.unmute()
                EventBus.getDefault().post(Flag(true))
            }
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // For dynamic wallpaper, turning the switch on means clearing the free-unlock
                // flag, the inverse kept by the initial state in onCreate. WallpaperModeEvent then
                // tells subscribers to re-read the mode.
                WallPaperModuleHelper.setFreeUnlocked(false)
                EventBus.getDefault().post(WallpaperModeEvent())
            }
            else -> {}
        }
    }

    /**
     * 点击关闭电话来电铃音
     */
    private fun onVoiceCloseClick(view: View?) {
        // Mirrors onVoiceOpenClick with the opposite values, but sends no analytics event.
        updateVoiceSwitch(false)
        when (sceneType) {
            SetSuccessScene.TEXT_LOCK -> TextLockManager.closeVoice()
            SetSuccessScene.CHARGE_ANIM -> {
                ChargeManager.mute()
                EventBus.getDefault().post(Flag(false))
            }
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // Turning the switch off sets free-unlock to true. With the inversion in onCreate,
                // the popup would show this as off the next time it opens.
                WallPaperModuleHelper.setFreeUnlocked(true)
                EventBus.getDefault().post(WallpaperModeEvent())
            }
            else -> {}
        }
    }

    /**
     * 更新视频铃音开关状态
     */
    private fun updateVoiceSwitch(isOn: Boolean) {
        // The "on" state highlights the tv22/img22 pair and the flOpenVoice frame. The "off" state
        // highlights tv21/img21 and flCloseVoice. The text colour, icon and frame background must
        // change together, or the two halves would disagree about which option is selected.
        if (isOn) {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            // Swaps every resource used in the "on" branch, so calling the method with either
            // value fully redraws both halves of the switch.
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * 点击设置电话来电铃音弹窗的确定
     */
    private fun onSureClick(view: View) {
        // Closes through dismiss, so with closeState at 0 the owner's callback fires.
        dismiss()
    }

    private fun onCloseClick(view: View?) {
        // Behaves the same as the confirm button. Only the analytics event sent before it differs.
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        // The layout must contain every view id looked up in onCreate and updateVoiceSwitch. If
        // one is missing, the lookup fails, and inside onCreate's try block this silently skips
        // the rest of the setup.
        return R.layout.layout_dialog_setting_callback
    }
}
