// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** The titles and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {
    /**
     * Unlike the library's adapter, this one has no notifyDataSetChanged.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
