/*
 * Update check result. is_updated and is_force_updated are the strings "0" or "1", not booleans.
 * content and title default to empty strings instead of null.
 */
package com.lordelix.model;

import java.io.Serializable;

public class VersionUpdateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 是否有更新。值为0:无更新；值为1:有更新。
	 */
	public String is_updated;
	/**
	 * 检测到的最新版本号。
	 */
	public String newest_version;
	/**
	 * 最新版本的下载地址
	 */
	public String newest_url;
	/**
	 * 是否强制更新：值为0:非强制更新，有可选项；值为1：强制更新。
	 */
	public String is_force_updated;
	/**
	 * 本次更新的内容
	 */
	public String content = "";
	/**
	 * 更新信息的标题
	 */
	public String title = "";

}
