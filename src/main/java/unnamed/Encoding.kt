/*
 * Defines a closed set of four singleton serial kinds, told apart only by identity.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
internal sealed class Encoding : SerialKindBase() {
    object Primary : Encoding()
    object Secondary : Encoding()
    object Tertiary : Encoding()
    object Quaternary : Encoding()
}
