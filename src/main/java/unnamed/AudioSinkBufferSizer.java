/*
 * Sizes AudioTrack buffers in bytes for ExoPlayer's DefaultAudioSink, using tuning values fixed at
 * construction from a Builder. getBufferSizeInBytes goes through getBufferSize, which picks a
 * strategy by output mode. Mode 0 clamps a multiple of maxPcm between two durations converted to
 * bytes, mode 1 sizes from maxPcmBufferBytes, and mode 2 sizes from passthroughBufferDurationUs.
 * Modes 1 and 2 take their byte rate from the getMaxEncodedBytesPerSecond table. The raw size is
 * then scaled by playback speed, kept at least maxPcm, and rounded up to whole frames.
 */
package unnamed;

import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.Util;
import com.google.common.primitives.Ints;

public class AudioSinkBufferSizer implements DefaultAudioSink.AudioTrackBufferSizeProvider {
    /**
     * The default minimum duration for the PCM buffer.
     */
    private static final int defaultMinPcmBufferDurationUs = 250_000; // 250ms
    /**
     * The default maximum duration for the PCM buffer.
     */
    private static final int defaultMaxPcmBufferDurationUs = 750_000; // 750ms
    /**
     * The default multiplication factor for the PCM buffer.
     */
    private static final int defaultBufferMultiplier = 4;
    /**
     * The default duration for passthrough audio in microseconds.
     */
    private static final int defaultPassthroughBufferDurationUs = 250_000; // 250ms
    /**
     * The default buffer duration in microseconds used for output mode 1.
     */
    private static final int defaultMaxPcmBufferBytes = 50_000_000; // 50s
    /**
     * The default multiplication factor for the encoded buffer.
     */
    private static final int defaultEncodedBufferMultiplier = 2;

    /**
     * The minimum duration for the PCM buffer.
     */
    public final int minPcmBufferDurationUs;
    /**
     * The maximum duration for the PCM buffer.
     */
    public final int maxPcmBufferDurationUs;
    /**
     * The multiplication factor for the PCM buffer.
     */
    public final int bufferMultiplier;
    /**
     * The duration for passthrough audio.
     */
    public final int passthroughBufferDurationUs;
    /**
     * The buffer duration in microseconds used for output mode 1.
     */
    public final int maxPcmBufferBytes;
    /**
     * The multiplication factor for the encoded buffer.
     */
    public final int encodedBufferMultiplier;

    /**
     * Creates an instance from the values of the given builder.
     */
    public AudioSinkBufferSizer(Builder builder) {
        // Each setting is copied into a final field, so later builder changes do not alter this
        // instance; nothing is validated, so negative or inverted ranges pass through.
        minPcmBufferDurationUs = Builder.getMinPcmBufferDurationUs(builder);
        maxPcmBufferDurationUs = Builder.getMaxPcmBufferDurationUs(builder);
        bufferMultiplier = Builder.getBufferMultiplier(builder);
        passthroughBufferDurationUs = Builder.getPassthroughBufferDurationUs(builder);
        maxPcmBufferBytes = Builder.getMaxPcmBufferBytes(builder);
        encodedBufferMultiplier = Builder.getEncodedBufferMultiplier(builder);
    }

    /**
     * Computes duration × sampleRate × frameSize / 1,000,000 in long so large products do not
     * wrap; e.g. 250,000 µs at 48,000 Hz with 4-byte frames gives 48,000 bytes. A result beyond
     * int range makes checkedCast throw IllegalArgumentException.
     */
    public static int durationToBytes(int durationUs, int sampleRate, int frameSize) {
        return Ints.checkedCast((long) durationUs * sampleRate * frameSize / 1_000_000L);
    }

    /**
     * Scales the mode-specific size by maxAudioTrackPlaybackSpeed (truncated to int), never
     * returns less than maxPcm, then rounds up; e.g. 100,001 bytes at speed 1.0 with 4-byte frames
     * becomes 100,004. bitrate is passed down as the sample rate for mode 0, and pcmFrameSize 0
     * throws ArithmeticException.
     */
    @Override
    public int getBufferSizeInBytes(int maxPcm, int encoding, int outputModePcm, int pcmFrameSize, int bitrate, int encodedBitrate, double maxAudioTrackPlaybackSpeed) {
        // Rounds the size up to a multiple of the frame size.
        return (Math.max(maxPcm, (int) (getBufferSize(maxPcm, encoding, outputModePcm, pcmFrameSize, bitrate)
                * maxAudioTrackPlaybackSpeed)) + pcmFrameSize - 1) / pcmFrameSize * pcmFrameSize;
    }

    /**
     * With defaults, encoding 5 gets 500,000 µs because the multiplier applies to it alone:
     * 500,000 × 80,000 / 1,000,000 = 40,000 bytes, while encoding 7 gets 250,000 × 192,000 /
     * 1,000,000 = 48,000 bytes.
     */
    public int getEncodedBufferSize(int encoding) {
        int bufferSize = passthroughBufferDurationUs * (encoding == 5 ? encodedBufferMultiplier : 1);
        return Ints.checkedCast(((long) bufferSize) * getMaxEncodedBytesPerSecond(encoding) / 1_000_000L);
    }

