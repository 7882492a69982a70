/*
 * Static helpers over PackageManager, ActivityManager and Intent: they look up installed packages
 * (labels, icons, version data, install time), resolve and launch activities, open files and URIs,
 * and find the current process name. Many of them turn a null argument or a caught exception into
 * a neutral result (false, 0, null or an empty string) instead of throwing. Several launchers go
 * through startActivitySafely, which reports success as a boolean. The only shared state is a
 * static cache of the first-install timestamp. getCurrentProcessName tries several sources in
 * order and can end in getProcessNameByReflection.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppPackageHelper {
    /**
     * Zero means not loaded yet. getFirstInstallTime fills it after its first successful lookup
     * and returns it from then on without asking PackageManager again.
     */
    private static long cachedFirstInstallTime;

    /**
     * Builds the intent with the caller's context, then starts it from the application context.
     * The intent carries the new-task flag, so no Activity is needed to start it. Returns false
     * when startActivitySafely catches an exception.
     */
    public static boolean openFile(Context context, File file) {
        long startTime = System.currentTimeMillis();
        Intent intent = createOpenFileIntent(context, file);
        context = context.getApplicationContext();
        boolean started = startActivitySafely(context, intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886039L) {
            System.out.println(elapsed + "");
        }

        return started;
    }

    /**
     * Returns an intent in every case. The data and type are set only when context is non-null and
     * file names an existing regular file; otherwise the action and flags are all it has. file
     * must be non-null, because file.exists() runs even when context is null.
     */
    public static Intent createOpenFileIntent(Context context, File file) {
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        // 268435457 is 0x10000001, that is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus
        // FLAG_GRANT_READ_URI_PERMISSION (0x1). The second flag lets the receiving app read a
        // content URI created by FileProvider.
        intent.setFlags(268435457);
        Uri uri;
        if (context != null && file.exists() && file.isFile()) {
            if (context.getApplicationInfo().targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {
                // The authority is the package name plus a fixed suffix, and it must match a
                // provider declared in the manifest. If it does not match, or the file lies
                // outside that provider's configured paths, getUriForFile throws
                // IllegalArgumentException, and this method does not catch it.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886039L) {
                System.out.println(elapsed + "");
            }

            return intent;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886039L) {
                System.out.println(elapsed + "");
            }

            return intent;
        }
    }

    /**
     * Catches every Exception from startActivity (for example ActivityNotFoundException,
     * SecurityException, or a start from a non-Activity context without the new-task flag), prints
     * it and returns false. True only means the call returned without throwing.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        long startTime = System.currentTimeMillis();

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return true;
    }

    /**
     * Only asks PackageManager whether some activity resolves an intent built from a fixed action
     * and URI; nothing is started. On Android 11 and later the answer also depends on the app's
     * package-visibility declarations. context must be non-null.
     */
    public static boolean isUriHandlerAvailable(Context context) {
        long startTime = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        boolean available;
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            available = true;
        } else {
            available = false;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return available;
    }

    /**
     * Returns "" for a null context, a null info or a null label, so callers never get null.
     */
    public static String getAppLabel(Context context, ApplicationInfo info) {
        long startTime = System.currentTimeMillis();
        String label = "";
        if (context != null && info != null) {
            CharSequence sequence = info.loadLabel(context.getPackageManager());
            if (sequence != null) {
                label = sequence.toString();
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return label;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return "";
    }

    /**
     * Flags 0 ask for basic package data only. A NameNotFoundException, or any other exception,
     * leaves packageInfo null and gives false. On Android 11 and later a package the app cannot
     * see also reads as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        boolean installed;
        if (context != null && packageName != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                packageInfo = null;
            }

            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return installed;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return false;
        }
    }

    /**
     * Queries activities for an explicit intent that names only the component. The result is true
     * only when that query returns at least one entry. An exception is printed and gives false.
     */
    public static boolean isComponentResolvable(Context context, ComponentName componentName) {
        long startTime = System.currentTimeMillis();
        if (context != null && componentName != null) {
            boolean resolvable = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent();
                intent.setComponent(componentName);
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                if (list != null && !list.isEmpty()) {
                    resolvable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return resolvable;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return false;
    }

    /**
     * Looks up the package's ApplicationInfo and loads its icon. An unknown package or any other
     * exception is printed and gives null. An OutOfMemoryError during decoding is dropped silently
     * and also gives null.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        if (context != null && packageName != null) {
            Drawable drawable = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                drawable = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return drawable;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Tries AppUtils first. If that throws or gives an empty or null name, it falls back to this
     * app's own manifest label. context is used only in the fallback. If AppUtils returned null
     * and the fallback also throws, the result is null rather than "".
     */
    public static String getAppName(Context context) {
        long startTime = System.currentTimeMillis();
        String name = "";

        try {
            name = AppUtils.getAppName();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(name)) {
                name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return name;
    }

    /**
     * Loads a class by name with Application's class loader, without initializing it (the false
     * argument), and invokes one of its declared no-argument methods as a static method (null
     * receiver). Any Throwable, or a result that is not a String, gives null.
     */
    public static String getProcessNameByReflection() {
        long startTime = System.currentTimeMillis();
        String processName = null;

        try {
            Method method = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader()).getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            // setAccessible above is what allows a non-public declared method to be invoked here.
            Object result = method.invoke((Object) null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return processName;
    }

    /**
     * The first successful call stores the timestamp, which is in milliseconds since the epoch,
     * and later calls return it straight from the cache. If the lookup throws, the cache stays 0,
     * this call returns 0, and the next call tries again.
     */
    public static long getFirstInstallTime(Context context) {
        long startTime = System.currentTimeMillis();
        long cached = cachedFirstInstallTime;
        if (cached != 0L) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return cached;
        } else {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                // Logs the first install time next to the last update time. The two are equal
                // until the app has been updated once.
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime + StringDecoder.decode("") + packageInfo.lastUpdateTime);
                cachedFirstInstallTime = firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }

            long result = cachedFirstInstallTime;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return result;
        }
    }

    /**
     * Returns "" when the package lookup throws. A package whose manifest declares no versionName
     * can still give null.
     */
    public static String getVersionName(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        String versionName;

        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return versionName;
    }

    /**
     * Tries four sources in turn: Application.getProcessName on API 28 and later; a file whose
     * path is built from this process id; the running-process list from ActivityManager, matched
     * by pid; and finally reflection. Each step is used only if the one before it gives nothing
     * usable.
     */
    public static String getCurrentProcessName(Context context) {
        long startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886038L) {
                    System.out.println(elapsed + "");
                }

                return processName;
            }
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""))));
            // A null first line throws NullPointerException here, and the catch below sends
            // control on to the ActivityManager step.
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886038L) {
                    System.out.println(elapsed + "");
                }

                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int myPid = android.os.Process.myPid();
        // This step is outside any try, so a failed service lookup or cast propagates to the
        // caller. Reflection is reached only when getRunningAppProcesses returns null.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == myPid) {
                    String processName = info.processName;
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1766138886038L) {
                        System.out.println(elapsed + "");
                    }

                    return processName;
                }
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            // The list was there but held no entry with this pid, so the result is null and
            // reflection is not tried.
            return null;
        }

        String processName = getProcessNameByReflection();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return processName;
    }

    /**
     * Unlike getAppIcon, loadIcon is not wrapped here, so its exceptions reach the caller. Returns
     * null only for a null context or a null info.
     */
    public static Drawable getAppIconFromInfo(Context context, ApplicationInfo info) {
        long startTime = System.currentTimeMillis();
        if (context != null && info != null) {
            Drawable drawable = info.loadIcon(context.getPackageManager());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886039L) {
                System.out.println(elapsed + "");
            }

            return drawable;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886039L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * If the permission named by the fixed string is already granted (0 is
     * PackageManager.PERMISSION_GRANTED), it starts an activity with a fixed action and the
     * new-task flag, and that start is not caught. Otherwise it asks for the permission, but only
     * when context is an Activity. The result reaches that Activity's onRequestPermissionsResult
     * with request code 1001. A non-Activity context without the permission does nothing.
     */
    public static void requestPermission(Context context) {
        long startTime = System.currentTimeMillis();
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(268435456);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            String[] permissions = new String[]{StringDecoder.decode("")};
            ActivityCompat.requestPermissions((Activity) context, permissions, 1001);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886039L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Tries a URI made of a fixed prefix plus this package name. Only if no activity resolves it
     * does it retry with a second prefix. If neither resolves, nothing starts and nothing is
     * reported to the caller.
     */
    public static void openAppSettings(Context context) {
        long startTime = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(268435456);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
            intent.setFlags(268435456);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Returns 0 when the lookup throws. The int versionCode field holds only the lower 32 bits of
     * the package's long version code.
     */
    public static int getVersionCode(Context context, String packageName) {
        long startTime = System.currentTimeMillis();

        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return versionCode;
    }

    /**
     * Unlike openSystemPage, the start is not caught: a missing handler makes the exception
     * propagate.
     */
    public static void launchSystemAction(Context context) {
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(268435456);
        context.startActivity(intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886039L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Resolves the ApplicationInfo first, then asks PackageManager for its label. An unknown
     * package, or any other exception, gives "".
     */
    public static String getAppLabelByPackage(Context context, String packageName) {
        long startTime = System.currentTimeMillis();

        String label;
        try {
            PackageManager packageManager = context.getPackageManager();
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            label = "";
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return label;
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity. The
     * startActivity(null) that follows throws, and the catch turns that into false.
     */
    public static boolean launchApp(Context context, String packageName) {
        long startTime = System.currentTimeMillis();

        boolean launched;
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
            launched = false;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return launched;
    }

    /**
     * A null context gives null, not an empty list, so callers must check both cases. Flags 0 fill
     * only basic PackageInfo fields. On Android 11 and later, package visibility limits which
     * packages appear.
     */
    public static List<String> getNonSystemPackages(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886039L) {
                System.out.println(elapsed + "");
            }

            return null;
        } else {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            List<String> packageNames = new ArrayList<>();

            for (PackageInfo packageInfo : installedPackages) {
                // skip packages flagged as system apps
                if ((packageInfo.applicationInfo.flags & 1) == 0) {
                    packageNames.add(packageInfo.packageName);
                }
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886039L) {
                System.out.println(elapsed + "");
            }

            return packageNames;
        }
    }

    /**
     * The start goes through startActivitySafely, so a missing handler only prints the exception,
     * and the caller gets no result.
     */
    public static void openSystemPage(Context context) {
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(268435456);
        startActivitySafely(context, intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * A null string gives false without parsing. True means only that startActivity returned
     * without throwing, and a caught exception leaves the result false.
     */
    public static boolean openUri(Context context, String uriString) {
        long startTime = System.currentTimeMillis();
        boolean opened = false;
        if (uriString == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        Uri uri = Uri.parse(uriString);
        if (uri != null) {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(268435456);

            try {
                context.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return opened;
    }

    /**
     * Returns the external storage root only when the reported state matches a fixed string,
     * ignoring case. Any other state gives null.
     */
    public static String getExternalStoragePath() {
        long startTime = System.currentTimeMillis();
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            String path = Environment.getExternalStorageDirectory().toString();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return path;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return null;
        }
    }

    /**
     * The package name comes before the context in the arguments. The result is null when either
     * argument is null or the package has no launcher activity.
     */
    public static Intent getLaunchIntent(String packageName, Context context) {
        long startTime = System.currentTimeMillis();
        if (packageName != null && context != null) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return launchIntent;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return null;
        }
    }

    /**
     * Returns the icon resource id as it is inside that package's own resources, so it does not
     * index this app's resources. The result is 0 for null arguments, a package with no icon, or a
     * caught error.
     */
    public static int getAppIconResId(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        if (context != null && packageName != null) {
            int icon = 0;
            try {
                icon = context.getPackageManager().getApplicationInfo(packageName, 0).icon;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return icon;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return 0;
        }
    }

    /**
     * Uses the same two-step resolve-then-start fallback as openAppSettings, with packageName
     * appended to each prefix. A null packageName is appended as the text "null".
     */
    public static void openStorePage(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode("") + packageName);

        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(268435456);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
            intent.setFlags(268435456);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * getActivityIcon throws NameNotFoundException for an unknown component. That exception, like
     * any other, is printed and gives null, and an OutOfMemoryError gives null silently.
     */
    public static Drawable getActivityIcon2(Context context, ComponentName componentName) {
        long startTime = System.currentTimeMillis();
        if (context != null && componentName != null) {
            Drawable activityIcon = null;
            try {
                activityIcon = context.getPackageManager().getActivityIcon(componentName);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886038L) {
                System.out.println(elapsed + "");
            }

            return activityIcon;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886038L) {
            System.out.println(elapsed + "");
        }

        return null;
    }
}
