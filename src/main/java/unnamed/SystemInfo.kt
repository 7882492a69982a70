package unnamed

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/** The installed app's version and the system's version, for the reports the app sends. */
object SystemInfo {

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    fun getOsVersion(): Int = Build.VERSION.SDK_INT
}
