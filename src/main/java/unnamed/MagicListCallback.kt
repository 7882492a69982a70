package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicListCallback : BaseView {
    fun getMagicList(
        data: ArrayList<MagicBean>
    )}
