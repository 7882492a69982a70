/*
 * Groups decoded string constants and the storage directory paths built from them. StoragePaths
 * derives every path from externalRoot at class load, then initPaths may move all of them under
 * the app's own documents directory. The path fields are public, static and mutable, so code that
 * reads them before initPaths runs sees the class-load values. Code that reads them after the call
 * sees the redirected ones, which makes calling initPaths early in startup matter.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface PathConstants {
    public static final String keyA = StringDecoder.decode("");
    public static final String keyB = StringDecoder.decode("");
    public static final String keyC = StringDecoder.decode("");
    public static final String keyD = StringDecoder.decode("");
    /**
     * Joins every path segment below.
     */
    public static final String separator = ResourceKeys.separator;

    /**
     * Each field is decoded once, on the first access that initializes this interface.
     */
    interface ConstantsA {
        public static final String textA01 = StringDecoder.decode("");
        public static final String textA02 = StringDecoder.decode("");
        public static final String textA03 = StringDecoder.decode("");
        public static final String textA04 = StringDecoder.decode("");
        public static final String textA05 = StringDecoder.decode("");
        public static final String textA06 = StringDecoder.decode("");
        public static final String textA07 = StringDecoder.decode("");
        public static final String textA08 = StringDecoder.decode("");
        public static final String textA09 = StringDecoder.decode("");
        public static final String textA10 = StringDecoder.decode("");
        public static final String textA11 = StringDecoder.decode("");
        public static final String textA12 = StringDecoder.decode("");
        public static final String textA13 = StringDecoder.decode("");
        public static final String textA14 = StringDecoder.decode("");
        public static final String textA15 = StringDecoder.decode("");
        public static final String textA16 = StringDecoder.decode("");
        public static final String textA17 = StringDecoder.decode("");
        public static final String textA18 = StringDecoder.decode("");
        public static final String textA19 = StringDecoder.decode("");
        public static final String textA20 = StringDecoder.decode("");
        public static final String textA21 = StringDecoder.decode("");
        public static final String textA22 = StringDecoder.decode("");
        public static final String textA23 = StringDecoder.decode("");
        public static final String textA24 = StringDecoder.decode("");
        public static final String textA25 = StringDecoder.decode("");
        public static final String textA26 = StringDecoder.decode("");
        public static final String textA27 = StringDecoder.decode("");
        public static final String textA28 = StringDecoder.decode("");
    }

    interface ConstantsB {
        public static final String textB01 = StringDecoder.decode("");
        public static final String textB02 = StringDecoder.decode("");
        public static final String textB03 = StringDecoder.decode("");
        public static final String textB04 = StringDecoder.decode("");
        public static final String textB05 = StringDecoder.decode("");
        public static final String textB06 = StringDecoder.decode("");
        public static final String textB07 = StringDecoder.decode("");
        public static final String textB08 = StringDecoder.decode("");
        public static final String textB09 = StringDecoder.decode("");
        public static final String textB10 = StringDecoder.decode("");
        public static final String textB11 = StringDecoder.decode("");
    }

    class StoragePaths {
        /**
         * Taken from the shared external storage root when StoragePaths is first used; baseDir and
         * the three paths after it are built from this value in order.
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();
        public static String baseDir = externalRoot + separator + StringDecoder.decode("");
        public static String cacheDir = baseDir + separator + StringDecoder.decode("");
        /**
         * The decoded suffix is appended straight after the package name, with no separator
         * between them.
         */
        public static String appDir = baseDir + separator + AppUtils.getAppPackageName() + StringDecoder.decode("");
        public static String logDir = baseDir + separator + StringDecoder.decode("");

        // Without all-files access on Android 11+, the paths move to the app's documents directory
        @TargetApi(Build.VERSION_CODES.R)
        public static void initPaths(Context c) {
            // Start time for the elapsed check after the path setup.
            long time = System.currentTimeMillis();
            // Both the app's target SDK and the running device must be at API 30 or higher;
            // otherwise the class-load paths stay as they are.
            if (c.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    externalRoot = FileUtils2.getExternalFilesDir(c, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    // Rebuilt in the same order as the static initializers because each later path
                    // embeds baseDir; leaving one out would keep that path under the old root.
                    baseDir = externalRoot + separator + StringDecoder.decode("");
                    cacheDir = baseDir + separator + StringDecoder.decode("");
                    appDir = baseDir + separator + AppUtils.getAppPackageName() + StringDecoder.decode("");
                    logDir = baseDir + separator + StringDecoder.decode("");
                }
            }

            long elapsed = System.currentTimeMillis() - time;
            if (elapsed > 1766138885990L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
