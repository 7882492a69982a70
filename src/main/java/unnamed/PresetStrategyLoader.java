/*
 * Loads preset ad-position strategies for the current channel. load builds an asset name from the
 * channel and fileName and reads it with readAsset, which falls back to a file under the external
 * cache directory when AppSdk config is enabled. Non-empty bytes are parsed as an
 * AdPresetStrategyProto message into PositionItem objects. The outcome sets the flags on the
 * returned AdPositionConfig and is reported through logLoadStatus. With config enabled, a
 * background task then writes the items as JSON to the external cache directory through
 * StrategyCacheFiles, or deletes that file when there are no items.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PresetStrategyLoader {

    private static final String logTag = StringDecoder.decode("");
    /**
     * Public because load appends it to the channel to form the asset name.
     */
    public static final String fileName = StringDecoder.decode("");
    private static final boolean verbose = false;

    /**
     * Picks one of three messages: success, preset found but not usable, or nothing found. For
     * example, (true, false) logs a warning at level 1 and, with config enabled, also logs the
     * matching debug message as an error. Success logs only at info level.
     */
    public static void logLoadStatus(boolean hadCache, boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        String prefix = StringDecoder.decode("");

        String logMessage = prefix + (isSuccess
                        ? StringDecoder.decode("")
                        : (hadCache
                                ? StringDecoder.decode("")
                                : StringDecoder.decode("")));

        boolean useInfoLevel = isSuccess;
        if (useInfoLevel) {
            Logger.logInfo(logTag, logMessage);
        } else {
            // The warning level is 1 when preset data existed and 2 when none did.
            Logger.logWarnAtLevel(logTag, logMessage, hadCache ? 1 : 2);
        }

        if (!isSuccess) {
            String debugMessage = hadCache
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("");
            // The error log needs config enabled and a non-empty message; an empty decoded string
            // skips it.
            if (AppSdk.isConfigEnabled() && !TextUtils.isEmpty(debugMessage)) {
                Logger.logError(null, debugMessage);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
    }

    private void writeCache(AdPositionConfig config) {
        long startTime = System.currentTimeMillis();
        writeStrategyCache(config.items);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
    }

    /**
     * Runs on the TaskExecutor thread that load starts, so file I/O stays off the caller's thread.
     */
    @WorkerThread
    private void writeStrategyCache(List<AdPositionConfig.PositionItem> items) {
        long startTime = System.currentTimeMillis();
        // Null or empty items delete the cached file, so a failed or empty load leaves no stale
        // cache behind.
        if (items == null || items.size() <= 0) {
            StrategyCacheFiles.clear();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
            return;
        }

        // The callback only logs, with a different message depending on whether the written file
        // exists.
        StrategyCacheFiles.save(items, f -> {
            long callbackStart = System.currentTimeMillis();
            if (!f.exists()) {
                Logger.logDebug(logTag, StringDecoder.decode(""));
            } else {
                Logger.logDebug(logTag, StringDecoder.decode("") + f.getAbsoluteFile());
            }
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1766138892185L) System.out.println(callbackElapsed + "");
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
    }

    /**
     * Returns null, not an empty list, when parsing throws or the message holds zero entries; load
     * treats null as a failed preset. For example, three entries give three items in the same
     * order.
     */
    private List<AdPositionConfig.PositionItem> parseStrategies(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        List<AdPositionConfig.PositionItem> result = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData data;
        try {
            data = AdPresetStrategyProto.PresetStrategyData.parseFrom(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null || data.getDataCount() == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
            return null;
        }

        for (int i = 0; i < data.getDataCount(); i++) {
            AdPositionConfig.PositionItem bean = new AdPositionConfig.PositionItem();
            AdPresetStrategyProto.PersetStrategy protoData = data.getData(i);
            PositionConfigBean config = ResponseParser2.parsePositionConfig(protoData.getAdConfig());
            bean.positionConfig = config;
            bean.adIds = protoData.getAdPositionIdListList_2();
            bean.adPositionType = protoData.getAdPositionType();
            // The type name is set only on a non-null config; the item is still added with a null
            // positionConfig.
            if (config != null) {
                config.setAdPositionTypeName(protoData.getAdPositionTypeName());
            }
            result.add(bean);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        return result;
    }

    private static void logPositionItem(AdPositionConfig.PositionItem item) {
        long startTime = System.currentTimeMillis();
        Logger.logDebug(logTag, StringDecoder.decode("") + item);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
    }

    /**
     * Returns the full bytes of the asset, or of the fallback file, or null when neither could be
     * opened.
     */
    private byte[] readAsset(String name) {
        long startTime = System.currentTimeMillis();
        InputStream open = null;
        byte[] result;
        try {
            // An IOException leaves open as null, which sends control to the fallback path below.
            open = Utils.getApp().getAssets().open(name);
        } catch (IOException e) {
        }
        // The external-cache fallback is tried only when AppSdk config is enabled.
        if (AppSdk.isConfigEnabled() && open == null) {
            try {
                String path = AppSdk.getAppContext().getExternalCacheDir()
                        + StringDecoder.decode("") + name;
                Logger.logInfoAtLevel(
                        logTag,
                        StringDecoder.decode("") + path,
                        2
                );
                open = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The whole stream is copied into a byte array in memory.
        result = open != null
                ? ConvertUtils.input2OutputStream(open).toByteArray()
                : null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Always returns a config. Missing data gives items null, forceRefresh false, enabled false
     * and logLoadStatus(false, false). Data that fails to parse gives forceRefresh true, enabled
     * false and (true, false). Parsed data gives enabled true and (true, true).
     */
    @NonNull
    public AdPositionConfig load(Context context) {
        long startTime = System.currentTimeMillis();
        AdPositionConfig config = new AdPositionConfig();
        String key = AppSdk.getChannel() + fileName;
        byte[] data = readAsset(key);
        boolean presetUsing = data != null && data.length > 0;
        List<AdPositionConfig.PositionItem> items = presetUsing
                ? parseStrategies(data)
                : null;
        config.items = items;
        config.forceRefresh = presetUsing;
        config.enabled = config.items != null;
        if (items == null) {
            if (!presetUsing) {
                logLoadStatus(false, false);
            } else {
                logLoadStatus(true, false);
            }
        } else {
            logLoadStatus(true, true);
        }
        if (AppSdk.isConfigEnabled()) {
            // The task reads config.items when it runs, so it writes whatever that field holds at
            // that moment.
            TaskExecutor.execute(() -> writeCache(config));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        return config;
    }

    /**
     * Writes and deletes one JSON cache file named FILE_NAME in the app's external cache
     * directory.
     */
    public static final class StrategyCacheFiles {
        private static final String suffix = StringDecoder.decode("");

        /**
         * Computed once, when the class is first initialized, from the channel at that time.
         */
        public static final String FILE_NAME = AppSdk.getChannel() + StringDecoder.decode("");

        private StrategyCacheFiles() {
        }

        /**
         * Accepts a raw List and passes it on as a list of PositionItem.
         */
        public static void save(List params, ResultCallback2<File> callback) {
            long startTime = System.currentTimeMillis();
            writeToFile(params, callback);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        }

        private static void writeToFile(
                List<AdPositionConfig.PositionItem> params,
                ResultCallback2<File> callback) {
            long startTime = System.currentTimeMillis();
            File dir = getCacheDir();
            // Creates a missing directory, including its parents, before writing.
            if (!dir.exists()) dir.mkdirs();
            File file = resolveFile(dir, FILE_NAME);
            // fastjson serializes the list, and FileIOUtils writes the text to the file.
            FileIOUtils.writeFileFromString(file, JSON.toJSONString(params));
            // The callback receives the file whatever the write returned; the caller checks
            // existence itself.
            callback.onResult(file);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        }

        private static File getCacheDir() {
            long startTime = System.currentTimeMillis();
            File dir = AppSdk.getAppContext().getExternalCacheDir();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
            return dir;
        }

        private static void deleteCacheFile() {
            long startTime = System.currentTimeMillis();
            File dir = getCacheDir();
            File file = resolveFile(dir, FILE_NAME);
            // Deletes only an existing, writable file; the result of delete is not checked.
            if (file.exists() && file.canWrite()) {
                file.delete();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        }

        public static void clear() {
            long startTime = System.currentTimeMillis();
            deleteCacheFile();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
        }

        private static File resolveFile(File parent, String name) {
            long startTime = System.currentTimeMillis();
            // Joins the parent directory and the name without touching the filesystem.
            File res = new File(parent, name);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892185L) System.out.println(elapsed + "");
            return res;
        }
    }
}
