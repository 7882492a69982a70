/*
 * Renders a view into an ARGB_8888 bitmap. A view with no size yet is first measured and laid out
 * without limits. The instance form remembers the view it bound, and the companion form draws
 * without keeping it.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * 把一个视图画成位图（小组件用位图显示 RemoteViews 放不下的视图）。
 * bind(view) 记下要截取的视图并按其尺寸（未布局时按 WRAP_CONTENT）量好、布局好。
 */
class ViewCapture {

    private var view: View? = null

    fun bind(view: View) {
        this.view = view
        layout(view)
    }

    fun capture(view: View): Bitmap {
        bind(view)
        return Companion.capture(view)
    }

    companion object {
        private fun layout(view: View) {
            // A view that is already laid out keeps its size, so only a view 0 wide or 0 high is
            // measured.
            if (view.width > 0 && view.height > 0) return
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        fun capture(view: View): Bitmap {
            layout(view)
            val bitmap = Bitmap.createBitmap(
                view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888
            )
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
