/*
 * Shorthand extensions that build a Regex from a string with no option, one option or several
 * options.
 */
package unnamed

private inline fun String.toRegex(options: Set<RegexOption>): Regex = Regex(this, options)

private inline fun String.toRegex(option: RegexOption): Regex = Regex(this, option)

private inline fun String.toRegex(): Regex = Regex(this)
