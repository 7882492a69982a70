package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

internal object NewUserGiftHelper {

    fun attachRecycler(recyclerView: RecyclerView) {
        NewUserGiftManage.handleRecyclerView(recyclerView)
    }

    fun start() {
        NewUserGiftManage.resumeFloatView()
    }

    fun stop() {
        NewUserGiftManage.floatViewGone()
    }

    fun hideView(view: View) {
        NewUserGiftManage.addVipView(view)
    }

    fun refresh() {
        NewUserGiftManage.refreshView()
    }
}
