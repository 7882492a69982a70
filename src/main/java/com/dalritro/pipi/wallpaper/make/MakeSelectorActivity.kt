/*
 * Shows a menu of six wallpaper-making cards, each with its own background, icon and label, plus a
 * close button. Tapping a card first calls PermissionRequester2.requestPermission. Only its
 * onGranted callback calls ActivityNavigator.openVideoMaker (video, WeChat and charge cards) or
 * openPictureMaker (landing, picture and magic cards), passing the card's target activity class
 * and a new SelectionCallback. That callback hands the ResultData's type, target class and media
 * list to onResultReceived. onResultReceived turns each picked LocalMedia into a
 * MakeWallpaperParameters and starts the target activity with it. Closing finishes the screen and
 * sends a tracking event, and onStart sends another event each time the screen becomes visible.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import java.util.ArrayList

import unnamed.ActivityNavigator
import unnamed.Callback3
import unnamed.EventTracker
import com.luck.picture.lib.config.SelectMimeType as MediaType2
import unnamed.PermissionRequester2
import unnamed.StringDecoder

class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * The six cards reuse the same child ids makeIcon and makeName, so each child lookup is made
     * on that card's root view. A lookup on the activity itself would reach only one of the
     * matching children.
     */
    override fun initViews() {
        findViewById<View>(R.id.makeVideo).background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findViewById<View>(R.id.makeVideo).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_video_logo)
        findViewById<View>(R.id.makeVideo).findViewById<TextView>(R.id.makeName)
            .text = StringDecoder.decode("")

        findViewById<View>(R.id.makeLanding).background =
                applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findViewById<View>(R.id.makeLanding).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findViewById<View>(R.id.makeLanding).findViewById<TextView>(R.id.makeName)
            .text = StringDecoder.decode("")

        findViewById<View>(R.id.makeMagic).background =
                applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findViewById<View>(R.id.makeMagic).findViewById<ImageView>(R.id.makeIcon)
                .setBackgroundResource(R.mipmap.make_magic_logo)
        findViewById<View>(R.id.makeMagic).findViewById<TextView>(R.id.makeName)
                .text = StringDecoder.decode("")

        findViewById<View>(R.id.makeWeChat).background =
                applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findViewById<View>(R.id.makeWeChat).findViewById<ImageView>(R.id.makeIcon)
                .setBackgroundResource(R.mipmap.make_wechat_logo)
        findViewById<View>(R.id.makeWeChat).findViewById<TextView>(R.id.makeName)
                .text = StringDecoder.decode("")

        findViewById<View>(R.id.makeCharge).background =
                applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findViewById<View>(R.id.makeCharge).findViewById<ImageView>(R.id.makeIcon)
                .setBackgroundResource(R.mipmap.make_charge_logo)
        findViewById<View>(R.id.makeCharge).findViewById<TextView>(R.id.makeName)
                .text = StringDecoder.decode("")

        findViewById<View>(R.id.makePicture).background =
                applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findViewById<View>(R.id.makePicture).findViewById<ImageView>(R.id.makeIcon)
                .setBackgroundResource(R.mipmap.make_picture_logo)
        findViewById<View>(R.id.makePicture).findViewById<TextView>(R.id.makeName)
                .text = StringDecoder.decode("")
    }

    /**
     * Wires click handlers for all six cards and the close button. Each handler gets the activity
     * and the tapped view.
     */
    override fun bindBackButton() {
        findViewById<View>(R.id.makeVideo).setOnClickListener {
            onVideoClick(this, it)
        }
        findViewById<View>(R.id.makePicture).setOnClickListener {
            onPictureClick(this, it)
        }
        findViewById<View>(R.id.makeCharge).setOnClickListener {
            onChargeClick(this, it)
        }
        findViewById<View>(R.id.makeWeChat).setOnClickListener {
            onWeChatClick(this, it)
        }
        findViewById<View>(R.id.makeMagic).setOnClickListener {
            onMagicClick(this, it)
        }
        findViewById<View>(R.id.makeLanding).setOnClickListener {
            onLandingClick(this, it)
        }
        findViewById<ImageView>(R.id.makeClose).setOnClickListener {
            onCloseClick(this, it)
        }
    }

    /**
     * The maker is opened only from onGranted, so the picker never starts unless the permission
     * request succeeds. SelectionCallback later delivers a ResultData whose targetClass
     * onResultReceived uses as the screen to start.
     */
    private fun onWeChatClick(activity: MakeSelectorActivity, it: View) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ActivityNavigator.openVideoMaker(StringDecoder.decode(""), activity, MakeWeChatActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Same flow as the WeChat card, through openVideoMaker, with MakeChargeoActivity as the target
     * class.
     */
    private fun onChargeClick(activity: MakeSelectorActivity, it: View) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ActivityNavigator.openVideoMaker(StringDecoder.decode(""), activity, MakeChargeoActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Same flow, through openVideoMaker, with MakeVideoActivity as the target class.
     */
    private fun onVideoClick(activity: MakeSelectorActivity, it: View) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ActivityNavigator.openVideoMaker(StringDecoder.decode(""), activity, MakeVideoActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Uses openPictureMaker rather than openVideoMaker, with MakeLandingActivity as the target
     * class.
     */
    private fun onLandingClick(activity: MakeSelectorActivity, it: View) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ActivityNavigator.openPictureMaker(StringDecoder.decode(""), activity, MakeLandingActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Same picture flow as the landing card, with MakePictureActivity as the target class.
     */
    private fun onPictureClick(activity: MakeSelectorActivity, it: View) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ActivityNavigator.openPictureMaker(StringDecoder.decode(""), activity, MakePictureActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * finish() only schedules the activity's end, so the tracking call after it still runs within
     * this same click handler.
     */
    private fun onCloseClick(activity: MakeSelectorActivity, it: View) {
        activity.finish()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
    }

    /**
     * Same picture flow, with MakeMagicActivity as the target class.
     */
    private fun onMagicClick(activity: MakeSelectorActivity, it: View) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ActivityNavigator.openPictureMaker(StringDecoder.decode(""), activity, MakeMagicActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * The layout must contain every card id and makeClose. If one were missing, findViewById would
     * return null and the chained calls in initViews or bindBackButton would throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * onStart also runs when the user comes back from a maker screen, so this event is sent once
     * per visit, not once per creation.
     */
    override fun onStart() {
        super.onStart()
        // The third argument keeps its default value
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    /**
     * The requestCode is compared with the MediaType2 constants: ofVideo picks the first branch
     * and ofImage the second, and any other code does nothing. Each item in the list starts its
     * own activity, so three picked items launch three instances of resultClass in list order, and
     * an empty list launches none.
     */
    override fun onResultReceived(requestCode: Int, resultClass: Class<*>, list: ArrayList<LocalMedia>) {
        if (requestCode == MediaType2.ofVideo()) {
            for (localMedia in list) {
                // A fresh parameters object is built per item, so each started activity gets its
                // own copy of the fields.
                val wallpaperParameters = MakeWallpaperParameters()
                // The numeric id is stored as text, e.g. id 42 becomes "42".
                wallpaperParameters.id = localMedia.id.toString()
                wallpaperParameters.path = localMedia.getRealPath()
                // The name comes from the same id and MIME type that are stored alongside it.
                wallpaperParameters.name =
                    generateFileName(localMedia.id, localMedia.mimeType)
                wallpaperParameters.size = localMedia.size
                wallpaperParameters.mimeType = localMedia.mimeType
                // resultClass comes from the callback, so one code path serves every card.
                val intent = Intent(this, resultClass)
                // Intent.putExtra has overloads only for known types, so MakeWallpaperParameters
                // has to be Parcelable or Serializable for this call to compile.
                intent.putExtra(StringDecoder.decode(""), wallpaperParameters)
                startActivity(intent)
            }
        } else if (requestCode == MediaType2.ofImage()) {
            // The image branch fills and sends the parameters in the same way as the video branch.
            for (localMedia in list) {
                val wallpaperParameters = MakeWallpaperParameters()
                wallpaperParameters.id = localMedia.id.toString()
                wallpaperParameters.path = localMedia.getRealPath()
                wallpaperParameters.name =
                    generateFileName(localMedia.id, localMedia.mimeType)
                wallpaperParameters.size = localMedia.size
                wallpaperParameters.mimeType = localMedia.mimeType
                val intent = Intent(this, resultClass)
                intent.putExtra(StringDecoder.decode(""), wallpaperParameters)
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the name in this order: the id, an underscore, the device id, a separator, the
     * current time in milliseconds, another separator and the extension. For id 42 at time 1000
     * the result begins "42_", then the device id, then "1000", each followed by its separator,
     * then the extension.
     */
    private fun generateFileName(id: Long, mimeType: String): String {
        val mime = MimeTypeMap.getSingleton()
        // For a MIME type that MimeTypeMap does not know, ext is null, and StringBuffer.append
        // writes the text "null" in its place.
        val ext = mime.getExtensionFromMimeType(mimeType)
        val fileName = StringBuffer()
        fileName.append("${id}_")
        fileName.append(DeviceInformation.getDeviceId()).append(StringDecoder.decode(""))
        // The millisecond timestamp makes names built for the same id differ between calls made at
        // least a millisecond apart.
        fileName.append(System.currentTimeMillis()).append(StringDecoder.decode(""))
        fileName.append(ext)
        return fileName.toString()
    }

    override fun onCancel() {
    }

    // Forwards the selection result to onResultReceived
    inner class SelectionCallback : Callback3<ActivityNavigator.ResultData> {
        /**
         * As an inner class, it calls the enclosing activity's onResultReceived. ResultData.type
         * becomes the requestCode that selects the video or image branch.
         */
        override fun call(resultData: ActivityNavigator.ResultData) {
            onResultReceived(
                resultData.type, resultData.targetClass, resultData.mediaList
            )
        }
    }
}
