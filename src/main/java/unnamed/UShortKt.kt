@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

// Reads the 16 bits as unsigned, so no sign extension reaches the char.
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
private inline fun Short.toUShort(): Char = (toInt() and 0xFFFF).toChar()
