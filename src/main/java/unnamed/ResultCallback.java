package unnamed;

public interface ResultCallback {
    boolean onStart(DownloadTask3.Callback2 callback);

    void onFinish(DownloadTask3.Callback2 callback);

    boolean onCheck(DownloadTask3.Callback2 callback);
}
