package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * An IPC binder to aid in transferring a large array of {@link Bundle} objects between processes.
 *
 * <p>The transfer is done with a sequence of {@link #onTransact(int, Parcel, Parcel, int)} calls,
 * each transferring chunks of bundles.
 */
public final class ChunkedBundleBinder extends Binder {

  private static final int TRANSACTION_GET_BUNDLES = IBinder.FIRST_CALL_TRANSACTION;
  private static final int MORE_DATA_FLAG = 2;
  private static final int NO_DATA_FLAG = 0;

  private static final int maxChunkSizeBytes =
      AudioUtil.sdkVersion >= 30
          ? IBinder.getSuggestedMaxIpcSizeBytes()
          : 64 * 1024;

  private final ImmutableList<Bundle> bundles;

  /** Creates an instance. */
  public ChunkedBundleBinder(List<Bundle> bundles) {
    this.bundles = ImmutableList.copyOf(bundles);
  }

  /** Returns the full list of transferred bundles. */
  public static ImmutableList<Bundle> readBundles(IBinder bundlesBinder) {
    ImmutableList.Builder<Bundle> result = ImmutableList.builder();
    int nextIndex = 0;
    boolean more = true;
    while (more) {
      Parcel request = Parcel.obtain();
      Parcel response = Parcel.obtain();
      try {
        request.writeInt(nextIndex);
        try {
          bundlesBinder.transact(ChunkedBundleBinder.TRANSACTION_GET_BUNDLES, request, response, 0);
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
        // Each bundle is preceded by a 1; the first other value ends this chunk.
        int flag;
        while ((flag = response.readInt()) == NO_DATA_FLAG + 1) {
          result.add(Checks.validate(response.readBundle()));
          nextIndex++;
        }
        more = flag != NO_DATA_FLAG;
      } finally {
        response.recycle();
        request.recycle();
      }
    }
    return result.build();
  }

  @Override
  public boolean onTransact(
      int transactionCode, Parcel request, @Nullable Parcel reply, int flags)
      throws RemoteException {
    if (transactionCode != TRANSACTION_GET_BUNDLES) {
      return super.onTransact(transactionCode, request, reply, flags);
    }
    if (reply == null) {
      return false;
    }
    int totalCount = bundles.size();
    int nextIndex = request.readInt();
    while (nextIndex < totalCount && reply.dataSize() < maxChunkSizeBytes) {
      reply.writeInt(NO_DATA_FLAG + 1);
      reply.writeBundle(bundles.get(nextIndex));
      nextIndex++;
    }
    reply.writeInt(nextIndex < totalCount ? MORE_DATA_FLAG : NO_DATA_FLAG);
    return true;
  }
}
