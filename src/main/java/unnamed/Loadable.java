package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

/** An object that can be loaded. */
public interface Loadable {

  /** Listener for the progress of loading a {@link Loadable}. */
  interface ProgressListener {

    /** Invoked to report loading progress. */
    void onProgress(long loadDurationMs, long bytesLoaded, float percentage);
  }

  void remove();

  /**
   * Cancels the Loadable.
   */
  void cancel();
  /**
   * Performs the load.
   *
   * @param listener A {@link ProgressListener} to receive progress updates, or null.
   * @throws IOException If the load fails.
   * @throws InterruptedException If the thread is interrupted during the load.
   */
  void load(@Nullable ProgressListener listener) throws IOException, InterruptedException;
}
