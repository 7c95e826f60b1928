/*
 * A one-method contract that lets a screen free its shown ad.
 */
package lib.common.ad

/** A shown ad that its screen releases when it goes. */
interface AdHolder {
    fun release()
}
