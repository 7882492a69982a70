/*
 * Downloads files into an AdStrategyCache by key, with at most one download in flight per key.
 * fetchFile serves a readable cached file first, otherwise downloads and reports the saved path or
 * an error to its callback. prefetch replaces a key's file in the background, throttled per key by
 * RETRY_INTERVAL_MS. Both paths add the key to pendingUrls before calling download and remove it
 * in its callbacks, so they block each other for the same key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloadManager {


    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public static final int RETRY_INTERVAL_MS = 5 * 60 * 1000;
    private final AdStrategyCache cache;
    /**
     * Holds cache keys, not URLs, of downloads in progress; synchronized because download
     * callbacks remove entries from OkHttp threads.
     */
    private final Set<String> pendingUrls;
    /**
     * Start time of the last prefetch per key, read and written only by prefetch.
     */
    private final Map<String, Long> lastAttemptTimes;

    public FileDownloadManager(AdStrategyCache cache) {
        this.cache = cache;
        this.pendingUrls = Collections.synchronizedSet(new HashSet<>());
        this.lastAttemptTimes = new HashMap<>();
    }



    /**
     * Enqueues the request and returns at once; onFailure and onResponse run later on OkHttp's
     * threads.
     */
    private void download(String key, String url, ConfigCallback<String> callback) {
        OkHttpClient client = HttpUtils.getHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                boolean isSuccess = false;
                String errorMessage = null;
                File saveFile = cache.getCacheFile(key);
                Logger.logDebug(StringDecoder.decode(""), Thread.currentThread().getName() + StringDecoder.decode("") + saveFile.getAbsolutePath());
                BufferedSink sink = null;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        // A non-2xx reply such as 404 throws an IOException with message "404",
                        // and the callback then gets onFail with the decoded prefix followed by
                        // "404".
                        throw new IOException(String.valueOf(response.code()));
                    }
                    sink = Okio.buffer(Okio.sink(saveFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                } finally {
                    // Closes the sink when writeAll throws before the close in the try block.
                    if (sink != null) {
                        sink.close();
                    }
                }
                // Placed after the try so that each response gives exactly one onSuccess or
                // onFail.
                if (callback != null) {
                    if (isSuccess) {
                        callback.onSuccess(saveFile.getAbsolutePath());
                    } else {
                        callback.onFail(StringDecoder.decode("") + errorMessage);
                    }
                }
            }
        });
    }


    public void fetchFile(String key, String url, ConfigCallback<String> callback) {
        File cachedFile = cache.getReadableFile(key);
        if (cachedFile != null) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
            if (callback != null) {
                // On a cache hit the callback runs synchronously on the caller's thread and no
                // request is made.
                callback.onSuccess(cachedFile.getAbsolutePath());
            }
            return;
        }

        // While the key is in progress, this call returns without ever invoking its own callback.
        if (pendingUrls.contains(key)) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
            return;
        }
        // The key is marked before the request starts, so a concurrent call for the same key sees
        // it.
        pendingUrls.add(key);
        download(key, url, new ConfigCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The key is cleared before forwarding, so a fetchFile issued from inside the
                // callback is not blocked.
                pendingUrls.remove(key);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String msg) {
                pendingUrls.remove(key);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    // Re-downloads the file in the background, at most once per retry interval per key.
    public void prefetch(String key,  String url) {
        if (pendingUrls.contains(key)) {
            return;
        }
        Long lastAttemptTime = lastAttemptTimes.get(key);
        // With no record the last attempt counts as 0, so the first prefetch of a key always
        // passes the interval check.
        long lastAttempt = lastAttemptTime == null ? 0 : lastAttemptTime;
        // For an attempt at time T, a call at T+120000 is skipped because 120000 < 300000, and a
        // call at T+300000 proceeds.
        if (System.currentTimeMillis() - lastAttempt < RETRY_INTERVAL_MS) {
            return;
        }
        // The time is stored before downloading, so a failed attempt still blocks retries for the
        // full interval.
        lastAttemptTimes.put(key, System.currentTimeMillis());
        pendingUrls.add(key);
        File cachedFile = cache.getReadableFile(key);
        if (cachedFile != null) {
            // The old file is removed first; until the download finishes, fetchFile finds no
            // cached file and, with the key pending, returns without a callback.
            cache.deleteFile(cachedFile);
        }
        download(key, url, new ConfigCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is discarded; the callbacks only free the key.
                pendingUrls.remove(key);
            }

            @Override
            public void onFail(String msg) {
                pendingUrls.remove(key);
            }
        });
    }
}
