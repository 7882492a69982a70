/*
 * Turns an edit-panel percentage into view alpha, so 40 becomes 0.4.
 */
package unnamed

import android.view.View

/**
 * 小组件背景透明度：[alpha] 为编辑面板的百分比（0..100）
 */
object AlphaApplier {

    @JvmStatic
    fun applyAlpha(view: View, alpha: Int) {
        view.alpha = alpha / 100f
    }
}
