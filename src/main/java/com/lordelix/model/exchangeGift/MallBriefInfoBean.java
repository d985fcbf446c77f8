/*
 * Short shop summary: image, shop id and name, rebate rate, a button with its HotPic action and
 * text, a corner label, fallback text when there is no rebate, and a source flag. Every field is
 * public and also has a getter and setter that only read or write it, so both routes see the same
 * value. fromTaobaoPage starts false.
 */
package com.lordelix.model.exchangeGift;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * 商品简要介绍
 */
public class MallBriefInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 商品图片地址
	 */
	public String img;
	
	/**
	 * 商城id
	 */
	public String shop_id;
	
	/**
	 * 商城id名字
	 */
	public String shop_name;
	
	/**
	 * 返利比例
	 */
	public String rebate_number;
	
	/**
	 * A string, not a boolean, so callers test its text value.
	 */
	public String use_new_style;
	/**
	 * 跳转到商户页的Url
	 */
	public HotPic btn_action;
	/**
	 * 按钮
	 */
	public String btn_text;
	/**
	 * 角标
	 */
	public String corner;
	/**
	 * 如果没有实时返利显示的文本
	 */
	public String rebate_will_be_desc;

	/**
	 * 是否是来自于淘宝的页面
	 */
	public boolean fromTaobaoPage=false;
	
	/**
	 * Accessors add no checks, so null passes through unchanged.
	 */
	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getCorner() {
		return corner;
	}

	public void setCorner(String corner) {
		this.corner = corner;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getRebate_number() {
		return rebate_number;
	}

	public void setRebate_number(String rebate_number) {
		this.rebate_number = rebate_number;
	}

	public String getUse_new_style() {
		return use_new_style;
	}

	public void setUse_new_style(String use_new_style) {
		this.use_new_style = use_new_style;
	}

	public HotPic getBtn_action() {
		return btn_action;
	}

	public void setBtn_action(HotPic btn_action) {
		this.btn_action = btn_action;
	}

	public String getBtn_text() {
		return btn_text;
	}

	public void setBtn_text(String btn_text) {
		this.btn_text = btn_text;
	}

	public String getRebate_will_be_desc() {
		return rebate_will_be_desc;
	}

	public void setRebate_will_be_desc(String rebate_will_be_desc) {
		this.rebate_will_be_desc = rebate_will_be_desc;
	}

	/**
	 * The boolean getter takes the is prefix while the field name does not.
	 */
	public boolean isFromTaobaoPage() {
		return fromTaobaoPage;
	}

	public void setFromTaobaoPage(boolean fromTaobaoPage) {
		this.fromTaobaoPage = fromTaobaoPage;
	}
}
