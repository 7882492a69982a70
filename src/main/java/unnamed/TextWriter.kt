package unnamed

internal interface TextWriter {
    fun write(text: String)
    fun close()
}
