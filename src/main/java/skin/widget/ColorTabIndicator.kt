/*
 * A line pager indicator that follows skin changes. It remembers the colors given to `setColors`
 * and the last scroll arguments. On a skin change it swaps one matching color and replays the last
 * scroll so the line is redrawn. It only receives skin changes after `installSkin` registers its
 * holder with `SkinManager`.
 */
package skin.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import skinlib.SkinHolder
import skinlib.Skin
import skinlib.SkinManager
import skinlib.SkinView

open class ColorTabIndicator(context: Context) : LinePagerIndicator(context), SkinView {

    private val skinDelegate: SkinHolder

    private var lastPosition = 0
    private var lastPositionOffset = 0f
    private var lastPositionOffsetPixels = 0

    private var savedColors: List<Int?>? = null

    init {
        skinDelegate = SkinHolder.create(this, null, null, true)
    }

    fun installSkin(): ColorTabIndicator {
        SkinManager.getInstance().addWatcher(skinDelegate)
        return this
    }

    /**
     * Feeds the stored arguments back to the base class to recompute the line at its current
     * position.
     */
    fun reapplyScroll() {
        lastPosition.apply {
            super.onPageScrolled(this, lastPositionOffset, lastPositionOffsetPixels)
        }
    }

    override fun applySkin(skin: Skin) {
        // Swaps the first saved color found among the skin's colors for that skin color's value
        savedColors?.apply {
            // Only the first match is replaced, because later matches see a non-null `newColor`.
            // For example, with saved [A, B], if some skin entry resolves to B, the result is [A,
            // that entry's value].
            var newColor: ArrayList<Int>? = null
            forEachIndexed { index, color ->
                skin.colors.forEach {
                    val skinColor: Int = skin[it]
                    if (color != null && skinColor == color && newColor == null) {
                        newColor = ArrayList(colors)
                        newColor!!.removeAt(index)
                        newColor!!.add(index, it.value)
                    }
                }
            }
            newColor?.toTypedArray()?.apply {
                // Calls super rather than the override, so `savedColors` keeps the original colors
                // that later skins are compared against.
                super.setColors(*this)
                reapplyScroll()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        lastPosition = position
        lastPositionOffset = positionOffset
        lastPositionOffsetPixels = positionOffsetPixels
    }

    /**
     * Keeps its own copy of the colors for the comparison in `applySkin`.
     */
    override fun setColors(vararg colors: Int?) {
        super.setColors(*colors)
        savedColors = colors.toList()
    }
}
