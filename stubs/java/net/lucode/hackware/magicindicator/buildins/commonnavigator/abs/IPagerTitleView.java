// Stand-in for the MagicIndicator library: one tab title, told when its page is selected or being scrolled to or from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager is moving towards this title's page; percent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);

    /** The pager is moving away from this title's page; percent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);
}
