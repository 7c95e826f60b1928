/*
 * A single instance, built eagerly in the companion. useBottomTapArea reads the stored flag from
 * PrefsUtils on every call, so a change made elsewhere shows at once; nothing here writes the
 * flag.
 */
package lib.common.modules.reader.page.config.settings

import base.storage.prefs.PrefsUtils

/** The reader's settings, kept in the app's settings file. */
class ReaderSettings private constructor() {

    /** Whether the menu tap is the bottom-middle area instead of the centre. */
    fun useBottomTapArea(): Boolean = PrefsUtils.getBoolean(USE_BOTTOM_TAP_AREA)

    companion object {
        const val USE_BOTTOM_TAP_AREA = "reader_use_bottom_tap_area"
        private val instance = ReaderSettings()

        @JvmStatic
        fun getInstance(): ReaderSettings = instance
    }
}
