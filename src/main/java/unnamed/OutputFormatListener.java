package unnamed;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

public interface OutputFormatListener {
  void onOutputFormatChanged(
      long presentationTimeUs,
      long bytesDecoded,
      AudioFormat newFormat,
      @Nullable MediaFormat mediaFormat);
}
