package unnamed

import android.app.Activity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Opens the local media picker for the wallpaper makers: the picked file goes back through the callback
 * together with the kind of media and the maker screen that is to open with it.
 */
object ActivityNavigator {

    /** What the picker hands back: the kind of media (SelectMimeType), the maker screen, the picked files. */
    class ResultData(val type: Int, val targetClass: Class<*>, val mediaList: ArrayList<LocalMedia>)

    /** Picks one picture for the maker [targetClass]; [from] names the entry the user came from. */
    @JvmStatic
    fun openPictureMaker(from: String, activity: Activity, targetClass: Class<*>, callback: Callback3<ResultData>) {
        pick(from, activity, SelectMimeType.ofImage(), targetClass, callback)
    }

    /** Picks one video for the maker [targetClass]; [from] names the entry the user came from. */
    @JvmStatic
    fun openVideoMaker(from: String, activity: Activity, targetClass: Class<*>, callback: Callback3<ResultData>) {
        pick(from, activity, SelectMimeType.ofVideo(), targetClass, callback)
    }

    /** Picks one picture and hands it to [listener] as it is. */
    @JvmStatic
    fun openImagePicker(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(listener)
    }

    private fun pick(from: String, activity: Activity, type: Int, targetClass: Class<*>, callback: Callback3<ResultData>) {
        Logger.logVerbose(from, targetClass.simpleName)
        PictureSelector.create(activity)
            .openGallery(type)
            .setMaxSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {
                        callback.call(ResultData(type, targetClass, result))
                    }
                }

                override fun onCancel() {
                }
            })
    }
}
