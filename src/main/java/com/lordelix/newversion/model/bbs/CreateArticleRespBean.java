/*
 * Wraps a Taobao-binding prompt: notice text, OK and cancel labels, and a HotPic for the OK
 * action. CreateArticleResultBean.DataBean reuses the nested type.
 */
package com.lordelix.newversion.model.bbs;

import com.lordelix.model.HotPic;

/**
 * 晒单页请求数据
 */
public class CreateArticleRespBean {
	public BindTaobaoConfig bind_taobao_config;

	public static class BindTaobaoConfig{

		public String notice_msg;
		public String ok_btn_text;
		public String cancel_btn_text;
		public HotPic ok_btn_action;
}
}
