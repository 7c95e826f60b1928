// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** A title's bounds, and the horizontal bounds of its content (its text). */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;
}
