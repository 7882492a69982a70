/*
 * Maps a widget size key to layout data: a grid ratio, pixel dimensions, scale factors and a
 * layout name, plus helpers for type matching and type display names. Every lookup is a when over
 * decoded string keys, so the first matching branch wins and any key not listed falls to the else
 * branch. getDimensionPairOrDefault sits in front of getDimensionPair and answers three keys with
 * a square before delegating.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

object WidgetSizes {

    /**
     * Returns width and height units; unknown keys get a square Size(1, 1), as do three of the
     * listed keys.
     */
    fun parseSize(size: String): Size {
        return when (size) {
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(16, 9)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(2, 1)
            StringDecoder.decode("") -> Size(1, 2)
            else -> Size(1, 1)
        }
    }

    /**
     * Each pair is width then height in pixels, read from dimension resources; the fourth and
     * fifth branches swap anrc and psp2, and unknown keys get an anrc square.
     */
    fun getDimensionPair(context: Context, size: String): IntArray {
        return when (size) {
            StringDecoder.decode("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.ktd_),
                context.getDimenPixelSize(R.dimen.any4)
            )
            StringDecoder.decode("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.ktd_),
                context.getDimenPixelSize(R.dimen.kt55)
            )
            StringDecoder.decode("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.ktd_),
                context.getDimenPixelSize(R.dimen.flaw)
            )
            StringDecoder.decode("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.anrc),
                context.getDimenPixelSize(R.dimen.psp2)
            )
            StringDecoder.decode("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.psp2),
                context.getDimenPixelSize(R.dimen.anrc)
            )
            else -> intArrayOf(
                context.getDimenPixelSize(R.dimen.anrc),
                context.getDimenPixelSize(R.dimen.anrc)
            )
        }
    }

    /**
     * True only when size equals one of three decoded keys; the comparison is exact string
     * equality.
     */
    fun isSpecialSize(size: String): Boolean {
        return size == StringDecoder.decode("") ||
               size == StringDecoder.decode("") ||
               size == StringDecoder.decode("")
    }

    /**
     * Two app types also count as matching one particular requested type; every other case needs
     * appInfo.type to equal appType exactly.
     */
    fun matchesType(appInfo: AppInfo, appType: String): Boolean {
        if ((appInfo.type == StringDecoder.decode("") ||
             appInfo.type == StringDecoder.decode("")) &&
            appType == StringDecoder.decode("")) {
            return true
        }
        return appInfo.type == appType
    }

    /**
     * Translates a type key into its display name, with a fallback name for anything unlisted.
     */
    fun getTypeName(appType: String): String {
        return when (appType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Both factors are equal in every branch; unknown keys get 0f, 0f, so anything multiplied by
     * them becomes zero.
     */
    fun getScaleFactors(size: String): FloatArray {
        return when (size) {
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.443f, 0.443f)
            StringDecoder.decode("") -> floatArrayOf(0.407f, 0.407f)
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            else -> floatArrayOf(0f, 0f)
        }
    }

    /**
     * Returns a layout name for the key, with a fallback name for anything unlisted.
     */
    fun getLayoutName(size: String): String {
        return when (size) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Three keys are answered here with an anrc square before getDimensionPair is consulted; all
     * other keys, unknown ones included, get that method's result, whose own else branch is also
     * an anrc square.
     */
    fun getDimensionPairOrDefault(context: Context, size: String): IntArray {
        return when (size) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.anrc),
                context.getDimenPixelSize(R.dimen.anrc)
            )
            else -> getDimensionPair(context, size)
        }
    }
}
