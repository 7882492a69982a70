/*
 * Lets an implementer receive a decoded video output buffer through one setter.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;

public interface BufferOutputAware {
    void setOutputBuffer(VideoDecoderOutputBuffer buffer);
}
