package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * The element bar of the magic wallpaper maker: shows the magic elements under the preview, fades the bar in,
 * and on a tap marks the element and restarts the preview so that it draws again.
 */
class ElementAnimator(
    private val container: View,
    private val elements: ArrayList<ElementBean>,
    private val glSurfaceView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    fun start() {
        val list = container.findViewById<RecyclerView>(R.id.recyclerViewElements) ?: return
        list.layoutManager = LinearLayoutManager(container.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.positionValue == position) return@setOnItemClickListener
            adapter.positionValue = position
            glSurfaceView.onPause()
            glSurfaceView.onResume()
        }
        list.alpha = 0f
        list.visibility = View.VISIBLE
        list.animate().alpha(1f).setDuration(300).start()
    }
}
