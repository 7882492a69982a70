/*
 * Bundles mutable state for paying for one VIP product from an Activity. It starts enabled, with
 * pay type NONE and nothing selected, and the helpers and result callback stay null until a caller
 * assigns them. The companion's buildPayJson puts the bean type's code and the product string into
 * a two-field JSON object and returns it as a string.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayController(mContext: Activity, vipProductBean: VipProductBean) {

    var eventHelper: EventHelper? = null
    var aliPayHelper: AliPayHelper? = null
    var activity = mContext
    var vipProduct = vipProductBean
    var enabled = true
    var payType = PayType.NONE
    var selectedProduct: VipProductBean? = null
    var checkBox: CheckBox? = null
    var text = ""
    var callback: PayCallback2<Int, Int>? = null

    companion object PayRequestBuilder{
        fun buildPayJson(type:BeanType, product:String):String {
            return JSONObject().apply {
                put(StringDecoder.decode(""), type.code)
                put(StringDecoder.decode(""), product)
            }.toString()

        }

    }

}
