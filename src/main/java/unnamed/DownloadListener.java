/*
 * Callbacks for a download's lifecycle, from start and progress through completion, cancellation
 * or error, all marked to run on a worker thread and each allowed to throw IOException to its
 * caller.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import com.google.android.exoplayer2.offline.Download;

import java.io.IOException;

/**
 * 下载状态回调
 */
@WorkerThread
public interface DownloadListener extends BaseListener {

    /**
     * 下载完成
     */
    void onDownloadComplete(Download task) throws IOException;

    /**
     * 下载进度
     *
     * @param progress <br/>
     */
    void onProgress(int progress) throws IOException;

    /**
     * 下载停止
     */
    void onCancel(String task) throws IOException;

    public void onStart() throws IOException;

    public void onFinish() throws IOException;

    public void handleError(String errorMsg, int errorCode) throws IOException;
}
