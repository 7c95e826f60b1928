/*
 * Left-pads text using Kotlin's padStart; text already long enough stays unchanged.
 */
package lib.base.util.common

object StringUtils {
    /** [text] padded on the left with [pad] up to [length] characters. */
    fun padStart(pad: Char, length: Int, text: String): String = text.padStart(length, pad)
}
