/*
 * Dispatches JPush custom messages by parsing the message's extra text as JSON, which gives an
 * integer type and a text payload. Type 1 shows the payload as a custom notification, and type 2
 * passes it to WidgetLaunchHelper; each first sends a tracking event through EventTracker.
 * Messages with other types, or with an empty extra or payload, do nothing. The handler also
 * refreshes open MainActivity instances and checks an Intent for either of two boolean extras.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONException
import org.json.JSONObject

object JPushMessageHandler {

    var lastMessage: String =
        StringDecoder.decode("")

    @Throws(JSONException::class)
    fun handleMessage(context: Context, message: CustomMessage) {
        // A null extra is treated as empty, so the method returns before any parsing.
        val extra = message.extra ?: ""
        if (TextUtils.isEmpty(extra)) {
            return
        }
        Tag.printLog(StringDecoder.decode("") + message)
        // Extra text that is not a JSON object makes this throw JSONException, which the @Throws
        // declaration passes on to the caller.
        val jsonObject = JSONObject(extra)
        // A missing or non-numeric type becomes 0, which matches no branch below.
        val type = jsonObject.optInt(
            StringDecoder.decode(""),
            0
        )
        // optString gives an empty string when the field is absent, and the check below then stops
        // the method.
        val msg = jsonObject.optString(
            StringDecoder.decode("")
        )
        Tag.printLog(StringDecoder.decode("") + msg)

        if (TextUtils.isEmpty(msg)) {
            return
        }
        val content = msg.toString()
        when (type) {
            1 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PushNotificationCustomManager.showCustomMessage(context, content)
            }

            2 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                WidgetLaunchHelper.applyWidgetBean(context, content)
            }
        }
    }


    fun refreshMainActivity() {
        val list = ActivityUtils.getActivityList()
        // Calls refresh on every MainActivity in the activity list, whatever its position in the
        // stack.
        for (activity in list) {
            if (activity is MainActivity) {
                activity.refresh()
            }
        }
    }

    /**
     * True when either extra is true; a missing extra counts as false.
     */
    fun Intent.hasPushFlag() = getBooleanExtra(StringDecoder.decode(""), false) || getBooleanExtra(StringDecoder.decode(""), false)

}
