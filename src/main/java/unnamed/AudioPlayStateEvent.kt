package unnamed

/** Posted when audio playback starts or stops: [state] is the player's state (3 ready, 4 ended). */
class AudioPlayStateEvent(val voiceId: String, val state: Int)
