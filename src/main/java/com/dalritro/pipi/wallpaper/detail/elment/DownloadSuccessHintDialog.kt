/*
 * Shows a centered popup after a download finishes. It can show a hint line, and it tracks an
 * event when the confirm or close button is tapped. It also loads an AdType.FLOW ad into its ad
 * frame, picking the ad source code by belongType. onShow tracks a display event with the current
 * category name, the wallpaper id, the user's sex and a module name taken from belongType. Call
 * withHintInfo before the popup is created, because onCreate reads hintInfo only once.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_dialog_download_success_hint.view.*
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.AppStateManager as UserHelper
/**
 * Description: 下载成功后提示弹窗
 *
 */
class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null,
) : BaseCenterPopupView(myContext) {
    /**
     * When this is left empty, onCreate hides the hint view instead of showing a blank line.
     */
    var hintInfo = ""
    fun withHintInfo(str: String): DownloadSuccessHintDialog {
        hintInfo = str
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // Runs on every onCreate and before the try block, so the counter drops even if the later
        // setup throws.
        WallPaperModuleHelper.decrementCounter()
        // An exception anywhere here stops the remaining steps without any report, e.g. a failure
        // while setting the hint text means no listeners are set and no ad loads.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                // GONE removes the view from the layout, so no empty gap is left where the hint
                // would be.
                popupImplView.tvDownloadHintInfo.visibility = View.GONE
            } else {
                popupImplView.tvDownloadHintInfo.visibility = View.VISIBLE
                popupImplView.tvDownloadHintInfo.text = hintInfo
            }
            popupImplView.tvDownloadSure.setOnClickListener {
                // Tracking runs before dismiss, so the event is sent even though the popup closes
                // right after.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            popupImplView.imgDownloadClose.setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            // Only belongType 0 takes the first source code; 1 and every other value share the
            // second.
            val sourceCode = if (belongType == 0)
                StringDecoder.decode("") else StringDecoder.decode("")
            AdSlot2.AdSlotBuilder(sourceCode, StringDecoder.decode(""), AdType.FLOW)
                .skipChecks()
                .adContainer(AdContainer().apply {
                    setContainer(popupImplView.flDownloadAd)
                })
                .build()
                .loadAd(myContext)
        } catch (e: Exception) {
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                pipiId = DetailPresenter.category()?.name ?: "",
                wallpaperAd = wallPaperBean?.id?.toString() ?: "",
                gender = UserHelper.getSex(),
                belongModuleName = when (belongType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_download_success_hint
}
