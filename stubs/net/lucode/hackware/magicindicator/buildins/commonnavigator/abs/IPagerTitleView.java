// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; implemented by a View. */
public interface IPagerTitleView {
    /**
     * The library's interface also has onLeave and onEnter.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
