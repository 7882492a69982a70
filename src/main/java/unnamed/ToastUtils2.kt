package unnamed

import android.widget.Toast
import com.blankj.utilcode.util.Utils

/** Shows a toast from anywhere, [duration] being Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
object ToastUtils2 {
    @JvmStatic
    fun showToast(text: String, duration: Int) {
        Toast.makeText(Utils.getApp(), text, duration).show()
    }
}
