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
}
