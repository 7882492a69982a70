/*
 * Wraps Android logging for the file downloader. Each public level method sends its message to
 * printLog, which drops messages below WARN unless the static debug flag is set. printLog formats
 * the message with FileDownloadUtils.formatString and tags it with a fixed prefix plus a simple
 * class name. Only the error overload that takes a Throwable passes it through.
 */
package unnamed;

import android.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class FileDownloadLogger {
    /**
     * This flag is shared by all callers and false by default, so INFO, DEBUG and VERBOSE output
     * stays hidden until it is set.
     */
    public static boolean debug;

    private static final String tagPrefix = "FileDownloader.";

    private static void logWithLevel(
            int priority,
            Object obj,
            String format,
            Object... e) {
        printLog(priority, obj, null, format, e);
    }

    public static void info(Object obj,
                            String format,
                            Object... e) {
        logWithLevel(Log.INFO, obj, format, e);
    }

    public static void verbose(
            Object obj,
            String format,
            Object... e) {
        logWithLevel(Log.VERBOSE, obj, format, e);
    }

    public static void debug(Object obj, String format, Object... e) {
        logWithLevel(Log.DEBUG, obj, format, e);
    }

    /**
     * A Class argument names itself and any other object names its runtime class, so passing
     * FileDownloadLogger.class gives the tag FileDownloader.FileDownloadLogger. obj must not be
     * null, because getClass would throw.
     */
    private static String buildTag(Object obj) {
        Class<?> cls;
        if (obj instanceof Class) {
            cls = (Class) obj;
        } else {
            cls = obj.getClass();
        }
        return tagPrefix + cls.getSimpleName();
    }

    public static void error(
            Object obj,
            String format,
            Object... e) {
        logWithLevel(Log.ERROR, obj, format, e);
    }

    public static void error(
            Object obj,
            Throwable t,
            String format,
            Object... e) {
        printLog(Log.ERROR, obj, t, format, e);
    }

    public static void warn(
            Object obj,
            String format,
            Object... e) {
        logWithLevel(Log.WARN, obj, format, e);
    }

    // Below WARN, messages are only printed when debug is enabled
    private static void printLog(
            int priority,
            Object obj,
            Throwable t,
            String format,
            Object... e) {
        if (priority < Log.WARN && !debug) {
            return;
        }
        // Formatting happens only after the level check, so suppressed messages never build their
        // string.
        Log.println(priority, buildTag(obj), FileDownloadUtils.formatString(format, e));
        if (t != null) {
            // The stack trace goes to standard error, not through Log, so it carries no tag or
            // priority.
            t.printStackTrace();
        }
    }
}
