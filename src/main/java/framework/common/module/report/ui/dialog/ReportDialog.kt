/*
 * Builds a menu dialog of five report reasons, numbered 1 to 5 in list order. Picking one calls
 * the listener set by setOnOptionClickListener with the dialog and the chosen reason.
 */
package framework.common.module.report.ui.dialog

import android.content.Context
import base.theme.Theme
import com.basiclib.common.dialog.MenuDialog
import com.lanlatra.simple_skin_lib.R

/** A reason a post can be reported for. */
class ReportReason(val id: Int, val name: String)

/** The reasons to report for (the app's fixed list) as a menu; picking one hands it to the listener. */
class ReportDialog(context: Context) :
    MenuDialog(context, if (Theme.getInstance().isNight) R.style.AppTheme_Dialog_Night else R.style.AppTheme_Dialog) {
    /**
     * Stays null until set, so clicks before then do nothing. Setting it again replaces the
     * earlier listener.
     */
    private var onOption: ((ReportDialog, ReportReason) -> Unit)? = null

    init {
        listOf("色情低俗", "政治敏感", "广告", "辱骂", "其他").forEachIndexed { index, name ->
            val reason = ReportReason(index + 1, name)
            addItem(DialogFunctionBean().apply {
                setText(name)
                setOnClickListener { onOption?.invoke(this@ReportDialog, reason) }
            })
        }
    }

    fun setOnOptionClickListener(listener: (ReportDialog, ReportReason) -> Unit) {
        onOption = listener
    }
}

/**
 * Same as calling the constructor. The night or day dialog style is fixed at the moment the dialog
 * is made.
 */
fun createReportDialog(context: Context): ReportDialog = ReportDialog(context)
