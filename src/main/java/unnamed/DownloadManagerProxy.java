/*
 * A process-wide singleton that routes download MessageSnapshots to one registered listener.
 * SnapshotMessage instances go straight to the listener on the caller's thread, and every other
 * snapshot goes through a SnapshotDispatcher built around the same listener.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public class DownloadManagerProxy {

    /**
     * Both fields are volatile because setListener and dispatch may run on different threads.
     */
    private volatile SnapshotDispatcher dispatcher;
    private volatile SnapshotListener listener;

    public static DownloadManagerProxy getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and thread-safely.
         */
        private static final DownloadManagerProxy instance = new DownloadManagerProxy();

        public static DownloadManagerProxy getInstance() {
            return instance;
        }
    }

    /**
     * 设置状态监听器
     *
     * @param listener 监听器
     */
    public void setListener(final SnapshotListener listener) {
        this.listener = listener;

        // Clearing the listener also drops the dispatcher, after which dispatch silently ignores
        // every snapshot.
        if (listener == null) {
            this.dispatcher = null;
        } else {
            this.dispatcher = new SnapshotDispatcher(5, listener);
        }
    }

    public void dispatch(MessageSnapshot snapshot) {
        // A SnapshotMessage skips the dispatcher and is delivered synchronously.
        if (snapshot instanceof SnapshotMessage) {
            if(listener != null){
                listener.onSnapshot(snapshot);
            }

        } else if (dispatcher != null) {
            dispatcher.dispatch(snapshot);
        }

    }

    /**
     * 下载状态监听器
     */
    public interface SnapshotListener {

        /**
         * 状态改变回调
         *
         * @param snapshot 状态
         */
        void onSnapshot(MessageSnapshot snapshot);
    }

}
