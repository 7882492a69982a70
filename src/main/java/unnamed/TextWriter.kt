/*
 * A text sink in which write takes strings and close ends output.
 */
package unnamed

interface TextWriter {
    fun write(text: String)
    fun close()
}
