/*
 * Callback contract for data-transfer events on ExoPlayer DataSource reads. Each method receives
 * the source, its DataSpec and the external-invocation flag.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Receives notifications about data transfers.
 */
public interface TransferEventListener {

  void onTransferInitializing(
      DataSource source, DataSpec dataSpec, boolean isExternalInvocation);

  void onTransferStart(DataSource source, DataSpec dataSpec, boolean isExternalInvocation);

  /**
   * bytesTransferred is the count reported by this single call.
   */
  void onBytesTransferred(
      DataSource source, DataSpec dataSpec, boolean isExternalInvocation, int bytesTransferred);

  void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isExternalInvocation);
}
