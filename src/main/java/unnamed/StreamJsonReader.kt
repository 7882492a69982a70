package unnamed

import java.io.InputStream
import java.io.Reader
import java.nio.charset.Charset

/**
 * Token reader that consumes [reader]'s content into an internal buffer
 * and reads tokens from that buffer.
 */
internal class StreamJsonReader(
    private val reader: Reader,
    _source: CharArray = CharArray(DEFAULT_BUFFER_SIZE) // used as an initial buffer for Reader
) : TokenReader() {
    // When the input is consumed (Reader.read returns -1), the exact size of the input is known,
    // so instead of operating on an array with trailing zeroes, the array is copied to the exact size

    /**
     * Current input buffer. Will be reused for reading from stream.
     */
    private var buffer: CharArray = _source
    /**
     * If [buffer] has no more than [refillThreshold] available symbols, buffer is refilled.
     */
    private var refillThreshold: Int = REFILL_HEADROOM
    /**
     * Buffer chars, backed by [buffer] array
     */
    private var sourceText: CharSequence = CharArrayCharSequence(_source)


    override val source: CharSequence get() = sourceText

    fun setSourceText(sequence: CharSequence) {
        sourceText = sequence
    }

    init {
        fillBuffer(0)
    }

    constructor(i: InputStream, charset: Charset = TextCharsets.DEFAULT) :
        this(i.reader(charset).buffered(READER_BUFFER_SIZE))

    private fun fillBuffer(bufferOffset: Int) {
        var read: Int
        val buffer = buffer
        val capacity = buffer.size
        var bufferPos = bufferOffset
        System.arraycopy(buffer, index, buffer, 0, bufferOffset)
        while (bufferPos != capacity && reader.read(buffer, bufferPos, capacity - bufferPos).also { read = it } != -1) {
            bufferPos += read
        }
        if (bufferPos != capacity) { // EOF
            val lastChars = buffer.copyOf(bufferPos)
            this.buffer = lastChars
            val charSequence = CharArrayCharSequence(lastChars)
            setSourceText(charSequence)
            refillThreshold = -1
        }
        index = 0
    }

    override fun hasNextToken(): Boolean {
        ensureBuffered()
        var i = index
        while (true) {
            i = ensureIndex(i)
            if (i == -1) {
                index = i
                return false
            } else {
                val t = source[i]
                if (t == ' ' || t == '\n' || t == '\r' || t == '\t') {
                    i++
                    continue
                }
                index = i
                return isTokenChar(t)
            }
        }
    }

    override fun peekToken(): Byte {
        ensureBuffered()
        val charSequence = source
        var i = index
        var token: Byte = 3
        // Characters of token class 3 are skipped
        while (token == 3.toByte()) {
            i = ensureIndex(i).also { prevPosition ->
                if (prevPosition == -1) {
                    index = prevPosition
                    return 10
                }
                token = charSequence[prevPosition].lookupTokenByChar()
            } + 1
        }

        index = i
        return token
    }

    override fun ensureIndex(position: Int): Int = when {
        position < source.length -> position
        else -> {
            index = position
            ensureBuffered()
            if (index == 0 && source.isNotEmpty()) 0 else -1
        }
    }

    override fun ensureBuffered() {
        val i = index
        val emptySpaceInBuffer = buffer.size - i
        if (emptySpaceInBuffer > refillThreshold) return
        fillBuffer(emptySpaceInBuffer)
    }

    override fun indexOf(c: Char, startPos: Int): Int {
        val s = buffer
        val length = s.size
        if (startPos < length) {
            var i = startPos
            while (true) {
                if (s[i] == c) {
                    return i
                } else {
                    val next = i + 1
                    if (next < length) {
                        i = next
                    } else {
                        break
                    }
                }
            }
        }
        return -1
    }

    override fun substring(startPos: Int, endPos: Int) = String(buffer, startPos, endPos - startPos)

    override fun appendRange(fromIndex: Int, toIndex: Int) {
        stringBuilder().append(buffer, fromIndex, toIndex - fromIndex)
    }

    override fun consumeComma(): Boolean {
        val cannotEnd = currentPosition().let { pos -> pos >= source.length || pos == -1 || source[pos] != ',' }
        if (cannotEnd) return false

        index++
        return true
    }

    override fun nextString(): String {
        consume('"')
        var usedIndex = index
        val indexOfQuote = indexOf('"', usedIndex)
        if (indexOfQuote == -1) { // there is no " in buffer
            usedIndex = ensureIndex(usedIndex)
            if (usedIndex != -1) {
                return parseEscapedString(source, index, usedIndex)
            }
            throwError(1)
        } else {
            for (i in usedIndex until indexOfQuote) {
                if (source[i] == '\\') return parseEscapedString(
                    source,
                    this.index,
                    i
                ) // Encountered an escaping character. Switching to fallback
            }
        }

        this.index = indexOfQuote + 1
        return substring(usedIndex, indexOfQuote)
    }

    companion object {
        /**
         * Default size of the initial buffer
         */
        const val DEFAULT_BUFFER_SIZE: Int = 16384
        /**
         * Buffer size of the Reader that wraps an input stream
         */
        const val READER_BUFFER_SIZE: Int = 256 * 1024
        // Headroom for buffer. If we have no more than REFILL_HEADROOM chars in the buffer, we refill it
        const val REFILL_HEADROOM: Int = 128
    }
}
