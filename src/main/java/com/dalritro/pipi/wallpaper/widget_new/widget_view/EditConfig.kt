/*
 * Models each editable widget setting as a subtype of one sealed class, so a `when` over
 * EditConfig can be checked for exhaustiveness by the compiler. Each subtype is a data class that
 * holds the current value of that setting, with var properties where the value can be changed in
 * place. The companion map links a subclass's Class object to a description string, and every
 * entry is decoded when the companion object is first initialized.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import unnamed.StringDecoder

//若有新增或删除编辑项,请在descMapping里对应增删.

sealed class EditConfig {
    @Keep
    data class TextColor(val textColor: ColorBean): EditConfig()

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose): EditConfig()

    /**
     * Alpha holds its value in a var, so changing it also changes equals and hashCode; an instance
     * stored as a set element or map key could no longer be found after such a change.
     */
    @Keep
    data class Alpha(var alpha: Int): EditConfig()

    @Keep
    data class StudentGender(val gender: Int): EditConfig()

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean): EditConfig()

    @Keep
    data class PhotoSelect(val fileUrl: String = ""): EditConfig()

    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?): EditConfig()

    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean): EditConfig()

    /**
     * The defaults give a corner of 7 between min 0 and max 20, but the constructor does not
     * clamp, so a corner of 25 with a max of 20 is stored as is.
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min: Int = 0,
        var max: Int = 20
    ): EditConfig()

    /**
     * The default arrayListOf() runs on each construction, so every instance gets its own list,
     * while copy() hands the same list reference to the new instance.
     */
    @Keep
    data class MultiPhotoSelect(
        val photos: ArrayList<MultiPhotoListBean> = arrayListOf()
    ): EditConfig()

    @Keep
    data class PicturePollingInterval(var interval: Long): EditConfig()

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean): EditConfig()

    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int): EditConfig()

    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int): EditConfig()

    @Keep
    data class WoodenFishSound(var soundName: String): EditConfig()

    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean): EditConfig()

    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long): EditConfig()

    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String
    ): EditConfig()

    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean): EditConfig()

    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean): EditConfig()

    /**
     * Leaving out dailyNum gives 1.
     */
    @Keep
    data class CustomAreaWeather(var locationBean: LocationBean, val dailyNum: Int = 1): EditConfig()

    /**
     * Map.get returns null for any EditConfig subclass that has no entry, so callers looking up a
     * description must handle a missing value. The keys are exact Class objects, so lookups need
     * the runtime class, for example config.javaClass.
     */
    companion object {
        // 编辑项类型到其描述文字的映射
        val descMapping: Map<Class<*>, String> = mapOf(
            TextColor::class.java to StringDecoder.decode(""),
            BackgroundColor::class.java to StringDecoder.decode(""),
            Alpha::class.java to StringDecoder.decode(""),
            StudentGender::class.java to StringDecoder.decode(""),
            TimeFormat::class.java to StringDecoder.decode(""),
            AppSelect::class.java to StringDecoder.decode(""),
            PhotoSelect::class.java to StringDecoder.decode(""),
            IconColumnNum::class.java to StringDecoder.decode(""),
            IconCorner::class.java to StringDecoder.decode(""),
            MultiPhotoSelect::class.java to StringDecoder.decode(""),
            PicturePollingInterval::class.java to StringDecoder.decode(""),
            PictureBorder::class.java to StringDecoder.decode(""),
            SpecialEffects::class.java to StringDecoder.decode(""),
            WoodenFishSound::class.java to StringDecoder.decode(""),
            WoodenFishTappingMethod::class.java to StringDecoder.decode(""),
            MemorialDaySetting::class.java to StringDecoder.decode(""),
            CustomAvatarBean::class.java to StringDecoder.decode(""),
            CustomAreaWeather::class.java to StringDecoder.decode("")
        )
    }
}
