/*
 * Converts between characters and their integer codes: a private checked conversion turns an Int
 * into a Char, and the code property reads the numeric value of a Char.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@SinceKotlin("1.5") @WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
private inline fun toCharChecked(i: Int): Char {
    // Char codes run from 0 to 65535, so an input such as 65536 or -1 throws here instead of being
    // wrapped into some other character by toChar.
    if (i !in Char.MIN_VALUE.code..Char.MAX_VALUE.code) throw IllegalArgumentException("Invalid Char code: $i")
    return i.toChar()
}

/**
 * Returns the Unicode value of this character.
 */
@SinceKotlin("1.5") @WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline val Char.code: Int
    get() = this.toInt()
