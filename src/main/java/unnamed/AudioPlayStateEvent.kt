package unnamed

/** Posted when audio playback starts or stops. */
class AudioPlayStateEvent
