/*
 * Builds diagnostic log lines about ad loading, error codes, switch state, device setup, loader
 * choice and server responses, and passes them to Logger at info or error level. Every public
 * method first checks AppSdk.isConfigEnabled() and returns without logging when it is false.
 * Messages are built by joining StringDecoder.decode results with values from the caller. The only
 * shared state is the static reportedAds set, which reportAdOnce uses to log each context key at
 * most once while the set holds it. reportDeviceInfo also schedules two delayed follow-up checks
 * through TaskExecutor.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

public class AdReporter2 {

    /* id记录 */
    public static HashSet<String> reportedAds;

    /* 广告加载上报 */
    public static void reportAdEvent(String adPosition, String reportType) {
        // Start time for an elapsed-time check that runs before every return; every method below
        // repeats this pattern unchanged.
        long startTime = System.currentTimeMillis();
        // Gate shared by every method: when the SDK config is disabled nothing is logged, but the
        // elapsed check still runs before the early return.
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            // The elapsed milliseconds are printed only when they exceed this fixed constant;
            // otherwise the check does nothing.
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The message starts with the ad position between decoded fragments; adPosition is joined
        // by string concatenation, so a null position appears as the text null.
        String reportInfo = StringDecoder.decode("") + adPosition + StringDecoder.decode("");
        //查询广告位配置
        PositionConfigBean positionConfig = AdConfigManager.findPositionConfig(adPosition);
        // The strategy ID is added only when a config exists for the position, so an unknown
        // position still produces a log line, just without it.
        if (positionConfig != null) {
            //广告配置id
            reportInfo = reportInfo + StringDecoder.decode("") + positionConfig.getStgId();
        }
        // reportType must be non-null: it is joined here and then searched with contains, which
        // would throw a NullPointerException on null.
        reportInfo = reportInfo + StringDecoder.decode("") + reportType;
        // The chain tests the report type against decoded markers in order and appends at most one
        // suffix. The first matching group wins, and a type that matches none gets no suffix.
        if (reportType.contains(StringDecoder.decode(""))) {
            reportInfo = reportInfo + StringDecoder.decode("");
        } else if (reportType.contains(StringDecoder.decode("")) || reportType.contains(StringDecoder.decode(""))
                || reportType.contains(StringDecoder.decode(""))) {
            reportInfo = reportInfo + StringDecoder.decode("");
        } else if (reportType.contains(StringDecoder.decode("")) || reportType.contains(StringDecoder.decode(""))) {
            reportInfo = reportInfo + StringDecoder.decode("");
        } else if (reportType.contains(StringDecoder.decode(""))) {
            reportInfo = reportInfo + StringDecoder.decode("");
        }
        // Logged at info level whatever the report type matched.
        Logger.logInfo(StringDecoder.decode(""), reportInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 上报一次性广告 */
    public static void reportAdOnce(AdContext context) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Created lazily on the first call that passes the gate, so it stays null while reporting
        // is disabled.
        if (reportedAds == null) {
            reportedAds = new HashSet<String>();
        }
        // A null context logs nothing and leaves the set unchanged.
        if (context != null) {
            // Deduplicates by key: a second call with the same key returns before logging. Keys
            // are never removed in this class, so each key is reported once per lifetime of the
            // set.
            if (reportedAds.contains(context.getKey())) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892391L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // The key is recorded before the info lookup and the log call, so if either throws,
            // the key still counts as reported and later calls skip it.
            reportedAds.add(context.getKey());
            // The value at the end of the message is the ad info ID when AdInfoHolder has an entry
            // for the key, otherwise the context's channel.
            AdInfoHolder.AdInfo adInfo = AdInfoHolder.getInfo(context.getKey());
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + context.getKey() + StringDecoder.decode("")
                    + (adInfo != null ? adInfo.getId() : context.getChannel()));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportBidInfo(String title, AdError2 error) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The error message and code are appended only when an error is passed; a null error
        // leaves just the title part. A null title appears as the text null.
        String message = StringDecoder.decode("") + title + StringDecoder.decode("") + (error != null ? (StringDecoder.decode("") + error.getMessage() + StringDecoder.decode("") + error.getCode()) : "");
        Logger.logInfo(StringDecoder.decode(""), message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 错误码 */
    public static void reportErrorCode(int code, String errMsg, boolean isError, boolean isReal) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The flag stays empty for any code other than 5, 6, 7, 10, 10029 and 10030, so those
        // messages carry only the raw code.
        String errorCodeFlag = "";
        if (5 == code) {
            errorCodeFlag = StringDecoder.decode("");
        } else if (6 == code) {
            errorCodeFlag = StringDecoder.decode("");
        } else if (7 == code) {
            errorCodeFlag = StringDecoder.decode("");
        } else if (10 == code) {
            errorCodeFlag = StringDecoder.decode("");
        } else if (10029 == code) {
            errorCodeFlag = StringDecoder.decode("");
        } else if (10030 == code) {
            errorCodeFlag = StringDecoder.decode("");
        }
        // Level choice: isError true always logs an error and ignores isReal; otherwise isReal
        // picks the level. For example, (false, true) logs info and (false, false) logs an error.
        if (isError) {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + code + errorCodeFlag + StringDecoder.decode("") + errMsg + StringDecoder.decode(""));
        } else {
            if (isReal) {
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + code + errorCodeFlag + StringDecoder.decode("") + errMsg + StringDecoder.decode(""));
            } else {
                Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + code + errorCodeFlag + StringDecoder.decode("") + errMsg + StringDecoder.decode(""));
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 开关状态 */
    public static void reportSwitchState(boolean isOpen) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Open logs info with the version from AppSdk's extra params; closed logs an error that
        // carries no caller data.
        if (isOpen) {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + AppSdk.getExtraParams().getVersionInfo());
        } else {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 设备信息 */
    public static void reportDeviceInfo(AdConfig4 config) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A null config returns after the gate without logging anything, not even the header line
        // below.
        if (config == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        StringBuilder info = new StringBuilder();
        // The first line reports the ad type and test mode. It is info only when the ad type value
        // is 1 and test mode is off; any other mix gets an extra suffix and error level. For
        // example, type 1 with test mode on logs an error.
        info.append(StringDecoder.decode("")).append(StringDecoder.decode(config.getAdTypeValue() == 1 ? "" : "")).append(StringDecoder.decode(config.isTestMode() ? "" : ""));
        if (config.getAdTypeValue() == 1 && !config.isTestMode()) {
            Logger.logInfo(StringDecoder.decode(""), info.toString());
        } else {
            info.append(StringDecoder.decode(""));
            Logger.logError(StringDecoder.decode(""), info.toString());
        }
        // The builder is replaced rather than cleared, so the channel line holds none of the
        // earlier text.
        String channel = AppSdk.getChannel();
        info = new StringBuilder();
        // The app ID and channel are always included; one more fragment is appended unless the
        // channel equals a decoded value. equals is called on the decoded string, so a null
        // channel does not throw here.
        String channelTitle = StringDecoder.decode("") + config.getAppId() + StringDecoder.decode("") + channel + (StringDecoder.decode("").equals(channel) ? "" : StringDecoder.decode(""));
        info.append(channelTitle);

        Logger.logInfo(StringDecoder.decode(""), info.toString());

        // Debug flag line, always info whatever the flag's value.
        info = new StringBuilder()
                .append(StringDecoder.decode("")).append(StringDecoder.decode(config.isDebug() ? "" : ""));
        Logger.logInfo(StringDecoder.decode(""), info.toString());

        // Device ID is compared with the Android ID: a mismatch logs an error showing both, a
        // match logs info with one. titleId must be non-null or equals throws.
        String titleId = AppSdk.getDeviceId(AppSdk.getAppContext());
        String androidId = DeviceInfo2.getAndroidId(AppSdk.getAppContext());
        if (!titleId.equals(androidId)) {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + titleId + StringDecoder.decode("") + androidId + StringDecoder.decode(""));
        } else {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + titleId);
        }
        // The tags line is written only when the config has at least one tag; every tag, including
        // the last, is followed by a decoded separator.
        if (AppSdk.getConfig().getTags() != null && AppSdk.getConfig().getTags().length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String tag : AppSdk.getConfig().getTags()) {
                sb.append(tag).append(StringDecoder.decode(""));
            }
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + sb.toString());
        }

        // Checked 5000 ms later on TaskExecutor: an error is logged only if StandardCheckManager
        // reports slot 0 disabled at that moment. Each call that reaches this point schedules its
        // own check, so repeated calls give repeated checks.
        TaskExecutor.schedule(() -> {
            long taskStart = System.currentTimeMillis();
            if (!StandardCheckManager.isEnabled(0)) {
                Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long taskElapsed = System.currentTimeMillis() - taskStart;
            if (taskElapsed > 1766138892391L) {
                System.out.println(taskElapsed + "");
            }
        }, 5000L);
        // Checked 60000 ms later: an error is logged only if the preload manager is not fetching
        // config at that moment; the result is never fed back to the caller.
        TaskExecutor.schedule(() -> {
            long taskStart = System.currentTimeMillis();
            if (!AdPreloadManager.getInstance().isConfigFetching()) {
                Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long taskElapsed = System.currentTimeMillis() - taskStart;
            if (taskElapsed > 1766138892391L) {
                System.out.println(taskElapsed + "");
            }
        }, 60000L);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 上报日志信息 */
    public static void reportMessage(String msg) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Message is wrapped in decoded fragments and logged at info; a null msg appears as the
        // text null.
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + msg + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportStart() {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Fixed info line with no caller data.
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 上报标记值 */
    public static void reportFlag(String flag, boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Same text layout for both outcomes; only the level differs, info on success and error on
        // failure.
        if (isSuccess) {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + flag + StringDecoder.decode(""));
        } else {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + flag + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 广告日志上报 */
    public static void reportAdInfo(ApiResponse response, String msg) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A null or empty message is skipped. The response is logged on its own line, so one call
        // yields zero, one or two lines.
        if (!TextUtils.isEmpty(msg)) {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + msg);
        }
        if (response != null) {
            // Reads code, message, requestId and timestamp directly from the response fields, in
            // that order.
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + response.code + StringDecoder.decode("") + response.message + StringDecoder.decode("") + response.requestId + StringDecoder.decode("") + response.timestamp);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    /* 加载器上报 */
    public static void reportLoader(String adPosition, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        String logMessage = StringDecoder.decode("") + adPosition + StringDecoder.decode("");
        // The loader name is appended only when both the loader and its ad source are non-null;
        // the source itself never appears in the message.
        if (loader != null && loader.getAdSource() != null) {
            logMessage += StringDecoder.decode("") + loader.getLoaderName();
        }
        Logger.logInfo(StringDecoder.decode(""), logMessage);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportPrivacy(boolean deviceIdReported) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Error only when the device ID was not reported and ConfigManager is disabled; if either
        // condition is true the info line is logged instead.
        if (deviceIdReported == false && !ConfigManager.isEnabled()) {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportNotice(String mark) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Single info line with the mark between decoded fragments; a null mark appears as null.
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + mark + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportCode(int code, String message) {
        long startTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892391L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        String sf = "";
        // Only codes 183004 and 183002 get a suffix; for 183002 its middle part depends on whether
        // the SDK config's ad type value is 1. Any other code logs just the code and message, and
        // every case logs at info level.
        switch (code) {
            case 183004:
            sf = StringDecoder.decode("");
            break;
            case 183002:
            sf = StringDecoder.decode("") + StringDecoder.decode(AppSdk.getConfig().getAdTypeValue() == 1 ? "" : "")
            + StringDecoder.decode("");
            break;
        }
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + code + StringDecoder.decode("") + message + sf);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892391L) {
            System.out.println(elapsed + "");
        }
    }

}
