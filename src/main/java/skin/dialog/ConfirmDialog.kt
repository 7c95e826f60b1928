/*
 * A confirm dialog with a title, a subtitle and yes/no buttons. Each setter returns the dialog so
 * calls can be chained.
 */
package skin.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.simple_skin_lib.R
import base.dialog.BaseDialog
import app.core.base.util.ScreenUtil

class ConfirmDialog constructor(context: Context) : BaseDialog(context) {

    // The content view has to be set before the views below are looked up
    init {
        setContentView(R.layout.dialog_confirm_skin2)
    }

    /**
     * Property initializers run in source order after the init block above, so the content view
     * already exists here.
     */
    private val titleView = findViewById<TextView>(R.id.tv_title)
    private val subTitleView = findViewById<TextView>(R.id.tv_sub_title)
    private val yesView = findViewById<TextView>(R.id.tv_yes)
    private val noView = findViewById<SimpleTextView>(R.id.tv_no)

    fun setYesText(text: CharSequence?): ConfirmDialog {
        yesView.text = text
        return this
    }

    /**
     * Empty text hides the no button with GONE, so it takes no layout space; any other text shows
     * it. The text is assigned in both cases.
     */
    fun setNoText(text: CharSequence): ConfirmDialog {
        if (!TextUtils.isEmpty(text) && "" != text) {
            noView.visibility = View.VISIBLE
        } else {
            noView.visibility = View.GONE
        }
        noView.text = text
        return this
    }

    fun setNoClickListener(onClickListener: View.OnClickListener): ConfirmDialog {
        noView.setOnClickListener(onClickListener)
        return this
    }

    fun setYesClickListener(onClickListener: View.OnClickListener): ConfirmDialog {
        yesView.setOnClickListener(onClickListener)
        return this
    }

    fun setSubTitle(text: CharSequence?): ConfirmDialog {
        subTitleView.text = text
        return this
    }

    /**
     * Sets both the window title via super and the title view inside the layout.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleView.text = title
    }

    override fun setTitle(resId: Int) {
        // Resolves the string and goes through the CharSequence overload, so both titles are
        // updated.
        setTitle(ScreenUtil.getString(context, resId))
    }
}
