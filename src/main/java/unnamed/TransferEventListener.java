package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Receives notifications about data transfers.
 */
public interface TransferEventListener {

  void onTransferInitializing(
      TransferSource source, DataSpec dataSpec, boolean isExternalInvocation);

  void onTransferStart(TransferSource source, DataSpec dataSpec, boolean isExternalInvocation);

  void onBytesTransferred(
      TransferSource source, DataSpec dataSpec, boolean isExternalInvocation, int bytesTransferred);

  void onTransferEnd(TransferSource source, DataSpec dataSpec, boolean isExternalInvocation);
}
