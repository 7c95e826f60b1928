/*
 * A centred TextView used as a MagicIndicator tab title; the navigator calls onSelected and
 * onDeselected as pages change, and the view switches its colour and weight.
 */
package app.core.ui.tab

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** A tab title: the selected colour (and bold, if asked) when its page is selected, the normal colour otherwise. */
class IndicatorTitleView(context: Context) : TextView(context), IPagerTitleView {
    /**
     * Both colours default to 0, which is transparent, so the text draws invisibly until a caller
     * sets them.
     */
    var normalColor = 0
    var selectedColor = 0
    private var selectedBold = false

    init {
        gravity = Gravity.CENTER
    }

    fun setSelectedBold(bold: Boolean) {
        selectedBold = bold
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        // Fake bold thickens the glyph strokes without a bold typeface, and deselection always
        // turns it off.
        paint.isFakeBoldText = selectedBold
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        paint.isFakeBoldText = false
    }
}
