/*
 * Formats floats for display with String.format, so the decimal separator follows the device's
 * default locale.
 */
package app.core.base.util

object DecimalUtils {
    /** The number with [digits] decimals, rounded: keepDecimal(2.534f, 1) is "2.5". */
    @JvmStatic
    fun keepDecimal(value: Float, digits: Int): String = String.format("%.${digits}f", value)
}
