/*
 * One slide of the recent order banner. It implements the XBanner BaseBannerInfo interface, which
 * returns shop_name as the slide title and img as the image url.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.HotPic;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

/**
 * 最近返利订单轮播项
 */
public class RecentOrderBean implements BaseBannerInfo {

	public String id;
	public String img;
	public String shop_name;// 商家名称
	public String goods_desc;// 商品名称
	public String status;
	public String time;

	public HotPic action;// 跳转

	@Override
	public String getXBannerTitle() {
		return this.shop_name;
	}

	@Override
	public Object getXBannerUrl() {
		return this.img;
	}
}
