/*
 * Holds one pet choice, its optional widget info and ad-unlock flag, and exposes it through the
 * ExecItemInfo interface.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecItemInfo

@Keep
class IslandPetBean : Serializable, ExecItemInfo {
    var widgetInfoBean: WidgetInfoBean? = null
    var pet: IslandPetEnum = IslandPetEnum.Null
    var petAdUnlock: Boolean = false

    /**
     * The pet's icon resource id becomes the id, so beans holding the same pet share one id.
     */
    override fun getExecId(): String = pet.petIconId.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int = 0

    companion object {
        /**
         * Yields a bean with no widget info and ad unlock off.
         */
        fun createDefault(): IslandPetBean {
            val petBean = IslandPetBean()
            petBean.pet = IslandPetEnum.Null
            return petBean
        }
    }
}
