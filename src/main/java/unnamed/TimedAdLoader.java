/*
 * Specializes AdLoaderTask for a group that loads but never shows anything itself. It always
 * reports completed and never abandoned, refuses every loader in canUseLoader and does nothing in
 * show. The constructor builds logPrefix from the base class's title, the view config's subtitle
 * and the position name. scheduleLoader passes only unfinished loaders on to the base class.
 * onLoaderAdded just queues a new loader, or, once preferredLoader is set, also makes it the state
 * machine's current loader and handles its result right away.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class TimedAdLoader extends AdLoaderTask {
    public TimedAdLoader(ViewConfig viewConfig, PositionConfigBean positionConfig) {
        super(viewConfig, positionConfig);
        logPrefix = StringDecoder.decode("") + title + StringDecoder.decode("") + viewConfig.getSubtitle()
                + StringDecoder.decode("") + positionConfig.getAdPosName() + StringDecoder.decode("");
    }

    /**
     * A loader that has already finished is logged and not scheduled again.
     */
    @Override
    public void scheduleLoader(AdLoader loader) {
        final long start = System.currentTimeMillis();
        if (!loader.isFinished()) {
            super.scheduleLoader(loader);
            final long d = System.currentTimeMillis() - start;
            if (d > 1766138892291L) {
                System.out.println(d + "");
            }
            return;
        }
        Logger.logInfo(logTag, logPrefix + loader + StringDecoder.decode(""));
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
    }

    @Override
    public boolean isCompleted() {
        final long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
        return true;
    }

    @Override
    public boolean isAbandoned() {
        final long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
        return false;
    }

    /**
     * The base class is told about every added loader on both paths, but only after the local
     * queueing and handling are done.
     */
    @Override
    public void onLoaderAdded(AdLoader loader) {
        final long start = System.currentTimeMillis();
        Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
        if (preferredLoader == null) {
            loaders.add(loader);
        } else {
            logBuffer.append(StringDecoder.decode(""));
            stateMachine.setCurrentLoader(loader, false);
            loaders.add(loader);
            handleLoaderResult(loader);
        }
        super.onLoaderAdded(loader);
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
    }

    @Override
    public void show(Activity activity, int event) {
        final long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
    }

    /**
     * Returns false for any loader, so the base class gets no loader from this group to use.
     */
    @Override
    public boolean canUseLoader(AdLoader loader) {
        final long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
        return false;
    }

    /** A timed group shows nothing itself: its load is over once its head loader's is. */
    @Override
    public boolean isLoadFinished() {
        return firstLoader != null && firstLoader.isFinished();
    }
}
