/*
 * Shows a bottom popup with a grid of wallpaper-making options and turns a tapped option into a
 * started maker screen. A tap first asks for permissions through PermissionRequester2. On grant,
 * navigate matches the item's name and calls ActivityNavigator.openPictureMaker or openVideoMaker
 * with a target activity class and an ItemPickAction callback. When that callback delivers a
 * ResultData, startActivitiesForMedia starts the target activity once per picked media item and
 * closes the popup. The stored activity is the context for every permission request, navigator
 * call and started intent.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.ActivityNavigator
import unnamed.ActivityNavigator.ResultData
import unnamed.Callback3
import com.luck.picture.lib.config.SelectMimeType as MediaType2
import unnamed.PermissionRequester2
import unnamed.StringDecoder

/**
 * The constructor's activity is kept in a field so that callbacks fired after onCreate can still
 * start activities from it.
 */
class MakeWallpaperDialog(activity: Activity) : BaseBottomPopupView(activity) {
    var activity: Activity = activity

    /**
     * Six entries; their order is their position in the grid. The names are also the keys that
     * navigate matches, so renaming an entry here without changing navigate leaves that tile doing
     * nothing.
     */
    var dataList: List<Adapter.ItemData> = ArrayList<Adapter.ItemData>().apply {
        add(Adapter.ItemData(StringDecoder.decode(""), R.mipmap.ic_make_dongtai))
        add(Adapter.ItemData(StringDecoder.decode(""), R.mipmap.ic_make_qq))

        add(Adapter.ItemData(StringDecoder.decode(""), R.mipmap.ic_make_jingtai))
        add(Adapter.ItemData(StringDecoder.decode(""), R.mipmap.ic_make_gravity))

        add(Adapter.ItemData(StringDecoder.decode(""), R.mipmap.ic_make_finger))
        add(Adapter.ItemData(StringDecoder.decode(""), R.mipmap.ic_make_battery))
    }

    /**
     * Built lazily, so the list is loaded into the adapter on first use, which is the RecyclerView
     * setup in onCreate.
     */
    val adapter by lazy {
        Adapter().apply {
            setList(dataList)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }



    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }

