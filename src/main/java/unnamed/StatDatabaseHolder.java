/*
 * Lazily builds one Room StatDatabase per process and hands out its DAO. The database name is
 * built from the current process name, with two text replacements and a prefix applied.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseHolder {

    private volatile static StatDatabaseHolder instance;

    private final StatDatabase database;

    private StatDatabaseHolder() {

        DeviceInfo3 dependency = ServiceLocator.get(DeviceInfo3.class);
        // Prefers the context from the registered DeviceInfo3 service and falls back to the
        // statistics cache manager's context.
        Context context = dependency != null ? dependency.getContext() : StatCacheManager.getContext();
        String processName = AppPackageHelper.getCurrentProcessName(context);
        // When the process name cannot be found, the package name is used, which is also the main
        // process's default name.
        if (processName == null) {
            processName = context.getPackageName();
        }
        // replaceAll treats its first argument as a regular expression, so the decoded patterns
        // are matched as regexes.
        processName = processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        processName = processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        processName = StringDecoder.decode("") + processName;
        // build() only configures the database, and Room opens it on first access.
        this.database = Room.databaseBuilder(context, StatDatabase.class, processName).build();

    }

    public static StatDao getDao() {
        return getDatabase().statDao();
    }

    public static StatDatabase getDatabase() {
        // Double-checked locking on the class means the database is built at most once, even with
        // concurrent first calls.
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
            }
        }
        return instance.database;
    }


}
