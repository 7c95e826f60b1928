// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: written from its callers.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: a view that follows the pager. */
public interface IPagerNavigator {
    /**
     * Unlike the library's interface, this one has no onDetachFromMagicIndicator or
     * notifyDataSetChanged.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called once the navigator is the indicator's child. */
    void onAttachToMagicIndicator();
}
