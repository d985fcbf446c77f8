package com.lordelix.model.personalCenter;

/**
 * 我的二维码
 */
public class MyQRCodePageBean {
	/**
	 * Three display strings; not Serializable, so pass the fields rather than the bean.
	 */
	public String img;// 图片
	public String title;// 标题
	public String bottom;// 文字
}
