package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/**
 * The new user's free-VIP offer as last saved ([NewPeopleVipBean]: its texts, the user's progress, whether to pop).
 * It only shows what the server granted; it grants nothing itself.
 */
object NewPeopleVipManager {

    private val beanKey = NewPeopleVipBean::class.java.name

    fun getBean(): NewPeopleVipBean? {
        val json = SPUtils.getInstance().getString(beanKey)
        if (json.isNullOrEmpty()) return null
        return GsonUtils.fromJson(json, NewPeopleVipBean::class.java)
    }

    /** The "VIP gained" popup has been shown: it does not pop again. */
    fun onCompleteShown() {
        val bean = getBean() ?: return
        bean.setPop(0)
        SPUtils.getInstance().put(beanKey, GsonUtils.toJson(bean))
    }
}
