/*
 * Fills debug TextViews in a content view with fields of a BaseBean, each shown as a decoded
 * prefix followed by the value. It also tints the debug root by page parity. All of this happens
 * only when AppContextHolder reports debug mode; otherwise the debug root is hidden.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 调试信息绑定工具
 */
object DebugInfoBinder {

    fun bind(contentView: View, bean: BaseBean) {
        if (AppContextHolder.isDebug()) {
            // Each text is the decoded prefix concatenated with the field's string form, so a null
            // field shows as "null".
            contentView.findViewById<TextView>(R.id.tvDebugPage).text = StringDecoder.decode("") + bean.pageNo
            contentView.findViewById<TextView>(R.id.tvDebugExposure).text = StringDecoder.decode("") + bean.wallpaperExposure
            contentView.findViewById<TextView>(R.id.tvDebugIntention).text = StringDecoder.decode("") + bean.wallpaperIntentionPercent

            contentView.findViewById<TextView>(R.id.tv1Tag).text = StringDecoder.decode("") + bean.primaryLabel
            contentView.findViewById<TextView>(R.id.tv2Tag).text = StringDecoder.decode("") + bean.secondaryLabel
            contentView.findViewById<TextView>(R.id.tv3).text = StringDecoder.decode("") + bean.totalWpShowCntStd
            contentView.findViewById<TextView>(R.id.tv4).text = StringDecoder.decode("") + bean.totalSetWpInteRate

            // Parity picks the background colour: pageNo 4 takes the first colour, pageNo 3 the
            // second, so adjacent pages alternate.
            if (bean.pageNo % 2 == 0) {
                contentView.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                contentView.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            }
        } else {
            // Outside debug mode only llDebugRoot is hidden, and none of the TextViews are
            // written.
            contentView.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}