        findViewById<RecyclerView>(R.id.rcvList).apply {
            // Three columns, so the six entries fill two rows.
            layoutManager = GridLayoutManager(this.context, 3)
            adapter = this@MakeWallpaperDialog.adapter
        }
        // The item is read from adapter.data rather than dataList, so the tap follows whatever
        // list the adapter currently holds. Any exception from the lookup or the routing is caught
        // and dropped, and the tap then has no visible effect.
        adapter.setOnItemClickListener { objAdapter, view, position ->
            try {
                val item = adapter.data[position]
                requestPermissionThenRoute(item)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The item is captured in the callback, so routing happens only after the user grants and uses
     * the item tapped at that moment.
     */
    private fun requestPermissionThenRoute(item: Adapter.ItemData) {
        PermissionRequester2.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                navigate(item)
            }

            // On denial nothing happens and the popup stays open for another try.
            override fun onDenied() {
            }
        })
    }

    /**
     * The branches are checked top to bottom and the first name that matches wins. A name that
     * matches no branch starts nothing. Three branches go through openPictureMaker and three
     * through openVideoMaker, each with its own target activity class.
     */
    private fun navigate(item: Adapter.ItemData) {
        when (item.name) {
            StringDecoder.decode("") -> {
                ActivityNavigator.openPictureMaker(
                    StringDecoder.decode(""),
                    activity,
                    MakeMagicActivity::class.java,
                    ItemPickAction()
                )
            }

            StringDecoder.decode("") -> {
                ActivityNavigator.openVideoMaker(
                    StringDecoder.decode(""),
                    activity,
                    MakeWeChatActivity::class.java,
                    ItemPickAction()
                )
            }

            StringDecoder.decode("") -> {
                ActivityNavigator.openPictureMaker(
                    StringDecoder.decode(""),
                    activity,
                    MakeLandingActivity::class.java,
                    ItemPickAction()
                )
            }

            StringDecoder.decode("") -> {
                ActivityNavigator.openVideoMaker(
                    StringDecoder.decode(""),
                    activity,
                    MakeChargeoActivity::class.java,
                    ItemPickAction()
                )
            }

            StringDecoder.decode("") -> {
                ActivityNavigator.openPictureMaker(
                    StringDecoder.decode(""),
                    activity,
                    MakePictureActivity::class.java,
                    ItemPickAction()
                )
            }

            StringDecoder.decode("") -> {
                ActivityNavigator.openVideoMaker(
                    StringDecoder.decode(""),
                    activity,
                    MakeVideoActivity::class.java,
                    ItemPickAction()
                )
            }
        }
    }

    /**
     * Inner class, so call can reach the dialog's activity and dismiss. It passes the result's
     * type, target class and media list straight on.
     */
    inner class ItemPickAction : Callback3<ResultData> {
        override fun call(resultData: ResultData) {
            startActivitiesForMedia(
                resultData.type,
                resultData.targetClass,
                resultData.mediaList
            )
        }
    }

    /**
     * Starts one activity per media item, so picking three files opens three screens of
     * activityClass, stacked in list order.
     */
    private fun startActivitiesForMedia(
        mediaType: Int,
        activityClass: Class<*>,
        mediaList: ArrayList<LocalMedia>
    ) {
        activity.let {
            // Only the image and video type values start anything. Any other type, or an empty
            // list, starts no activity, but the popup is still dismissed below.
            if (mediaType == MediaType2.ofImage()) {
                for (media in mediaList) {
                    // A fresh parameters object per item. Its name is built by buildFileName, so
                    // two items picked together still get names that differ by id.
                    val mParameters = MakeWallpaperParameters()
                    mParameters.id = media.id.toString()
                    mParameters.path = media.path
                    mParameters.name = buildFileName(media.id, media.mimeType)
                    mParameters.size = media.size
                    mParameters.mimeType = media.mimeType

                    // Each intent carries its parameters under a single decoded key, which the
                    // target activity must read with the same key.
                    val intent = Intent(it, activityClass)
                    intent.putExtra(StringDecoder.decode(""), mParameters)
                    it.startActivity(intent)
                }
            } else if (mediaType == MediaType2.ofVideo()) {
                for (media in mediaList) {
                    val mParameters = MakeWallpaperParameters()
                    mParameters.id = media.id.toString()
                    mParameters.path = media.path
                    mParameters.name = buildFileName(media.id, media.mimeType)
                    mParameters.size = media.size
                    mParameters.mimeType = media.mimeType

                    val intent = Intent(it, activityClass)
                    intent.putExtra(StringDecoder.decode(""), mParameters)
                    it.startActivity(intent)
                }
            }
            // Runs after the loops whatever the type was, so the popup closes once the picker has
            // returned.
            this@MakeWallpaperDialog.dismiss()
        }
    }

    /**
     * Joins the media id with "_", the device id, a decoded separator, the current time in
     * milliseconds, another decoded separator and the extension. For id 42 and "image/jpeg" it
     * starts with "42_" and ends with "jpg". For a MIME type that MimeTypeMap does not know, the
     * extension is null and StringBuffer appends the text "null".
     */
    private fun buildFileName(mediaId: Long, mimeType: String) = StringBuffer().apply {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        this@apply.append("${mediaId}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
    }.toString()

    /**
     * Each row shows the item's icon resource in imgIcon and its name in tvDes.
     */
    class Adapter : BaseQuickAdapter<Adapter.ItemData, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {

        override fun convert(holder: BaseViewHolder, item: ItemData) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.iconRes)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }

        // Fields are var, but the adapter reads them only when it binds a row, so a change shows
        // up only after the row is bound again.
        data class ItemData(
            var name: String,
            var iconRes: Int,
        )

    }
}
