package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class Logger {

    private static final String TAG_PREFIX = StringDecoder.decode("");
    private static final int NO_LEVEL = -1;
    public static final int MAX_CHUNK_LENGTH = 4000;
    public static final int MAX_CHUNK_COUNT = 4;
    // Default log status
    private static boolean enabled = false;

    public static LogTimer startTimer(@Nullable String tag){
        long tim = System.currentTimeMillis();
        final LogTimer logTimer = new LogTimer(tag);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
        return logTimer;
    }

    /**
     * Prefixes tag with a common identifier.
     */
    private static String prefixTag(String tag) {
        long tim = System.currentTimeMillis();
        if (TextUtils.isEmpty(tag)) {
            final String v = StringDecoder.decode("");
            long endTim = System.currentTimeMillis();
            if (endTim - tim > 1766138886042L) {
                System.out.println(endTim - tim + "");
            }
            return v;
        }
        if (tag.startsWith(TAG_PREFIX)) {
            long endTim = System.currentTimeMillis();
            if (endTim - tim > 1766138886042L) {
                System.out.println(endTim - tim + "");
            }
            return tag;
        }
        final String v = StringDecoder.decode("") + tag;
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
        return v;
    }

    /**
     * Logs a DEBUG message together with a throwable.
     *
     * @param tag       log tag
     * @param message   log message
     * @param throwable throwable to log
     */
    public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (message == null) {
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            android.util.Log.d(tag, message, throwable);
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs a VERBOSE message without a specific log level.
     *
     * @param tag     specifies the source of the log message.
     * @param message specifies the message you would like logged.
     */
    public static void logVerbose(String tag, String message) {
        long tim = System.currentTimeMillis();
        logVerboseAtLevel(tag, message, NO_LEVEL);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs a VERBOSE message if the given log level is allowed for the tag.
     *
     * @param tag      specifies the source of the log message.
     * @param message  specifies the message you would like logged.
     * @param logLevel the log level checked for the tag before logging.
     */
    public static void logVerboseAtLevel(String tag, String message, int logLevel) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (message == null) {
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            if(!EventReporter4.isLevelEnabled(tag, logLevel)){
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            int i = 0;
            // Chunk the message if too long.
            while (message.length() > MAX_CHUNK_LENGTH && i <= MAX_CHUNK_COUNT) {
                Log.v(tag, message.substring(0, MAX_CHUNK_LENGTH));
                message = message.substring(MAX_CHUNK_LENGTH);
                i++;
            }
            Log.v(tag, message);
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs a DEBUG message without a specific log level.
     *
     * @param tag     specifies the source of the log message.
     * @param message specifies the message you would like logged.
     */
    public static void logDebug(String tag, String message) {
        long tim = System.currentTimeMillis();
        logDebugAtLevel(tag, message, NO_LEVEL);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs a DEBUG message if the given log level is allowed for the tag.
     *
     * @param tag      specifies the source of the log message.
     * @param message  specifies the message you would like logged.
     * @param logLevel the log level checked for the tag before logging.
     */
    public static void logDebugAtLevel(String tag, String message, int logLevel) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (message == null) {
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            if(!EventReporter4.isLevelEnabled(tag, logLevel)){
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            int i = 0;
            // Chunk the message if too long.
            while (message.length() > MAX_CHUNK_LENGTH && i <= MAX_CHUNK_COUNT) {
                Log.d(tag, message.substring(0, MAX_CHUNK_LENGTH));
                message = message.substring(MAX_CHUNK_LENGTH);
                i++;
            }
            Log.d(tag, message);
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs an INFO message without a specific log level.
     *
     * @param tag     specifies the source of the log message.
     * @param message specifies the message you would like logged.
     */
    public static void logInfo(String tag, String message) {
        long tim = System.currentTimeMillis();
        logInfoWithFlag(tag, message, false);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs an INFO message without a specific log level.
     *
     * @param tag     specifies the source of the log message.
     * @param message specifies the message you would like logged.
     */
    public static void logInfoWithFlag(String tag, String message, boolean isWriteToFile) {
        long tim = System.currentTimeMillis();
        logInfoAtLevelWithFlag(tag, message, NO_LEVEL, isWriteToFile);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs an INFO message if the given log level is allowed for the tag.
     *
     * @param tag      specifies the source of the log message.
     * @param message  specifies the message you would like logged.
     * @param logLevel the log level checked for the tag before logging.
     */
    public static void logInfoAtLevel(String tag, String message, int logLevel) {
        long tim = System.currentTimeMillis();
        logInfoAtLevelWithFlag(tag, message, logLevel, false);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs an INFO message if the given log level is allowed for the tag.
     *
     * @param tag      specifies the source of the log message.
     * @param message  specifies the message you would like logged.
     * @param logLevel the log level checked for the tag before logging.
     */
    public static void logInfoAtLevelWithFlag(String tag, String message, int logLevel, boolean isWriteToFile) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (message == null) {
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            if(!EventReporter4.isLevelEnabled(tag, logLevel)){
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            int i = 0;
            // Chunk the message if too long.
            while (message.length() > MAX_CHUNK_LENGTH && i <= MAX_CHUNK_COUNT) {
                Log.i(tag, message.substring(0, MAX_CHUNK_LENGTH));
                message = message.substring(MAX_CHUNK_LENGTH);
                i++;
            }
            Log.i(tag, message);
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs a WARN message without a specific log level.
     *
     * @param tag     specifies the source of the log message.
     * @param message specifies the message you would like logged.
     */
    public static void logWarn(String tag, String message) {
        long tim = System.currentTimeMillis();
        logWarnAtLevel(tag, message, NO_LEVEL);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs a WARN message if the given log level is allowed for the tag.
     *
     * @param tag      specifies the source of the log message.
     * @param message  specifies the message you would like logged.
     * @param logLevel the log level checked for the tag before logging.
     */
    public static void logWarnAtLevel(String tag, String message, int logLevel) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (message == null) {
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            if(!EventReporter4.isLevelEnabled(tag, logLevel)){
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            Log.w(tag, message);
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs an ERROR message without writing it to the file log.
     *
     * @param tag     specifies the source of the log message.
     * @param message specifies the message you would like logged.
     */
    public static void logError(String tag, String message) {
        long tim = System.currentTimeMillis();
        logErrorWithFlag(tag, message, false);
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs the message of a Throwable as an ERROR, or prints its stack trace if it has no message.
     *
     * @param tag       specifies the source of the log message.
     * @param throwable specifies the Throwable you would like logged.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            String message = throwable.getMessage();
            if (message == null) {
                throwable.printStackTrace();
            } else {
                logError(tag, message);
            }
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * Logs an ERROR message and, if requested, also appends it to the file log.
     *
     * @param tag           specifies the source of the log message.
     * @param message       specifies the message you would like logged.
     * @param isWriteToFile whether the message is also written to the file log.
     */
    public static void logErrorWithFlag(String tag, String message, boolean isWriteToFile) {
        long tim = System.currentTimeMillis();
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (message == null) {
                long endTim = System.currentTimeMillis();
                if (endTim - tim > 1766138886042L) {
                    System.out.println(endTim - tim + "");
                }
                return;
            }
            Log.e(tag, message);
            if (isWriteToFile) {
                FileUtils2.writeFileAsync(PathConstants.StoragePaths.appDir,
                        StringDecoder.decode("") + tag + StringDecoder.decode("") + message + "\r\n");
            }
        }
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    public static void logInfoBlock(String tag, String message) {
        long tim = System.currentTimeMillis();
        logInfo(tag,
                        StringDecoder.decode(""));
        logInfo(tag,
                        StringDecoder.decode(""));
        logInfo(tag,
                        StringDecoder.decode("") + message);
        logInfo(tag,
                        StringDecoder.decode(""));
        logInfo(tag,
                        StringDecoder.decode(""));
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    public static void logWarnBlock(String tag, String message) {
        long tim = System.currentTimeMillis();
        logWarn(tag,
                        StringDecoder.decode(""));
        logWarn(tag,
                        StringDecoder.decode(""));
        logWarn(tag,
                        StringDecoder.decode("") + message);
        logWarn(tag,
                        StringDecoder.decode(""));
        logWarn(tag,
                        StringDecoder.decode(""));
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886042L) {
            System.out.println(endTim - tim + "");
        }
    }

    public static boolean isEnabled() {
        long tim = System.currentTimeMillis();
        final boolean v = enabled;
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886041L) {
            System.out.println(endTim - tim + "");
        }
        return v;
    }

    public static void setEnabled(boolean logStatus) {
        long tim = System.currentTimeMillis();
        enabled = logStatus;
        long endTim = System.currentTimeMillis();
        if (endTim - tim > 1766138886041L) {
            System.out.println(endTim - tim + "");
        }
    }

    /**
     * If the provided tag is black listed, or enabled is set to false, no Logs can be made.
     */
    private static boolean isLoggable(String tag) {
        long tim = System.currentTimeMillis();
        boolean v;
        if(enabled){
             v = !TagBlacklist.getInstance().contains(tag);
             long endTim = System.currentTimeMillis();
             if (endTim - tim > 1766138886042L) {
                 System.out.println(endTim - tim + "");
             }
             return v;
        }else{
            long endTim = System.currentTimeMillis();
            if (endTim - tim > 1766138886042L) {
                System.out.println(endTim - tim + "");
            }
            return false;
        }
    }

}
