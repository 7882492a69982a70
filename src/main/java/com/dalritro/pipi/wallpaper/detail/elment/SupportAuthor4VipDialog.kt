/*
 * Bottom popup offering a VIP grant to support an author, driven by the given EventHelper. Its
 * bean supplies the author photo URL and the content id for tracking, and the helper itself is
 * passed to PageLauncher when tvGrantVip is tapped. While the popup is open, it is registered with
 * WallPaperModuleHelper through a WeakReference. That reference is set in onCreate and cleared
 * with null in doAfterDismiss, so the two calls bracket the dialog's lifetime.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.PageLauncher
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SupportAuthor4VipDialog(mContext: Context, var eventHelper: EventHelper) :
    BaseBottomPopupView(mContext) {

    var mContext: Context = mContext

    override fun dismiss() {
        super.dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_support_author_for_vip

    override fun onCreate() {
        super.onCreate()

        // As a WeakReference, the helper's hold does not keep this view from being collected;
        // doAfterDismiss must still null it out.
        WallPaperModuleHelper.setPopupReference(WeakReference(this))
        bottomPopupContainer.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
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
        // This is null if bean, execAuthorPhoto or headUrl is null. In that case no load starts
        // and the image view keeps what the layout gives it.
        val imageUrl: String? = eventHelper.bean?.execAuthorPhoto?.headUrl
        imageUrl?.let {
            ImageLoader3.with(context).load(it).placeholder(R.mipmap.img_dialog_author).into(
                bottomPopupContainer.findViewById<CircleImageView>(
                    R.id.imgAuthorPhoto
                )
            )
        }

        // Unlike the close icon, this calls no dismiss, so the popup is not closed by launching
        // the page.
        bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PageLauncher.launch(mContext, eventHelper)
        }

    }

    override fun onShow() {
        super.onShow()
        // contentId falls back to an empty string when bean or execId is null.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentId = eventHelper.bean?.execId ?: ""
            )
        )
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        WallPaperModuleHelper.setPopupReference(null)
    }
}
