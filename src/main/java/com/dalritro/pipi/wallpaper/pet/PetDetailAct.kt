/*
 * Shows one pet's details and lets the user turn that pet on. The pet is kept in the companion
 * object, and start sets it before the activity opens. initListeners fetches the details and sets
 * the open button's state. A click then unlocks the pet either directly or through a support
 * dialog and an ad. Every unlock path ends in postUnlockResult, which saves an unlock flag and
 * calls reportPetOpen; that adds the pet through PetManager, reports, disables the button and
 * loads one more ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.activity_pet_detail.*

import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdLoadCallback
import unnamed.AdSlot2
import unnamed.AppStateManager as AppHelper
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PageType
import unnamed.PayCallback2
import unnamed.PetManager
import unnamed.PetRequest
import unnamed.PrefsHolder
import unnamed.ReportParams
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.StringDecoder

class PetDetailAct : BaseActivity() {
    /**
     * Becomes true only when the detail request succeeds; until then clicks on the open button are
     * ignored, even when the button looks enabled.
     */
    private var petUnlocked = false
    /**
     * Changed only by enableOpenButton and disableOpenButton, so this flag and the button
     * background always change together.
     */
    private var openEnabled = false

    private fun enableOpenButton() {
        openEnabled = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }

    override fun initListeners() {
        super.initListeners()
        // With no pet set, nothing is requested and openEnabled stays false, so the open button
        // never reacts.
        currentPet?.let {
            // 请求详情数据
            AppHelper.showProgressBar(StringDecoder.decode(""))
            PetRequest(it, object : PayCallback2<PetBean, PetBean> {
                // A failed request leaves petUnlocked false, so the open button stays inert for
                // the rest of this screen's life.
                override fun onFail(data: PetBean) {
                    AppHelper.dismissProgressBar()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onSuccess(data: PetBean) {
                    AppHelper.dismissProgressBar()

                    petUnlocked = true
                    // Posting queues the view update on the view's message queue, so setPet runs
                    // on the UI thread after the current work finishes.
                    petView.post {
                        petView.visibility = View.VISIBLE
                        petView.setPet(data)
                    }
                }

            }).request()

            // The button state comes from PetManager membership right away, without waiting for
            // the request; a pet that was already added starts disabled.
            if(PetManager.containsPet(it)){
                disableOpenButton()
            }else {
                enableOpenButton()
            }
        }
    }


    override fun bindBackButton() {
        super.bindBackButton()
        // 开启宠物
        tvOpenPet.setOnClickListener {
            // Both flags must hold. openEnabled is false once the pet has been added, and
            // petUnlocked is false until the details have loaded.
            if(openEnabled){
                if(!petUnlocked){
                    return@setOnClickListener
                }

                val petName = currentPet?.wallpaperName ?: ""
                val millis = StringDecoder.decode("")
                EventTracker.track(millis,
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        petName,
                        source = pageTag.info
                    ))

                // 1、要判断广告
                if (!AdManager.canShowAd() || AppHelper.hasBasicVip() || isUnlockedInPrefs()) {
                    // Any one of these skips the ad: ads can't be shown, the user has basic VIP,
                    // or prefs already record this pet as unlocked. For example, if a first open
                    // saved the flag but adding the pet failed, a second click comes straight
                    // here.
                    postUnlockResult()
                } else {
                    // Otherwise the user first sees the support dialog, and the unlock happens
                    // only after its confirm callback.
                    showSupportAd()
                }
            }
        }

        // 关闭
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs on every return to this screen, so these page-show events can repeat within
        // one visit.
        val petName = currentPet?.wallpaperName ?: ""
        val millis = StringDecoder.decode("")
        EventTracker.track(millis,
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = petName,
                source = pageTag.info
            ))

        ReportSender.report(ReportParams(
            currentPet?.id?.toString() ?: "",
            PageType.petDetail(),
            ReportSource.pageShow()
        ).apply {
            // The same two user attributes are attached to each report this class sends.
            firstDayStatus = AppHelper.getFirstDayStatus().toString()
            sex = AppHelper.getSex().toString()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    override fun initViews() {
        super.initViews()
    }


    // 展示广告
    private fun showSupportAd() {
        // 支持作者
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.bean = currentPet
            this.actionType = 10
            this.fromPage = StringDecoder.decode("")
        }, object : AdLoadCallback {
            // This is the only path to the ad; if the dialog is dismissed without confirming,
            // nothing is unlocked.
            override fun onConfirm() {
                // The progress bar stays up until the ad reports loaded or failed.
                AppHelper.showProgressBar(StringDecoder.decode(""), 1)
                AdSlot2.AdSlotBuilder(AdTag.AD_44020)
                    .skipChecks()
                    .adContainer(AdContainer())
                    .listener(object : AdListener3() {
                        // Closing the ad unlocks the pet; no separate reward check is made here.
                        override fun onAdClosed(adSlot: AdSlot2) {
                            EventTracker.track(StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                ))
                            postUnlockResult()
                        }

                        // A failure to show also unlocks, so an ad problem never blocks the user
                        // from opening the pet.
                        override fun onAdShowFailed(adSlot: AdSlot2) {
                            postUnlockResult()
                        }

                        override fun onAdLoaded(adSlot: AdSlot2) {
                            AppHelper.dismissProgressBar()
                        }

                        override fun onAdFailed(adSlot: AdSlot2) {
                            // onAdLoaded never ran on this path, so the progress bar is dismissed
                            // here as well.
                            AppHelper.dismissProgressBar()
                            postUnlockResult()
                        }

                        override fun onAdShown(adSlot: AdSlot2) {
                            EventTracker.track(StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    content = StringDecoder.decode("")
                                ))
                        }
                    }).build().loadAd(this@PetDetailAct)
            }
        })
    }

    private fun savePetUnlocked() {
        // The key joins a decoded prefix with the pet id; isUnlockedInPrefs builds the same key,
        // so the two always agree. With no current pet, Kotlin concatenation turns the id part
        // into "null".
        PrefsHolder.prefs().put(StringDecoder.decode("")+currentPet?.id, true)
    }

    private fun isUnlockedInPrefs(): Boolean {
        return PrefsHolder.prefs().getBoolean(StringDecoder.decode("")+currentPet?.id, false)
    }

    // 视频广告
    private fun showVideoAd() {
        // Loaded after the pet is added. Its callbacks are empty, so the ad's outcome changes no
        // state.
        AdSlot2.AdSlotBuilder(AdTag.AD_22012)
            .skipChecks()
            .adContainer(AdContainer())
            .listener(object : AdListener3() {
                override fun onAdClosed(adSlot: AdSlot2) {
                }

                override fun onAdLoaded(adSlot: AdSlot2) {
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                }

                override fun onAdShowFailed(adSlot: AdSlot2) {
                }
            }).build().loadAd(this)
    }

    // 显示结果
    private fun postUnlockResult() {
        // runOnUiThread runs the block at once when already on the main thread and queues it
        // otherwise, so the ad callbacks and the direct click path behave the same.
        runOnUiThread {
            // The flag is saved before PetManager adds the pet, so a later click skips the ad even
            // if adding failed.
            savePetUnlocked()
            reportPetOpen()
        }
    }

    // 点击开启宠物
    private fun reportPetOpen() {
        ReportSender.report(ReportParams(
            currentPet?.id?.toString() ?: "",
            PageType.petDetail(),
            ReportSource.openClick()
        ).apply {
            firstDayStatus = AppHelper.getFirstDayStatus().toString()
            sex = AppHelper.getSex().toString()
        })

        currentPet?.let {
            // The callback's error value is ignored, and every step below runs whatever it holds.
            PetManager.addPetChecked(this, it, object : Callback3<Int> {
                override fun call(error: Int) {
                    val petName = currentPet?.wallpaperName ?: ""
                    val millis = StringDecoder.decode("")
                    EventTracker.track(millis,
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            petName,
                            source = pageTag.info
                        ))

                    // A second report follows the openClick report sent above, this time marked as
                    // success.
                    ReportSender.report(ReportParams(
                        currentPet?.id?.toString() ?: "",
                        PageType.petDetail(),
                        ReportSource.openSuccess()
                    ).apply {
                        firstDayStatus = AppHelper.getFirstDayStatus().toString()
                        sex = AppHelper.getSex().toString()
                    })

                    // 禁用按钮
                    disableOpenButton()
                    // 显示宠物
                    PetManager.showAll()

                    // 请求广告
                    showVideoAd()
                }
            })
        }

    }

    /**
     * Once disabled, the click handler returns early until the activity is recreated and
     * initListeners decides again.
     */
    private fun disableOpenButton() {
        openEnabled = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared pet is cleared only when the activity really finishes; a recreated activity
        // after a rotation keeps reading the same pet.
        if (!isChangingConfigurations) currentPet = null
    }

    companion object PetLauncher {
        /**
         * A single static slot, not an Intent extra. start or setCurrentPet must fill it before
         * the activity is created, and every instance reads the same pet.
         */
        private var currentPet: PetBean? = null

        /**
         * The pet is stored before the Intent is built, and pageTag defaults to UNKNOWN when the
         * caller passes none.
         */
        fun start(context: Context, petData: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            setCurrentPet(petData)
            val intent = Intent(context, PetDetailAct::class.java)
            pageTag.let { PageTagHelper.putPageTag(intent, it) }
            context.startActivity(intent)
        }

        fun getCurrentPet(): PetBean? {
            return currentPet
        }

        fun setCurrentPet(petData: PetBean?) {
            currentPet = petData
        }
    }
}
