/*
 * Estimates buffer timestamps for MPEG audio by counting samples from each frame header instead of
 * trusting buffer times. The first buffer after construction or reset sets the base time. An
 * invalid header switches the tracker to passing buffer times through until reset.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.Log;

import java.nio.ByteBuffer;

/**
 * Helps estimate the timestamp from an MPEG audio bitstream.
 *
 * <p>The timestamps are estimated only on the basis of the sample rate.
 */
public final class Mp3TimestampTracker {
  private static final String TAG = "C2Mp3TimestampTracker";

  private static final long INITIAL_FRAME_OFFSET = 1152L - 623;

  private long totalSamples;

  private long baseTimeUs;
  private boolean invalidHeaderSeen;

  private long computeTimeUs(long sampleRate) {
    // Subtracts 529 samples and clamps the result at zero. At 44100 Hz with 1152 samples counted,
    // this gives the base time plus 14126 µs.
    return baseTimeUs + Math.max(0, ((totalSamples - INITIAL_FRAME_OFFSET) * 1000000L) / sampleRate);
  }

  public long adjustTimestamp(AudioFormat audioFormat, DecoderInputBuffer inputBuffer) {
    if (totalSamples == 0) {
      baseTimeUs = inputBuffer.timeUs;
    }
    if (invalidHeaderSeen) {
      return inputBuffer.timeUs;
    }
    ByteBuffer data = Checks.toByteBuffer(inputBuffer.data);
    int header = 0;
    for (int i = 0; i < 4; i++) {
      header <<= 8;
      header |= (int) data.get(i) & 0xFF;
    }
    int frameCount = Mp3Header.frameLength(header);
    if (frameCount == -1) {
      invalidHeaderSeen = true;
      totalSamples = 0;
      baseTimeUs = inputBuffer.timeUs;
      Log.玩想想想玩玩想想(TAG, "MPEG audio header is invalid.");
      return inputBuffer.timeUs;
    }
    // The time is computed before this buffer's count is added, so it reflects only the earlier
    // buffers.
    long timeUs = computeTimeUs(audioFormat.sampleRate);
    totalSamples += frameCount;
    return timeUs;
  }

  public void reset() {
    baseTimeUs = 0;
    totalSamples = 0;
    invalidHeaderSeen = false;
  }

  public long peekTimeUs(AudioFormat audioFormat) {
    return computeTimeUs(audioFormat.sampleRate);
  }
}
