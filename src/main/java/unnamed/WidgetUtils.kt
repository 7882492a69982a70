/*
 * Turns widget views into fixed-size bitmaps, builds the Intents and PendingIntents that widget
 * taps launch, and provides calendar, file-size, image-picking, icon-caching and device-ROM
 * helpers used by widget code. Sizes come from WidgetSizes as a two-element array, which the
 * bitmap and layout helpers read as width then height, so the first value must be the width.
 * Render paths run createBitmapFromView first, then optionally roundBitmapCorners. The app-launch
 * getters each resolve a package through resolvePackageName and then need createShortcutIntent to
 * find a launcher activity, giving null if either step finds nothing. saveAppIcon and
 * loadAppIconBitmap share one derived file path per package.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.melvalia.ydzmbz.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.bumptech.glide.Glide
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min

object WidgetUtils {
    /**
     * A fun interface, so Kotlin callers can pass a lambda to pickImages; it receives only the
     * non-empty selected paths.
     */
    fun interface ImagePathCallback {
        fun onImagesSelected(paths: List<String>)
    }

    /**
     * Looks the size up by the config's widgetCategory, so two configs with the same category
     * always get the same size.
     */
    fun getWidgetSizeFor(context: Context, widgetConfig: WidgetConfigEntity): IntArray {
        return getWidgetSize(context, widgetConfig.widgetCategory)
    }
    fun getWidgetSize(context: Context, category: String): IntArray {
        return WidgetSizes.getDimensionPair(context, category)
    }

    /**
     * Index 0 is used as the width and index 1 as the height of the returned layout params.
     */
    fun createWidgetLayoutParams(context: Context, widgetConfig: WidgetConfigEntity): ViewGroup.LayoutParams {
        val size = getWidgetSizeFor(context, widgetConfig)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    /**
     * Renders the view at the category's size; the bitmap's corners stay square, unlike
     * createRoundedWidgetBitmap.
     */
    fun createWidgetBitmap(view: View, widgetConfig: WidgetConfigEntity): Bitmap {
        val size = getWidgetSizeFor(view.context, widgetConfig)
        return createBitmapFromView(view, size[0], size[1])
    }

    /**
     * The default radius comes from a dimension resource, and the default alpha of 100 percent
     * keeps the content fully opaque.
     */
    fun createRoundedWidgetBitmap(
        view: View,
        widgetConfig: WidgetConfigEntity,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.obvv).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val size = getWidgetSizeFor(view.context, widgetConfig)
        return roundBitmapCorners(createBitmapFromView(view, size[0], size[1]), cornerRadius, alpha)
    }

    fun createRoundedViewBitmap(
        view: View,
        width: Int,
        height: Int,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.obvv).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val source = createBitmapFromView(view, width, height)
        return roundBitmapCorners(source, cornerRadius, alpha)
    }

    /**
     * EXACTLY specs force the view to the requested size whatever its own layout params say, and
     * layout must run before draw or the children have no positions. The bitmap always has the
     * requested width and height; Bitmap.createBitmap throws if either is zero or negative.
     */
    fun createBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        var specW = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        var specH = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        view.measure(specW, specH)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Clears a new ARGB bitmap to transparent, paints a black rounded rectangle, then draws the
     * source with SRC_IN so that only pixels inside that rectangle survive. alphaPercent is scaled
     * with integer division: 100 gives 255, 50 gives 12750 / 100 = 127.
     */
    fun roundBitmapCorners(source: Bitmap, cornerRadius: Float, alphaPercent: Int): Bitmap {
        var output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(output)
        var paint = Paint()
        var srcRect = Rect(0, 0, source.width, source.height)
        var dstRect = RectF(0f, 0f, source.width * 1f, source.height * 1f)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.alpha = alphaPercent * 255 / 100
        canvas.drawBitmap(source, srcRect, srcRect, paint)
        return output
    }

    /**
     * Chooses a span from the widget code and column count; each grid type has its own table and
     * every unmatched case falls back to 4. For example, Quick_Start_Grid_42 with 5 columns gives
     * 2, with 4 gives 1 and with 3 gives 4, while Quick_Start_Grid_44 gives 7 only for 7 columns.
     */
    fun getWidgetSpan(widgetConfig: WidgetConfigEntity, columnCount: Int): Int {
        if (widgetConfig.widgetCode == WidgetType.Quick_Start_Grid_22.code) {
            return when (columnCount) {
                2 -> 2
                3 -> 3
                else -> 4
            }
        }
        if (widgetConfig.widgetCode == WidgetType.Quick_Start_Grid_42.code) {
            return when (columnCount) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }
        }
        if (widgetConfig.widgetCode == WidgetType.Quick_Start_Grid_44.code) {
            return when (columnCount) {
                7 -> 7
                else -> 4
            }
        }
        return 4
    }

    /**
     * Does the same as createWidgetLayoutParams, but takes the category string directly instead of
     * reading it from a config.
     */
    fun createLayoutParams(context: Context, category: String): ViewGroup.LayoutParams {
        val size = getWidgetSize(context, category)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    fun getViewBitmap(view: View): Bitmap {
        return ViewCapture.capture(view)
    }


    /**
     * Moves the calendar to the Sunday of the current week and reads seven consecutive
     * day-of-month numbers. If today is Wednesday the 10th the result is 7 through 13; across a
     * month end the numbers wrap, for example 29, 30, 31, 1, 2, 3, 4.
     */
    fun getWeekDays(): IntArray {
        var calendar: Calendar = Calendar.getInstance()
        // Setting the first day of the week before setting DAY_OF_WEEK makes the jump land on the
        // Sunday that starts this week, not one from a locale-dependent week.
        calendar.firstDayOfWeek = Calendar.SUNDAY;
        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        var array: IntArray = IntArray(7)
        for (i in 0..6) {
            array[i] = calendar[Calendar.DATE]
            calendar.add(Calendar.DATE, 1)
        }
        return array
    }

    /**
     * Picks one of seven decoded names from today's DAY_OF_WEEK; the else branch returns an empty
     * string.
     */
    fun getDayOfWeekName(): String {
        val calendar = Calendar.getInstance()
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> StringDecoder.decrypt("")
            Calendar.TUESDAY -> StringDecoder.decrypt("")
            Calendar.WEDNESDAY -> StringDecoder.decrypt("")
            Calendar.THURSDAY -> StringDecoder.decrypt("")
            Calendar.FRIDAY -> StringDecoder.decrypt("")
            Calendar.SATURDAY -> StringDecoder.decrypt("")
            Calendar.SUNDAY -> StringDecoder.decrypt("")
            else -> ""
        }
    }

    /**
     * Months are 1-based here, unlike Calendar.MONTH; any number outside 1 to 12 returns an empty
     * string. The map is rebuilt and its strings decoded on every call.
     */
    fun getMonthName(monthNumber: Int): String {
        val monthNames = mapOf(
            1 to StringDecoder.decrypt(""),
            2 to StringDecoder.decrypt(""),
            3 to StringDecoder.decrypt(""),
            4 to StringDecoder.decrypt(""),
            5 to StringDecoder.decrypt(""),
            6 to StringDecoder.decrypt(""),
            7 to StringDecoder.decrypt(""),
            8 to StringDecoder.decrypt(""),
            9 to StringDecoder.decrypt(""),
            10 to StringDecoder.decrypt(""),
            11 to StringDecoder.decrypt(""),
            12 to StringDecoder.decrypt("")
        )

        return monthNames[monthNumber] ?: ""
    }



    /**
     * Returns a percentage rather than a fraction: day 15 of a 30-day month gives 50.0, and the
     * last day gives 100.0.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()

        val currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val progress = (currentDayOfMonth.toFloat() / totalDaysInMonth.toFloat()) * 100
        return progress
    }


    /**
     * Counts days after today, so the last day of the month gives 0 and day 15 of 30 gives 15.
     */
    fun getRemainingDaysInMonth(): Int {
        val calendar = Calendar.getInstance()

        val currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val remainingDays = totalDaysInMonth - currentDayOfMonth
        return remainingDays
    }


    fun getRemainingTimeUntilYearEnd(): IntArray {
        // 获取当前时间
        val currentTime = Calendar.getInstance()

        // 获取今年的最后一刻
        val endOfYear = Calendar.getInstance()
        // Calendar months are zero-based, so 11 with day 31 and 23:59:59 is the last second of
        // December in the current year and time zone.
        endOfYear.set(currentTime.get(Calendar.YEAR), 11, 31, 23, 59, 59)
        endOfYear[Calendar.MILLISECOND] = 999

        // 计算今年剩余的毫秒数
        val timeDifference: Long = endOfYear.timeInMillis - currentTime.timeInMillis

        // 将毫秒数转换为天、小时和分钟
        val days: Long = timeDifference / (1000 * 60 * 60 * 24)
        // The int products such as 86,400,000 ms per day fit in Int before widening. For example,
        // 93,600,000 ms left gives 1 day, then 7,200,000 ms of remainder, which is 2 hours, and 0
        // minutes.
        val hours: Long = timeDifference % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        // Only the remainder below one full hour feeds the minutes, so days and hours are never
        // counted twice.
        val remainingMillis = timeDifference % (1000 * 60 * 60)
        val minutes: Long = remainingMillis / (1000 * 60)

        // 返回结果数组
        val result = intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())

        return result
    }


    /**
     * Divides by 1024 while the value is at least 1024 and a larger unit remains, so 1,572,864
     * becomes 1536 and then 1.5 at unit index 2. Values beyond the last unit stay above 1024 in
     * that unit, and the formatted number and unit are passed together to the decoded format
     * string.
     */
    fun formatFileSize(size: Long): String {
        val units = arrayOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )

        var fileSize = size.toDouble()
        var unitIndex = 0

        while (fileSize >= 1024 && unitIndex < units.size - 1) {
            fileSize /= 1024
            unitIndex++
        }
        return String.format(StringDecoder.decrypt(""), fileSize, units[unitIndex])
    }


    /**
     * Resolves which package handles the built intent for external image content; it returns null
     * when nothing resolves or no launcher activity is found for that package.
     */
    fun getGalleryIntent(): Intent? {
        val packageName: String = resolvePackageName(
            Intent(
                StringDecoder.decrypt(""),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
        )
        return if (packageName.isEmpty()) {
            null
        } else {
            createShortcutIntent(packageName)
        }

    }

    fun getDefaultHomeIntent(): Intent? {
        val packageName: String = resolvePackageName(Intent(StringDecoder.decrypt("")))
        return if (packageName.isEmpty()) {
            null
        } else {
            createShortcutIntent(packageName)
        }
    }

    fun getDefaultMapIntent(): Intent? {
        val packageName: String = resolvePackageName(
            Intent(
                StringDecoder.decrypt(""),
                Uri.parse(StringDecoder.decrypt(""))
            )
        )
        return if (packageName.isEmpty()) {
            null
        } else {
            createShortcutIntent(packageName)
        }
    }

    /**
     * Queries the application-wide PackageManager with MATCH_DEFAULT_ONLY, so only activities that
     * accept the default category can match. A missing resolve result or package name becomes an
     * empty string, and every caller treats empty as not found.
     */
    fun resolvePackageName(intent: Intent): String {
        val resolveInfo = MainApplication.getInstance().applicationContext.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageName = resolveInfo?.activityInfo?.packageName
        return packageName ?: ""
    }

    fun getDefaultAppIntent(): Intent? {
        val packageName = resolvePackageName(Intent(StringDecoder.decrypt("")))
        return if (packageName.isEmpty()) {
            null
        } else {
            createShortcutIntent(packageName)
        }
    }

    fun getDefaultWebIntent(): Intent? {
        val packageName = resolvePackageName(
            Intent(
                StringDecoder.decrypt(""),
                Uri.parse(StringDecoder.decrypt(""))
            )
        )
        return if (packageName.isEmpty()) {
            null
        } else {
            createShortcutIntent(packageName)
        }
    }

    /**
     * CLEAR_TOP replaces the flags here with a single value instead of adding to any already set.
     */
    fun buildAppLaunchIntent(): Intent {
        return Intent(StringDecoder.decrypt("")).apply {
            setPackage(StringDecoder.decrypt(""))
            action = StringDecoder.decrypt("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        }
    }

    /**
     * The lint suppression covers the flag assignment inside apply; NEW_TASK lets the intent start
     * from a non-Activity context such as a widget click.
     */
    @SuppressLint("WrongConstant")
    fun createHomeSettingsIntent(): Intent {
        return Intent(StringDecoder.decrypt("")).apply {
            component = ComponentName(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            putExtra(StringDecoder.decrypt(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    fun createSettingsUriIntent(): Intent {
        return Intent(StringDecoder.decrypt(""), Uri.parse(StringDecoder.decrypt("")))
    }

    fun createUriIntent(): Intent {
        return Intent(StringDecoder.decrypt(""), Uri.parse(StringDecoder.decrypt("")))
    }

    fun createSchemeIntent(): Intent {
        return Intent(StringDecoder.decrypt(""), Uri.parse(StringDecoder.decrypt("")))
    }

    fun createComponentIntent(): Intent {
        var intent = Intent()
        intent.component = ComponentName(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        intent.action = StringDecoder.decrypt("")
        return intent
    }

    /**
     * Builds a launch intent for the activity that ShortcutsManager reports for the package. An
     * empty result means no such activity was found, and then null is returned so that callers can
     * skip binding a click.
     */
    fun createShortcutIntent(packageName: String): Intent? {
        val findLauncherActivity: String = ShortcutsManager.findLauncherActivity(MainApplication.getInstance().applicationContext, packageName)
        if (findLauncherActivity.isNotEmpty()) {
            val intent = Intent(StringDecoder.decrypt(""))
            intent.addCategory(StringDecoder.decrypt(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName(packageName, findLauncherActivity)
            return intent
        }
        return null
    }

    /**
     * NEW_TASK is the only flag set, which lets this intent start from a non-Activity context.
     */
    fun createNewTaskIntent(): Intent {
        return Intent(StringDecoder.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun createAlternateNewTaskIntent(): Intent {
        return Intent(StringDecoder.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Does nothing when the intent is null, so a missing target app leaves the view without a
     * click action. FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code
     * and matching intent take the new extras, so each clickable view needs its own requestCode to
     * keep its own intent.
     */
    fun setClickIntent(views: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?) {
        if (intent == null) return
        views.setOnClickPendingIntent(
            viewId,
            PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }


    /**
     * Walks the view tree and appends every TextView it finds to result. The returned count is the
     * number of non-group views reached: a lone leaf view counts 1, an empty ViewGroup counts 0,
     * and nested groups contribute their own leaf counts.
     */
    fun collectTextViews(view: View?, result: MutableList<TextView>): Int {
        if (view == null) return 0
        if (view is ViewGroup) {
            var count = 0
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i);
                if (child is ViewGroup) {
                    var result2 = collectTextViews(view.getChildAt(i), result)
                    count += result2
                } else {
                    if (child is TextView) {
                        result.add(child)
                    }
                    count++
                }
            }
            return count
        } else if (view is TextView) {
            result.add(view)
        }
        return 1
    }

    /**
     * The layout takes the size of the decoded category and centres its single child inside it.
     */
    fun wrapInCenteredLayout(context: Context, view: View): View {
        var layout = LinearLayout(context)
        layout.layoutParams = createLayoutParams(context, StringDecoder.decrypt(""))
        layout.gravity = Gravity.CENTER
        layout.addView(view)
        return layout
    }

    /**
     * Opens the image gallery without the camera, using one grid column when a single image is
     * wanted and two otherwise. Every selection goes through startImageCrop with the requested
     * aspect ratio before the result returns.
     */
    fun pickImages(context: Context, maxCount: Int, cropWidth: Float, cropHeight: Float, callback: ImagePathCallback) {
        val spanCount = if (maxCount == 1) 1 else 2
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxCount)
            .isDisplayCamera(false)
            .setFilterMaxFileSize(20480)
            .setImageSpanCount(spanCount)
            .setImageEngine(ImageEngineFactory.create())
            .setCropEngine { fragment, sourceUri, destinationUri, dataSource, requestCode ->
                startImageCrop(cropWidth, cropHeight, fragment, sourceUri, destinationUri, dataSource, requestCode)
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null result ends here without calling the callback; otherwise each item's
                // availablePath is taken and empty paths are dropped, so the list can be shorter
                // than the selection.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result == null) return
                    val localMedia = result.map { media -> media.availablePath }
                    val filtered: MutableList<String> = localMedia.filter { path -> path.isNotEmpty() }.toMutableList()
                    callback.onImagesSelected(filtered)
                }

                override fun onCancel() {

                }
            })
    }



    /**
     * Returns without cropping when the fragment or either URI is null. The only aspect ratio
     * offered is width:height, with the label built from truncated values, so 2.5 by 1.0 is
     * labelled "2:1" but keeps the exact 2.5 ratio.
     */
    private fun startImageCrop(width: Float, height: Float, fragment: Fragment?, sourceUri: Uri?, destinationUri: Uri?, dataSource: ArrayList<String>?, requestCode: Int) {
        if (fragment == null) return
        if (sourceUri == null) return
        if (destinationUri == null) return
        val crop = UCrop.of(sourceUri, destinationUri, dataSource)
        var aspectOptions = UCrop.Options()
        aspectOptions.setAspectRatioOptions(0, AspectRatio("${width.toInt()}:${height.toInt()}", width, height))
        crop.withOptions(aspectOptions)
        crop.setImageEngine(object : UCropImageEngine {
            override fun loadImage(context: Context?, path: String?, target: ImageView?) {
                if (context == null) return
                if (path == null) return
                if (target == null) return
                // Glide loads the preview straight into the crop screen's ImageView.
                Glide.with(context).load(path).into(target)
            }

            override fun loadImage(
                context: Context?,
                source: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                callback: UCropImageEngine.OnCallbackListener<Bitmap?>?
            ) {

            }

        })
        // The fragment both supplies the context and receives the result under requestCode, so it
        // must still be attached when this runs.
        crop.start(fragment.requireContext(), fragment, requestCode)
    }
    fun launchWeChatMiniProgram() {

        // Builds the SDK API object and the launch request and sends it; the boolean that sendReq
        // returns is not checked.
        val wxapi = WXAPIFactory.createWXAPI(MainApplication.getInstance().applicationContext, StringDecoder.decrypt(""));
        val req = WXLaunchMiniProgram.Req();
        req.userName = StringDecoder.decrypt("");
        req.miniprogramType = 0;
        wxapi.sendReq(req);
    }

    /**
     * 保存应用图标到文件
     */
    fun saveAppIcon(context: Context, appBean: QuickStartAppBean) {
        // A missing bitmap ends the call before any file is touched.
        val bitmap = appBean.bitmap ?: return

        // Despite its name the path is used as a file path; it is derived from the package name
        // with one decoded substitution, and loadAppIconBitmap must use the same derivation to
        // find the file.
        val folderPath =
            FilePathHelper.getFolderPath(context, appBean.appPackName.replace(StringDecoder.decrypt(""), StringDecoder.decrypt("")))

        // The old file is deleted first so that the new icon fully replaces it.
        if (FileUtils.isFileExists(folderPath)) {
            FileUtils.delete(folderPath)
        }

        if (FileUtils.createOrExistsFile(folderPath)) {
            val file = File(folderPath)
            // use closes the stream even if compress throws; PNG is lossless, so the quality
            // argument of 100 has no effect on it.
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
        } else {
            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + folderPath)
        }
    }

    /**
     * 从文件加载应用图标
     */
    fun loadAppIconBitmap(context: Context, appBean: QuickStartAppBean): Bitmap? {
        // Uses the same path derivation as saveAppIcon and gives null when no file exists there.
        val folderPath =
            FilePathHelper.getFolderPath(context, appBean.appPackName.replace(StringDecoder.decrypt(""), StringDecoder.decrypt("")));
        val file = File(folderPath)
        return if (file.exists()) {
            BitmapFactory.decodeFile(folderPath)
        } else {
            null
        }
    }

    /**
     * Paths with the decoded prefix are treated as URIs and turned into files through UriUtils;
     * others are decoded directly. The result is true whenever no exception was thrown, and any
     * exception is printed and gives false.
     */
    fun setImageFromPath(imagePath: String, imageView: ImageView): Boolean {
        var result = false
        try {
            val bitmap = if (imagePath.startsWith(StringDecoder.decrypt(""))) {
                val uri = Uri.parse(imagePath)
                BitmapFactory.decodeFile(UriUtils.uri2File(uri).path)
            } else {
                BitmapFactory.decodeFile(imagePath);
            }
            imageView.setImageBitmap(bitmap);
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    // Replaces the alpha channel of the color with the given fraction (0..1).
    fun applyAlpha(alpha: Float, baseColor: Int): Int {
        // The value is clamped to 0 to 255 after scaling, so 0.5 gives 127 and 1.5 gives 255.
        // Because the top byte of baseColor is cleared first, adding the shifted alpha cannot
        // carry into the colour bits: 0.5 on 0xFF112233 gives 0x7F112233.
        var newAlpha = (alpha * 255).toInt()
        newAlpha = min(255, max(0, newAlpha));
        return (baseColor and 0x00FFFFFF) + (newAlpha shl 24)
    }

    /**
     * True only on API 26 or later, on a ROM that passes one of the RomUtils checks or whose ROM
     * name equals the decoded string, and only when the launcher reports pin support. The &&
     * short-circuits, so isRequestPinAppWidgetSupported, added in API 26, is never read on older
     * versions.
     */
    val canPinAppWidget: Boolean
        get() {
            val appWidgetManager =
                AppWidgetManager.getInstance(MainApplication.getInstance())
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei()
                            || RomUtils.isOppo() || StringDecoder.decrypt("") == RomUtils.getRomInfo().name)
                    && appWidgetManager.isRequestPinAppWidgetSupported
        }

    /**
     * Targets MyLauncherActivity in this app's own package and passes the WidgetFragment class
     * name as an extra, so the destination screen is chosen by that class name.
     */
    fun createWidgetPinIntent(): Intent {
        val intent = Intent(StringDecoder.decrypt(""))
        intent.addCategory(StringDecoder.decrypt(""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(StringDecoder.decrypt(""), WidgetFragment::class.java.name)
        intent.setComponent(
            ComponentName(
            MainApplication.getInstance().applicationContext.packageName,
            MyLauncherActivity::class.java.name
        ))
        return intent
    }

    /**
     * The first branch needs both the RomUtils check and checkHarmonyOs to pass, and then uses the
     * reflected systemProperty. After that the first matching vendor check picks a prefix and a
     * version, one branch passes the version through parseVersionPrefix, and a device that matches
     * none returns an empty string.
     */
    val romVersion: String
        get() {
            if (RomUtils.isHuawei() && this.checkHarmonyOs()) {
                return StringDecoder.decrypt("") + this.systemProperty
            }
            val romInfo: RomUtils.RomInfo = RomUtils.getRomInfo()
            val version: String = if (RomUtils.isHuawei()) {
                StringDecoder.decrypt("") + romInfo.version
            } else if (RomUtils.isXiaomi()) {
                StringDecoder.decrypt("") + parseVersionPrefix(romInfo.version)
            } else if (RomUtils.isOppo()) {
                StringDecoder.decrypt("") + romInfo.version
            } else if (RomUtils.isVivo()) {
                romInfo.version
            } else {
                return ""
            }
            return version
        }

    /**
     * Takes capture group 1 of the first match, splits it with a second decoded regex and keeps
     * the first piece. If nothing matches, or the group is null, the result is an empty string.
     */
    private fun parseVersionPrefix(str: String): String {
        var result = ""
        val pattern = Pattern.compile(StringDecoder.decrypt(""))
        val matcher = pattern.matcher(str)
        if (matcher.find()) {
            matcher.group(1)?.let {
                val parts = Regex(StringDecoder.decrypt("")).split(it, 0)
                result = if (parts.isNotEmpty()) parts[0] else ""
            };
        }
        return result
    }

    // Reads the system version through reflection; empty when unavailable.
    private val systemProperty: String
        get() {
            // Reads a value through reflection; invoke gets the Class object as receiver, which
            // reflection ignores for a static method. A null value is turned into an exception so
            // that it, a failed lookup and a failed String cast all end in the same catch and an
            // empty result.
            try {
                val harmonyClass =
                    Class.forName(StringDecoder.decrypt(""))
                val getMethod =
                    harmonyClass.getMethod(StringDecoder.decrypt(""))
                val value = getMethod.invoke(harmonyClass)
                    ?: throw NullPointerException(StringDecoder.decrypt(""))
                return value as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    /**
     * Reflectively reads a value and compares it to a decoded string. Any reflection failure is
     * printed and leaves the result false, so the check fails closed.
     */
    private fun checkHarmonyOs(): Boolean {
        var isHarmonyMethodCall = false
        try {
            val harmonyClass =
                Class.forName(StringDecoder.decrypt(""))
            val getMethod =
                harmonyClass.getMethod(StringDecoder.decrypt(""))
            val invoke = getMethod.invoke(harmonyClass)
            isHarmonyMethodCall =
                StringDecoder.decrypt("") == invoke
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isHarmonyMethodCall
    }

}
