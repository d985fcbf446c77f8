// Stand-in for XBanner's BaseBannerInfo (com.stx.xhb.xbanner, served by no registry): one banner entry.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
