/*
 * Shared constant buffer lengths, from smallest to largest: 512, 4096 and 8192.
 */
package unnamed

object BufferSizes {
    const val SMALL_BUFFER_SIZE: Int = 512
    
    const val MEDIUM_BUFFER_SIZE: Int = 4096
    
    const val LARGE_BUFFER_SIZE: Int = 8192
}
