/*
 * Builds two JSON objects from a GravityBean: an info object of fixed values plus depth and mask
 * flags, and a source object whose array entry comes from the bean's xlist when sourceType is 1,
 * or from a fallback otherwise. All keys and most text values come from StringDecoder. Each
 * builder catches any exception and only prints its stack trace. A failure partway through still
 * returns the object, holding just the entries put before the failing call.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

class BeanJsonBuilder(val bean: GravityBean) {

    private fun fallbackArrayJson(): String {
        return StringDecoder.decode("")
    }

    fun buildInfoJson(): JSONObject {
        return JSONObject().apply {
            try {
                put(StringDecoder.decode(""), bean?.id)
                put(StringDecoder.decode(""), false)
                put(StringDecoder.decode(""), false)
                put(StringDecoder.decode(""), 9)
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), 1)
                put(StringDecoder.decode(""), 1653649935574)
                // These two entries step with depth: depth 3 or more sets both true, depth 2 sets
                // only the second, and depth 0 or 1 sets neither.
                put(StringDecoder.decode(""), bean!!.depth >= 3)
                put(StringDecoder.decode(""), bean.depth >= 2)
                put(StringDecoder.decode(""), false)
                put(StringDecoder.decode(""), false)
                put(StringDecoder.decode(""), "${bean?.id}${StringDecoder.decode("")}")
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), false)
                put(StringDecoder.decode(""), 0)
                // Runs last inside the try, so a failure here is caught as well and leaves every
                // earlier entry in place.
                addMaskFlags(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun addMaskFlags(json: JSONObject) {
        // Only beans with sourceType 1 get mask entries. Any other type returns without adding
        // anything.
        if (bean?.sourceType != 1) return
        // Each of the first three image entries whose maskUrl is non-empty adds its own true
        // entry. A null maskUrl counts as empty, and entries past index 2 are ignored.
        bean.imageGroup!!.forEachIndexed { index, _ ->
            when {
                index == 0 && !TextUtils.isEmpty(bean.imageGroup?.get(0)?.maskUrl) -> json.put(StringDecoder.decode(""), true)
                index == 1 && !TextUtils.isEmpty(bean.imageGroup?.get(1)?.maskUrl) -> json.put(StringDecoder.decode(""), true)
                index == 2 && !TextUtils.isEmpty(bean.imageGroup?.get(2)?.maskUrl) -> json.put(StringDecoder.decode(""), true)
            }
        }
    }

    fun buildSourceJson(): JSONObject = JSONObject().apply {
        try {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), bean?.depth)
            put(StringDecoder.decode(""), "")
            put(StringDecoder.decode(""), "")
            put(StringDecoder.decode(""), "")
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), bean!!.fm)
            put(StringDecoder.decode(""), bean.mb)
            put(StringDecoder.decode(""), bean?.sourceType == 1)
            put(StringDecoder.decode(""), true)
            put(StringDecoder.decode(""), "")
            put(StringDecoder.decode(""), 1)
            if (bean?.sourceType == 1) {
                // The xlist value is turned into text and parsed as a JSON array. Text that is not
                // an array makes the constructor throw, and the catch then leaves the object
                // without this last entry.
                put(StringDecoder.decode(""), JSONArray("${bean.xlist}"))
            } else {
                put(StringDecoder.decode(""), JSONArray(fallbackArrayJson()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
