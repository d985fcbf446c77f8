/*
 * Banner page-change listener that only writes the newly selected position to the debug log under
 * the pagechange tag.
 */
package com.lordelix.fragment.ninePointNine;

import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

class BannerPageChangeListener implements PicRollingDisplayView.OnPageChangeListener
{
    final NinePointNineAllTypeFragment fragment;

    BannerPageChangeListener(NinePointNineAllTypeFragment fragment)
    {
       this.fragment=fragment;
    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.error("pagechange", "page position=" + position);
    }

}
