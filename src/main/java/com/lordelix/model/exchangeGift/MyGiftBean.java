/*
 * One exchange record made of public string fields, a list of GiftOtherInfoBean extra lines, and
 * isFirstShow, which starts true. Costs such as cost and cost_contribute are strings, so any
 * arithmetic needs parsing first.
 */
package com.lordelix.model.exchangeGift;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 兑换记录的类
 */
public class MyGiftBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 兑换记录id
	 */
	public String exchange_id;
	/**
	 * 申请时间
	 */
	public String add_time;
	/**
	 * 进度
	 */
	public String status;
	/**
	 * 礼品描述
	 */
	public String notes;
	/**
	 * 礼品图片
	 */
	public String img;
	/**
	 * 卡号
	 */
	public String exchange_num_info;
	/**
	 * gift类型
	 */
	public String type;
	/**
	 * 兑换跳转的url
	 */
	public String exchange_url;
	/**
	 * 兑换记录描述
	 */
	public String exchange_count;
	/**
	 * 礼品类别
	 */
	public String gift_class;
	/**
	 * 礼品信息
	 */
	public String  title;
	/**
	 * 物流编号
	 */
	public String express_num;
	/**
	 * 消耗积分宝
	 */
	public String  cost_contribute;
	/**
	 * 礼品id
	 */
	public String  gift_id;
	/**
	 * 快递信息标题
	 */
	public String express_title;
	/**
	 * 消耗G币数量
	 */
	public String cost;

	public String exchange_from;

	/**
	 * 额外信息
	 */
	public ArrayList<GiftOtherInfoBean> other_info;

	public String status_desc;
	
	/**
	 * 是否是第一次，如果是，显示一个灰色的分类标签
	 */
	public boolean isFirstShow = true;

}
