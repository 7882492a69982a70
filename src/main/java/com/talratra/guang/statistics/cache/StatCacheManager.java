package com.talratra.guang.statistics.cache;

import android.content.Context;

/**
 * Holds the application context of the statistics cache (its database is opened by StatDatabaseHolder).
 */
public final class StatCacheManager {

    private static volatile StatCacheManager instance;

    private final Context context;

    private StatCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return instance != null ? instance.context : null;
    }

    /** Keeps the device info the statistics database is opened with (StatDatabaseHolder looks it up). */
    public void cacheDeviceInfo(unnamed.DeviceInfo3 deviceInfo) {
        unnamed.ServiceLocator.register(unnamed.DeviceInfo3.class, deviceInfo);
    }

    /** Drops the events the cache has already uploaded (on a worker thread: the database is not opened on the main one). */
    public void flush() {
        unnamed.TaskExecutor.execute(() -> unnamed.StatDatabaseHolder.getDao().deleteUploaded());
    }
}
