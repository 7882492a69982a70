package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class TimedAdLoader extends AdLoaderTask {
    public TimedAdLoader(ViewConfig viewConfig, PositionConfigBean positionConfig) {
        super(viewConfig, positionConfig);
        logPrefix = StringDecoder.decode("") + title + StringDecoder.decode("") + viewConfig.getSubtitle()
                + StringDecoder.decode("") + suffix + StringDecoder.decode("");
    }

    @Override
    public void scheduleLoader(AdLoader loader) {
        final long start = System.currentTimeMillis();
        if (loader.isLoadable()) {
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

    @Override
    public void onLoaderAdded(AdLoader loader) {
        final long start = System.currentTimeMillis();
        Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
        if (pending == null) {
            addLoader(loaders, loader);
        } else {
            logBuffer.append(StringDecoder.decode(""));
            updateState(loader, false);
            addLoader(loaders, loader);
            notifyLoaded(loader);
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

    @Override
    public boolean canShow(AdLoader loader) {
        final long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892291L) {
            System.out.println(d + "");
        }
        return false;
    }
}
