package unnamed;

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
        void onAdded(DownloadTask3 task);

        void onRemoved(DownloadTask3 task);

        void onUpdated(DownloadTask3 task);

        void onCleared(DownloadTask3 task);

        void onEvent(int code, boolean flag, DownloadListener2 listener);
    }
}
