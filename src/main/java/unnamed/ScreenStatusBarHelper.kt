/*
 * Sets status bar appearance for activities and dialogs and reports the status bar height. Each
 * setter branches on API level. From Lollipop it lays content out behind the bar, lets the window
 * draw the bar background and sets its color. On KitKat it only toggles the translucent status
 * flag. The height is looked up once by reflection and cached in a process-wide field. A null
 * activity or window is ignored.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.blankj.utilcode.util.RomUtils

object ScreenStatusBarHelper {
    /**
     * Cached height in pixels; 0 means not read yet or the lookup failed, so the next call tries
     * again.
     */
    private var statusBarHeight = 0
    fun getStatusBarHeight(resources: Resources?): Int {
        // Below KitKat the result is 0 and the cache is left untouched.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            readStatusBarHeight(resources)
        } else 0
    }

    // 通过反射读取一次并缓存
    private fun readStatusBarHeight(resources: Resources?): Int {
        if (statusBarHeight <= 0 && resources != null) {
            try {
                // Instantiates a class found by a decoded name, reads a field of it, and parses
                // that value's text as an int that is used as a dimension resource id.
                val clazz = Class.forName(StringDecoder.decrypt(""))
                val o = clazz.newInstance()
                statusBarHeight =
                    resources.getDimensionPixelSize(clazz.getField(StringDecoder.decrypt(""))
                        .get(o).toString().toInt())
            } catch (e: Exception) {
                // On any failure the cache keeps its old value, so the caller gets 0.
                e.printStackTrace()
            }
        }
        return statusBarHeight
    }

    /**
     * 内容延伸到状态栏下方，状态栏设为黑色。
     */
    fun setTransparentStatusBar(context: Activity?) {
        if (context != null) {
            val window = context.window
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // Assigning systemUiVisibility replaces all earlier flags, so any light status
                    // bar flag is cleared and icons draw light on the black bar.
                    window.decorView.systemUiVisibility = (
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    // The status bar color is only honored while this flag is set.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.BLACK
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }

    /**
     * 设置状态栏颜色（API 21 以上），状态栏文字为深色。
     */
    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect from API 23; on 21 and 22 the
                    // color applies but icons stay light.
                    window.decorView.systemUiVisibility = (
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = color
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat no color can be set, so content shows through a translucent bar
                    // instead.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }



    /**
     * 设置透明状态栏及状态栏文字颜色。
     * @param isDarkMode 为 true 时状态栏文字为白色
     */
    fun setLightStatusBar(activity: Activity?, isDarkMode: Boolean) {
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // With isDarkMode true the light status bar flag is left out, so icons draw
                    // light over dark content.
                    if (isDarkMode) {
                        window.decorView.systemUiVisibility = (
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    } else {
                        window.decorView.systemUiVisibility = (
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        // On devices that RomUtils reports as Xiaomi,
                        // StatusBarUtil.setMiuiDarkMode is also called with true.
                        if (RomUtils.isXiaomi()) {
                            StatusBarUtil.setMiuiDarkMode(activity, true);
                        }
                    }
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }

    /**
     * 针对Dialog实现状态栏透明化全屏显示的方法。
     */
    fun setDialogTransparentStatus(bdialog: Dialog) {
        // The dialog must already have a window, or the !! below throws.
        val window: Window?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = bdialog.window
            window!!.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window = bdialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
