// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, served by no registry):
// what MagicIndicator hosts.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
