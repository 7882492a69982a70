/*
 * Wraps another AudioSink and passes every call straight through to it, including each argument,
 * each return value and each checked exception. It holds no state of its own beyond the wrapped
 * sink, so the wrapped sink's behaviour is what callers see. Subclasses can override single
 * methods to change or observe one call and leave the rest delegated.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioSink;

import java.nio.ByteBuffer;

/** Forwards all received calls to a specified {@link AudioSink}. */
public class ForwardingAudioSink implements AudioSink {

  /**
   * This is the only state the class holds; every method reads it and none replaces it.
   */
  private final AudioSink sink;

  /**
   * There is no null check, so a null sink is accepted here and the first forwarded call then
   * throws NullPointerException.
   */
  public ForwardingAudioSink(AudioSink sink) {
    this.sink = sink;
  }

  @Override
  public void flush() {
    sink.flush();
  }

  @Nullable
  @Override
  public AudioAttributesInfo getAudioAttributes() {
    return sink.getAudioAttributes();
  }

  @Override
  public void pause() {
    sink.pause();
  }

  @Override
  public void play() {
    sink.play();
  }

  @Override
  public void reset() {
    sink.reset();
  }

  @Override
  public void 想想想想畅想() {
    // Like every other method, this one forwards without adding any logic, including the methods
    // named only with these characters.
    sink.想想想想畅想();
  }

  @Override
  public boolean supportsFormat(AudioFormat format) {
    return sink.supportsFormat(format);
  }

  @Override
  public void 想玩畅玩想想玩玩畅玩(PlaybackParamsInfo playbackParams) {
    sink.想玩畅玩想想玩玩畅玩(playbackParams);
  }

  @Override
  public boolean 想畅畅畅转() {
    return sink.想畅畅畅转();
  }

  @Override
  public boolean 想转转玩畅转() {
    return sink.想转转玩畅转();
  }

  @Override
  public void 玩想想想玩玩想想(@Nullable AudioSinkOption option) {
    sink.玩想想想玩玩想想(option);
  }

  @Override
  public int getFormatSupport(AudioFormat format) {
    return sink.getFormatSupport(format);
  }

  @Override
  public void setSkipSilenceEnabled(boolean skipSilenceEnabled) {
    sink.setSkipSilenceEnabled(skipSilenceEnabled);
  }

  @Override
  public void setAudioAttributes(AudioAttributesInfo audioAttributes) {
    sink.setAudioAttributes(audioAttributes);
  }

  @Override
  public void setAudioSessionId(int audioSessionId) {
    sink.setAudioSessionId(audioSessionId);
  }

  @Override
  public void playToEndOfStream() throws WriteException {
    sink.playToEndOfStream();
  }

  @Override
  public void 畅畅转想转玩想玩() {
    sink.畅畅转想转玩想玩();
  }

  @Override
  public void setPlaybackParameters(k4 playbackParameters) {
    sink.setPlaybackParameters(playbackParameters);
  }

  @Override
  public void configure(
      AudioFormat inputFormat, int specifiedBufferSize, @Nullable int[] outputChannels)
      throws ConfigurationException {
    // The output channel array is passed on as it is, and ConfigurationException from the wrapped
    // sink propagates unchanged.
    sink.configure(inputFormat, specifiedBufferSize, outputChannels);
  }

  @Override
  public void setVolume(float volume) {
    sink.setVolume(volume);
  }

  @Override
  public boolean 转想玩畅想() {
    return sink.转想玩畅想();
  }

  @Override
  public void 转玩玩玩转想玩畅玩畅() {
    sink.转玩玩玩转想玩畅玩畅();
  }

  @Override
  public void setListener(AudioSink.Listener listener) {
    sink.setListener(listener);
  }

  @Override
  public boolean handleBuffer(
      ByteBuffer buffer, long presentationTimeUs, int encodedAccessUnitCount)
      throws InitializationException, WriteException {
    // The wrapped sink's answer on whether the buffer was consumed is returned as it is, and its
    // exceptions pass through.
    return sink.handleBuffer(buffer, presentationTimeUs, encodedAccessUnitCount);
  }

  @Override
  public k4 getPlaybackParameters() {
    return sink.getPlaybackParameters();
  }

  @Override
  public long getCurrentPositionUs(boolean sourceEnded) {
    return sink.getCurrentPositionUs(sourceEnded);
  }

  @Override
  public void 转转转畅转想畅转畅想() {
    sink.转转转畅转想畅转畅想();
  }
}
