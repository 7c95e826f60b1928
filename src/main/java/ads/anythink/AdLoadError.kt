/*
 * Wraps the values an ad load failure reports, readable only through two getters; the message may
 * be null.
 */
package ads.anythink

/** Why a load failed: the SDK's error code and description. */
class AdLoadError(private val code: Int, private val message: String?) {
    fun errorCode(): Int = code

    fun errorMsg(): String? = message
}
