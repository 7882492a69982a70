/*
 * All three entries end in one ACTION_VIEW intent, started from the context given.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.json.JSONObject

/** 打开协议等网页：直接给链接，或给带链接的 JSON */
object LaunchHelper {

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets a context that is not an Activity, such as the application's, start the
        // page. Assigning flags replaces any flags set before.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // When nothing on the device can open the link, the exception is printed and the call
        // returns quietly.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun openWebPage(context: Context, url: String) = openUrl(context, url)

    /** json 中带有要打开的链接 */
    @JvmStatic
    fun launchFromJson(context: Context, json: String) {
        val url = try {
            // optString gives an empty string for a missing key, and bad JSON also falls back to
            // empty, so in either case nothing is opened.
            JSONObject(json).optString(StringDecoder.decode(""))
        } catch (e: Exception) {
            ""
        }
        if (url.isNotEmpty()) openUrl(context, url)
    }
}
