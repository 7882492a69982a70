package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.LayoutRes

/** A toast showing the given layout in the middle of the screen. */
class CustomToast(context: Context, @LayoutRes layoutId: Int) {
    private val toast = Toast(context.applicationContext).apply {
        @Suppress("DEPRECATION")
        view = LayoutInflater.from(context).inflate(layoutId, null)
        duration = Toast.LENGTH_SHORT
        setGravity(Gravity.CENTER, 0, 0)
    }

    fun show() {
        toast.show()
    }
}
