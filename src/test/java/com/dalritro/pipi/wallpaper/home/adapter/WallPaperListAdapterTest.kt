/*
 * Checks that the wallpaper grid adapter shows what the content server answers. The test fetches
 * the list through ApiClient's wallpaper request and gives it to a new adapter on a two-column
 * vertical grid inside a bare activity. It then lays the list out and compares the first cell's
 * name and VIP badge with the first bean. The adapter starts with an empty list, so
 * requestWallpapers has to finish before setList gets any data.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import unnamed.ApiClient
import unnamed.NetworkCallbacks
import unnamed.StringDecoder
import server.layOut

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class WallPaperListAdapterTest {

    @get:Rule
    val server = ContentServerRule()

    /** The wallpapers the server answers, read as the guest-mode list reads them. */
    private fun requestWallpapers(): ArrayList<WallPaperBean> {
        // Both flags are set by the request's callback, which runs on the main looper; the loop
        // below polls them.
        var response: JSONObject? = null
        var failed = false
        ApiClient().requestWallpapers(object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) { response = data }
            override fun onFailure(data: JSONObject?) { failed = true }
        })
        // The wait is capped at 10 seconds of real time. Each pass drains the main looper so
        // posted callbacks can run, then sleeps 10 ms. If the time runs out with no answer,
        // response stays null and the !! below throws.
        val end = System.currentTimeMillis() + 10_000
        while (response == null && !failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Gson parses the array found under the key that StringDecoder.decode yields, read as a
        // list of WallPaperBean.
        return GsonUtils.fromJson(
            response!!.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)
        )
    }

    @Test
    fun gridShowsTheServersWallpapers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        val adapter = WallPaperListAdapter(activity, ArrayList(), false)
        list.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        list.adapter = adapter

        val wallpapers = requestWallpapers()
        assertTrue(wallpapers.isNotEmpty())
        adapter.setList(wallpapers)
        // Laying out the list is what creates the grid's children, so getChildAt(0) is only
        // reliable after this call.
        layOut(list)

        assertEquals(wallpapers.size, adapter.data.size)
        val first = list.getChildAt(0)
        assertEquals(wallpapers[0].wallpaperName, first.findViewById<TextView>(R.id.tv_wp_name).text.toString())
        // The badge is expected to be visible exactly when vipFeatures is 1; any other value
        // expects it hidden or gone.
        val vipShown = first.findViewById<View>(R.id.imgWallpaperType).visibility == View.VISIBLE
        assertEquals(wallpapers[0].vipFeatures == 1, vipShown)
    }
}
