package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import server.ContentServer
import server.idleUntil
import java.io.File

/**
 * The program's start in Robolectric (README: "Start"). Not part of the test run: surefire runs it
 * only when named with -Dtest=StartProgram. It launches the activity of the manifest's LAUNCHER
 * intent as Android would (the content server stand-in serving stubs/server/data, the app's
 * setting app.server.url pointing at it), answers the privacy consent (accept, or refuse with -Dstart.consent=refuse),
 * follows every activity the app starts, and prints what is on screen; target/screen.png is the
 * last screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartProgram {

    @Test
    fun start() {
        val server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty("app.server.url", server.baseUrl())
        // the system's part: the services MainApplication binds answer with their binders
        val services = StartServices.register()
        try {
            RuntimeEnvironment.getApplication()
            services()
            run()
        } finally {
            server.stop()
        }
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        launch.setClassName(app, info.name)
        val accept = System.getProperty("start.consent", "accept") != "refuse"
        var activity: Activity? = null
        try {
            activity = start(Class.forName(info.name).asSubclass(Activity::class.java), launch)
            repeat(20) {
                answerDialog(accept)
                val next = shadowOf(activity).nextStartedActivity
                    ?: shadowOf(app).nextStartedActivity ?: return@repeat
                val component = next.component ?: return@repeat
                activity = start(Class.forName(component.className).asSubclass(Activity::class.java), next)
            }
        } catch (e: Throwable) {
            // where the app stops: the first frame of the app's own code
            val own = e.stackTrace.firstOrNull { it.className.startsWith("com.dalritro") || it.className.startsWith("unnamed.") }
            println("== stopped: $e at $own")
            e.printStackTrace(System.out)
        }
        if (activity == null) return
        println("== screen: ${activity!!.javaClass.name}")
        print(activity!!.window.decorView, "")
        save(activity!!.window.decorView)
    }

    private fun start(type: Class<out Activity>, intent: Intent): Activity {
        println("== start ${type.name}")
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    private fun answerDialog(accept: Boolean) {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return
        if (!dialog.isShowing) return
        println("== dialog ${dialog.javaClass.name}")
        print(dialog.window!!.decorView, "  ")
        val buttons = ArrayList<View>()
        collectClickable(dialog.window!!.decorView, buttons)
        // an AlertDialog hides buttons whose labels are empty (the consent's labels are hidden strings): press them by id
        val button = (dialog as? android.app.AlertDialog)?.getButton(if (accept) android.app.AlertDialog.BUTTON_POSITIVE else android.app.AlertDialog.BUTTON_NEGATIVE)
            ?: if (accept) buttons.lastOrNull() else buttons.firstOrNull()
        button?.performClick()
        idle()
    }

    private fun collectClickable(view: View, out: MutableList<View>) {
        if (view.isClickable && view.visibility == View.VISIBLE && view !is ViewGroup) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectClickable(view.getChildAt(i), out)
    }

    /** Runs the main looper on; the app's requests are answered on OkHttp's threads in real time, so wait for them. */
    private fun idle() {
        val calls = NetConfigHelper.client.dispatcher
        repeat(3) {
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) }
            idleUntil { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    private fun save(view: View) {
        val w = view.width.takeIf { it > 0 } ?: 1080
        val h = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/screen.png")
    }
}
