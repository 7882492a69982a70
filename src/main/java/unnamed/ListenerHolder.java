/*
 * Keeps one listener in a static field shared by every caller. setListener replaces any previous
 * listener, clearListener empties the slot, and hasListener reports whether one is set;
 * getListener may return null, so callers check first.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class ListenerHolder {
    private static Listener listener;

    public static Listener getListener() {
        return listener;
    }

    public static void setListener(Listener listener) {
        ListenerHolder.listener = listener;
    }

    public static void clearListener() {
        ListenerHolder.listener = null;
    }

    public static boolean hasListener() {
        return getListener() != null;
    }

    public interface Listener {
        void onAdded(BaseDownloadTask task);

        void onRemoved(BaseDownloadTask task);

        void onUpdated(BaseDownloadTask task);

        void onCleared(BaseDownloadTask task);

        void onEvent(int code, boolean flag, FileDownloadListener listener);
    }
}
