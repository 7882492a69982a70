/*
 * Mutable pair of integers that can be set together and prints with decoded labels.
 */
package unnamed

import unnamed.StringDecoder.decode as DECODE

data class IntPair(var x: Int, var y: Int) {
    fun setPosition(x: Int, y: Int) {
        this@IntPair.x = x
        this@IntPair.y = y
    }

    override fun toString(): String = DECODE("") + x + DECODE("") + y + ")"
}
