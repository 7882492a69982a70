package unnamed

/** Posted while a voice of the desktop audio widget downloads: [progress] 0-100, or [isFailed]. */
class AudioDownloadProgressEvent(val voiceId: String, val progress: Int, val isFailed: Boolean)
