/*
 * Puts a small API in front of the skinned ConfirmDialog: each setter forwards to the matching
 * ConfirmDialog call, so the head text becomes its title, the message its subtitle, and confirm
 * and cancel become its yes and no buttons. Every call acts on the one ConfirmDialog created with
 * the wrapper. Texts and listeners therefore apply to the same dialog that show and dismiss act
 * on.
 */
package app.core.base.dialog

import android.content.Context
import skin.dialog.ConfirmDialog

/**
 * The confirm dialog: a head text, a message and confirm/cancel buttons, shown by the skinned ConfirmDialog
 * (which takes the day or night dialog theme itself, so [themeRes] names the same theme).
 */
class TipsDialog(context: Context, @Suppress("UNUSED_PARAMETER") themeRes: Int) {
    private val dialog = ConfirmDialog(context)

    fun setHeadText(text: CharSequence) {
        dialog.setTitle(text)
    }

    /** The message under the head text. */
    fun setTitle(text: CharSequence) {
        dialog.setSubTitle(text)
    }

    fun setConfirmText(text: CharSequence) {
        dialog.setYesText(text)
    }

    fun setCancelText(text: CharSequence) {
        dialog.setNoText(text)
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        // Wraps the Kotlin lambda as ConfirmDialog's click listener and ignores any argument that
        // listener receives.
        dialog.setYesClickListener { listener() }
    }

    /** The cancel button's action. */
    fun setOnCancelListener(listener: () -> Unit) {
        dialog.setNoClickListener { listener() }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
