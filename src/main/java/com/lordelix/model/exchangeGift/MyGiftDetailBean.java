/*
 * Detail of one exchange record: plain strings plus a GiftOtherInfoBean list. Unlike MyGiftBean,
 * it is not Serializable.
 */
package com.lordelix.model.exchangeGift;

import java.util.ArrayList;

public class MyGiftDetailBean {

	public String exchange_time;
	public String img;
	public String title;
	public String type;
	public String gift_id;
	public String success_info;
	public String exchange_type;
	public String status_desc;
	public String notes;
	public ArrayList<GiftOtherInfoBean> other_info;
	public String exchange_url;
	
	public String exchange_count;
	
}
