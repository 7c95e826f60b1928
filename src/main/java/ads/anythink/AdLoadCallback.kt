/*
 * Hears a full-screen load's result: a shower on success, an error on failure, then the close.
 */
package ads.anythink

interface AdLoadCallback {
    fun onLoaded(shower: AdShowCallback)

    fun onLoadFailed(error: AdLoadError)

    fun onClose()
}