    public int getBufferSize(int maxPcm, int encoding, int outputModePcm, int pcmFrameSize, int bitrate) {
        // Any mode other than 0, 1 or 2 throws IllegalArgumentException; maxPcm, pcmFrameSize and
        // bitrate only matter for mode 0.
        switch (outputModePcm) {
            case 2:
                return getEncodedBufferSize(encoding);
            case 1:
                return getPassthroughBufferSize(encoding);
            case 0:
                return getPcmBufferSize(maxPcm, bitrate, pcmFrameSize);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * With defaults, bitrate 48,000 and 4-byte frames, the bounds are 48,000 and 144,000 bytes:
     * maxPcm 10,000 gives 40,000, raised to 48,000, and maxPcm 50,000 gives 200,000, cut to
     * 144,000.
     */
    public int getPcmBufferSize(int maxPcm, int bitrate, int pcmFrameSize) {
        return Util.constrainValue(bufferMultiplier * maxPcm, durationToBytes(minPcmBufferDurationUs, bitrate, pcmFrameSize),
                durationToBytes(maxPcmBufferDurationUs, bitrate, pcmFrameSize));
    }

    /**
     * Uses maxPcmBufferBytes as a duration in microseconds; with the default and encoding 7 this
     * is 50,000,000 × 192,000 / 1,000,000 = 9,600,000 bytes.
     */
    public int getPassthroughBufferSize(int encoding) {
        int maxEncodedBytesPerSecond = getMaxEncodedBytesPerSecond(encoding);
        return Ints.checkedCast(((long) maxPcmBufferBytes) * maxEncodedBytesPerSecond / 1_000_000L);
    }

    /**
     * Returns the maximum number of bytes per second for the given encoding.
     */
    public static int getMaxEncodedBytesPerSecond(int encoding) {
        // Encodings 6 and 18 share a rate; any encoding not listed throws
        // IllegalArgumentException, which fails both the mode 1 and mode 2 paths.
        switch (encoding) {
            case 5:
                return 80_000;
            case 6:
            case 18:
                return 768_000;
            case 7:
                return 192_000;
            case 8:
                return 2_250_000;
            case 9:
                return 40_000;
            case 10:
                return 100_000;
            case 11:
                return 16_000;
            case 12:
                return 7_000;
            case 14:
                return 3_062_500;
            case 15:
                return 8_000;
            case 16:
                return 256_000;
            case 17:
                return 336_000;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * A builder to create instances from given arguments or default values.
     */
    public static class Builder {
        /**
         * Every setting starts at its default, so build() on an untouched builder yields the
         * default tuning.
         */
        private int minPcmBufferDurationUs = defaultMinPcmBufferDurationUs;
        private int maxPcmBufferDurationUs = defaultMaxPcmBufferDurationUs;
        private int bufferMultiplier = defaultBufferMultiplier;
        private int passthroughBufferDurationUs = defaultPassthroughBufferDurationUs;
        private int maxPcmBufferBytes = defaultMaxPcmBufferBytes;
        private int encodedBufferMultiplier = defaultEncodedBufferMultiplier;

        /**
         * The outer constructor reads the private settings through these static getters.
         */
        public static int getMinPcmBufferDurationUs(Builder builder) {
            return builder.minPcmBufferDurationUs;
        }

        public static int getEncodedBufferMultiplier(Builder builder) {
            return builder.encodedBufferMultiplier;
        }

        public static int getPassthroughBufferDurationUs(Builder builder) {
            return builder.passthroughBufferDurationUs;
        }

        public static int getBufferMultiplier(Builder builder) {
            return builder.bufferMultiplier;
        }

        public static int getMaxPcmBufferDurationUs(Builder builder) {
            return builder.maxPcmBufferDurationUs;
        }

        public static int getMaxPcmBufferBytes(Builder builder) {
            return builder.maxPcmBufferBytes;
        }

        /**
         * Setters store values unchecked and return this so calls chain before build().
         */
        public Builder setEncodedBufferMultiplier(int encodedBufferMultiplier) {
            this.encodedBufferMultiplier = encodedBufferMultiplier;
            return this;
        }

        public Builder setBufferMultiplier(int bufferMultiplier) {
            this.bufferMultiplier = bufferMultiplier;
            return this;
        }

        public Builder setMinPcmBufferDurationUs(int minPcmBufferDurationUs) {
            this.minPcmBufferDurationUs = minPcmBufferDurationUs;
            return this;
        }

        public Builder setPassthroughBufferDurationUs(int passthroughBufferDurationUs) {
            this.passthroughBufferDurationUs = passthroughBufferDurationUs;
            return this;
        }

        public Builder setMaxPcmBufferDurationUs(int maxPcmBufferDurationUs) {
            this.maxPcmBufferDurationUs = maxPcmBufferDurationUs;
            return this;
        }

        /**
         * Each call creates a new instance holding a snapshot of the current settings.
         */
        public AudioSinkBufferSizer build() {
            return new AudioSinkBufferSizer(this);
        }

        public Builder setMaxPcmBufferBytes(int maxPcmBufferBytes) {
            this.maxPcmBufferBytes = maxPcmBufferBytes;
            return this;
        }
    }
}
