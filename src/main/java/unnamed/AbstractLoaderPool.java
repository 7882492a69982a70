/*
 * Keeps a capacity-limited set of AdLoader objects guarded by a read-write lock, and logs each
 * accepted or rejected insertion under a tag. addLoader checks the current count against
 * defaultMaxSize, starts the loader's preload on TaskExecutor, and then inserts it under the write
 * lock. removeLoader deletes by equality and falls back to matching slot id and loader id. getSize
 * counts under the read lock, while size reads the set without locking.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @apiNote 资源缓冲抽象父类
 * 
 * @see #addLoader
 */
public abstract class AbstractLoaderPool implements AdCacheContract {
    /**
     * 资源数据容器
     */
    public Set<AdLoader> loaders = new HashSet<>();
    /**
     * {@link ReentrantReadWriteLock}
     */
    public final ReadWriteLock rwl = new ReentrantReadWriteLock();
    /**
     * 当前类目最大容量，由 {@link #setMaxSize(int)} 设置
     */
    public int defaultMaxSize;
    /**
     * 类目标识
     */
    public String tag;

    @Override
    public boolean addLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The count is taken before insertion and is the value logged. With defaultMaxSize 3 and 3
        // loaders held, the call logs and returns false without preloading. Since defaultMaxSize
        // starts at 0, every add is rejected until it is raised, for example by setMaxSize.
        int loaderCount = size();
        if (loaderCount >= defaultMaxSize) {
            logEvent(loader, StringDecoder.decode("") + this.getChannelName() + StringDecoder.decode("") + loaderCount + StringDecoder.decode("") + defaultMaxSize +
                    StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1766138892325L) {
                System.out.println(executionTime + "");
            }
            return false;
        }
        // Preload is handed to the executor before the loader is stored, so it may run while the
        // loader is not yet in the set.
        TaskExecutor.execute(loader::preload);
        rwl.writeLock().lock();
        try {
            loaders.add(loader);
        } catch (Throwable e) {
            // The lock is released here before rethrowing because the normal path unlocks only
            // after the try block.
            rwl.writeLock().unlock();
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1766138892325L) {
                System.out.println(executionTime + "");
            }
            throw e;
        }
        rwl.writeLock().unlock();
        logEvent(loader, StringDecoder.decode("") + this.getChannelName() + StringDecoder.decode("") + loaderCount + StringDecoder.decode("") + defaultMaxSize +
                StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892325L) {
            System.out.println(endTime + "");
        }
        return true;
    }

    /**
     * @param loader  {@link AdLoader} 广告资源加载
     * @param message 输入日志
     */
    public void logEvent(AdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        // The tag is filled once, from the source key of the first loader logged while it is
        // empty, and is kept for later calls.
        if (TextUtils.isEmpty(tag)) {
            tag = StringDecoder.decode("") + loader.getSourceKey();
        }
        Logger.logDebug(tag, message);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1766138892325L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void setMaxSize(int maxSize) {
        long startTime = System.currentTimeMillis();
        this.defaultMaxSize = maxSize;
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1766138892325L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public int getSize() {
        long startTime = System.currentTimeMillis();
        rwl.readLock().lock();
        try {
            // The read lock lets concurrent readers count while excluding writers, and finally
            // releases it on every path, including exceptions.
            return loaders.size();
        } finally {
            rwl.readLock().unlock();
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1766138892325L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * 由id删除资源加载类
     *
     * @param loader           {@link AdLoader} 广告资源加载
     */
    @Override
    public void removeLoader(AdLoader loader, boolean expireDismissing) {
        long startTime = System.currentTimeMillis();
        rwl.writeLock().lock();
        try {
            // Removal by equality is tried first. Only when it finds nothing is the set scanned
            // for a loader with the same slot id and loader id.
            boolean removed = loaders.remove(loader);
            if (!removed) {
                removeMatchingLoader(loader);
            }
        } finally {
            rwl.writeLock().unlock();
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1766138892325L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * Removes at most the first loader whose slot id and loader id both equal the given loader's.
     * It takes no lock itself and relies on removeLoader holding the write lock. equals is called
     * on each stored loader's ids, so those must be non-null.
     */
    private void removeMatchingLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        for (Iterator<AdLoader> iterator = loaders.iterator(); iterator.hasNext(); ) {
            AdLoader currentLoader = iterator.next();
            if (currentLoader.getSlotId().equals(loader.getSlotId()) &&
                    currentLoader.getLoaderId().equals(loader.getLoaderId())) {
                iterator.remove();
                break;
            }
        }
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1766138892325L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * @return 返回广告资源的数量
     */
    public int size() {
        long startTime = System.currentTimeMillis();
        // Reads the set without the lock. addLoader uses this count for its capacity check.
        int loaderSize = loaders.size();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1766138892325L) {
            System.out.println(executionTime + "");
        }
        return loaderSize;
    }
}
