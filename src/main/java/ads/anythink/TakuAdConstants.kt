/*
 * Exposes a fixed SDK name string and a 5000 millisecond timeout as read-only properties.
 */
package ads.anythink

object TakuAdConstants {
    val sdkName: String get() {
        return "TakuAdv"
    }

    val timeoutMillis: Int get() {
        return 5000
    }
}
