/*
 * Callback that receives a new ExoPlayer Format together with a position, a byte count and an
 * optional MediaFormat.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.annotation.Nullable;
import com.google.android.exoplayer2.Format;

public interface OutputFormatListener {
  void onOutputFormatChanged(
      long presentationTimeUs,
      long bytesDecoded,
      Format newFormat,
      @Nullable MediaFormat mediaFormat);
}
