/*
 * Holds shared constants for a JSON reader: token type codes, bounded lookups into JsonCharTables,
 * punctuation characters, and hint texts that name Json builder options. @JvmField exposes each
 * val as a static field of JsonConstants for Java callers.
 */
@file:JvmName("JsonConstants")

package unnamed

// Token type codes, as stored in the per-character lookup table
internal const val TYPE_NUL: Byte = 0
internal const val TYPE_SOH: Byte = 1
internal const val TYPE_STX: Byte = 2
internal const val TYPE_STRING: Byte = 3
internal const val TYPE_EOT: Byte = 4
internal const val TYPE_ENQ: Byte = 5
internal const val TYPE_ACK: Byte = 6
internal const val TYPE_BELL: Byte = 7
internal const val TYPE_BACKSPACE: Byte = 8
internal const val TYPE_TAB: Byte = 9
internal const val TYPE_LF: Byte = 10
internal const val TYPE_DEL: Byte = 127

/**
 * This is an exclusive bound: lookupTokenByChar indexes tokenTable only for codes below 126, so
 * '~' and every higher character yield TYPE_NUL.
 */
private const val ASCII_TILDE_INDEX = 126 // 0x7E

/**
 * Look up token types
 */
internal fun lookupTokenByChar(c: Char): Byte =
    if (c.code < ASCII_TILDE_INDEX) JsonCharTables.tokenTable[c.code] else TYPE_NUL

/**
 * The code of the space character.
 */
internal const val SPACE = 0x20
/**
 * This is also an exclusive bound: lookupEscapeChar indexes escapeTable only below 0x75, so 'u'
 * itself and higher codes return NUL_CHAR.
 */
private const val MAX_ESCAPE_CHAR = 0x75

internal fun lookupEscapeChar(c: Int): Char = if (c < MAX_ESCAPE_CHAR) JsonCharTables.escapeTable[c] else NUL_CHAR

// Special strings/chars
@JvmField
internal val NULL_LITERAL = "null"

/**
 * The character with code 0, which lookupEscapeChar returns for out-of-range input.
 */
@JvmField
internal val NUL_CHAR = 0.toChar()

@JvmField
internal val QUOTE = '"'

@JvmField
internal val LBRACE = '{'

@JvmField
internal val RBRACE = '}'

@JvmField
internal val LBRACKET = '['

@JvmField
internal val RBRACKET = ']'

@JvmField
internal val COMMA = ','

@JvmField
internal val COLON = ':'

@JvmField
internal val LOWER_U = 'u'

@JvmField
internal val BACKSLASH = '\\'

// Warning messages
@JvmField
internal val IGNORE_UNKNOWN_HINT = "Use 'ignoreUnknownKeys = true' in 'Json {}' builder to ignore unknown keys."

/**
 * Like the other hints, this is message text that points the reader at the Json builder flag that
 * would accept the input.
 */
@JvmField
internal val COERCE_HINT = "Use 'coerceInputValues = true' in 'Json {}` builder to coerce nulls to default values."

@JvmField
internal val LENIENT_HINT =
    "Use 'isLenient = true' in 'Json {}` builder to accept non-compliant JSON."

@JvmField
internal val SPECIAL_FLOAT_HINT =
    "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"

@JvmField
internal val STRUCTURED_MAP_HINT =
    "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
