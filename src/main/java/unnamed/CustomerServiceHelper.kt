/*
 * Maps each link type to its decoded link and starts a VIEW intent for it. If no app can start it,
 * a short toast is shown instead.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType

/**
 * 打开客服、QQ 群、抖音、快手等外部链接（由对应的 App 打开）；没有能打开它的 App 时提示。
 */
object CustomerServiceHelper {

    fun openLink(context: Context, type: LinkType) {
        // Used as an expression over the enum, so the when must cover every LinkType constant and
        // needs no else branch.
        val link = when (type) {
            LinkType.QQ_CUSTOMER_SERVICES -> StringDecoder.decode("")
            LinkType.QQ_GROUP -> StringDecoder.decode("")
            LinkType.DOU_YIN -> StringDecoder.decode("")
            LinkType.KUAI_SHOU -> StringDecoder.decode("")
        }
        try {
            // NEW_TASK lets this start from a context that is not an Activity, such as the
            // application context.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
