// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, served by no registry):
// the mark a CommonNavigator draws under its titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The bounds of every title, in the navigator's coordinates, after each layout.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
