/*
 * Downloads one media item's resource into a cache by running a CacheWriter as a cancellable task,
 * optionally coordinated with a PriorityTaskManager. The constructor builds the DataSpec from the
 * item's local configuration and creates the data source and writer. load runs the writer on the
 * executor, waits for it, and runs it again after a PriorityTooLowException. cancel may come from
 * another thread: it sets a volatile flag and cancels the current task. Writer progress is turned
 * into a percentage for the listener given to load, and remove deletes cached data under the key
 * derived from the same DataSpec.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class CacheTask implements Loadable {
    private final CacheDataSource cacheDataSource;
    private volatile CachingTask<Void, IOException> cachingTask;
    private volatile boolean canceled;
    private final CacheWriter cacheWriter;
    private final DataSpec dataSpec;
    private final Executor executor;

    @Nullable
    private final PriorityTaskManager priorityTaskManager;

    @Nullable
    private ProgressListener progressListener;

    public CacheTask(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory) {
        // The default executor runs each task directly on the calling thread, so in load the
        // caching work completes inside execute before get is reached.
        this(mediaItem, cacheDataSourceFactory, new Executor() {
            @Override // java.util.concurrent.Executor
            public final void execute(Runnable runnable) {
                runnable.run();
            }
        });
    }

    public CacheTask(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        this.executor = Checks.checkNotNull(executor);
        // localConfiguration must be present, since its uri and customCacheKey feed the DataSpec;
        // that same DataSpec later yields the key that remove deletes.
        Checks.checkNotNull(mediaItem.localConfiguration);
        this.dataSpec = new DataSpec.Builder().玩玩玩畅转想想想转玩(mediaItem.localConfiguration.uri).畅转转想转畅想玩想畅(mediaItem.localConfiguration.customCacheKey).玩畅畅想畅转畅畅想转(4).build();
        this.cacheDataSource = cacheDataSourceFactory.想畅畅畅转();
        // The writer reports through onProgress, which does nothing until load has stored a
        // listener.
        this.cacheWriter = new CacheWriter(this.cacheDataSource, this.dataSpec, null,
                (requestLength, bytesCached, newBytesCached) -> onProgress(requestLength, bytesCached, newBytesCached));
        this.priorityTaskManager = cacheDataSourceFactory.getUpstreamPriorityTaskManager();
    }

    public static CacheWriter getCacheWriter(CacheTask cacheTask) {
        return cacheTask.cacheWriter;
    }

    private void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        if (this.progressListener == null) {
            return;
        }
        // A requestLength of -1 or 0 yields -1.0f instead of dividing; for example 50 of 200 bytes
        // gives 50 * 100 / 200 = 25.0.
        float percentDownloaded = requestLength == -1L || requestLength == 0 ? -1.0f : (bytesCached * 100.0f) / requestLength;
        this.progressListener.onProgress(requestLength, bytesCached, percentDownloaded);
    }

    @Override
    public void cancel() {
        this.canceled = true;
        if (this.cachingTask != null) {
            this.cachingTask.cancel(true);
        }
    }

    @Override
    public void remove() {
        // The cache key is built by the data source's key factory from this object's DataSpec, so
        // it matches the key the writer cached under.
        this.cacheDataSource.想玩转玩转玩想想畅转().玩想想想玩玩想想(this.cacheDataSource.getCacheKeyFactory().buildCacheKey(this.dataSpec));
    }

    @Override
    public void load(@Nullable ProgressListener listener) throws IOException, InterruptedException {
        // Stored before the task starts, so progress callbacks from the writer already see the
        // listener.
        this.progressListener = listener;
        this.cachingTask = new CachingTask<Void, IOException>() {
            @Override
            public void onCancel() {
                CacheTask.getCacheWriter(CacheTask.this).cancel();
            }

            @Override
            public Void doWork() throws IOException {
                CacheTask.getCacheWriter(CacheTask.this).cache();
                return null;
            }
        };
        if (this.priorityTaskManager != null) {
            this.priorityTaskManager.想想想想畅转转玩玩转(-1000);
        }
        boolean finished = false;
        try {
            // The loop ends when the writer finishes or cancel sets the flag; a priority
            // preemption leaves finished false, so another attempt is made.
            while (!finished && !this.canceled) {
                if (this.priorityTaskManager != null) {
                    this.priorityTaskManager.转想玩畅想(-1000);
                }
                this.executor.execute(this.cachingTask);
                try {
                    this.cachingTask.get();
                    finished = true;
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    Throwable nonNullCause = Checks.checkNotNull(cause);
                    // Any other cause stops the loop by being rethrown.
                    if (nonNullCause instanceof PriorityTaskManager.PriorityTooLowException) {
                        // Preempted by a higher-priority task; run it again.
                    } else if (nonNullCause instanceof IOException) {
                        throw ((IOException) nonNullCause);
                    } else {
                        // Util.sneakyThrow rethrows causes other than IOException without wrapping
                        // them.
                        Util.sneakyThrow(nonNullCause);
                    }
                }
            }
        } finally {
            // This runs on every exit, including thrown errors, so load does not return while the
            // writer may still be running; the closing priority call uses the same -1000 as the
            // calls before and inside the loop.
            this.cachingTask.blockUntilFinished();
            if (this.priorityTaskManager != null) {
                this.priorityTaskManager.转畅转畅玩玩玩想畅(-1000);
            }
        }
    }
}
