/*
 * Six no-argument top-level functions, each with an empty body and a SinceKotlin marker.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.1")
fun let() {
}

@SinceKotlin("1.1")
fun also() {
}

@SinceKotlin("1.1")
fun takeIf() {
}

@SinceKotlin("1.1")
fun takeUnless() {
}

@SinceKotlin("1.1")
fun repeat() {
}

@SinceKotlin("1.1")
fun run() {
}
