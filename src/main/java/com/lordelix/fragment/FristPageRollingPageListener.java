/*
 * Page-change listener for the rolling picture view; onPageSelected takes the selected position
 * and does nothing with it.
 */
package com.lordelix.fragment;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

         class FristPageRollingPageListener implements PicRollingDisplayView.OnPageChangeListener {
            final FristPageFragment fragment;

            FristPageRollingPageListener(FristPageFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onPageSelected(int position) {
            }
        }
