/*
 * A loaded ad that its owner releases by calling destroy once it no longer needs it.
 */
package ads.common.util

interface AdHandle {
    fun destroy()
}
