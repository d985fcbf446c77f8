/*
 * Holds app-wide static settings: an app id, image and crash-log paths under
 * AppVersionUtils.getRootPath(), a path under the device data directory, and the base URLs of two
 * HTTP services.
 */
package com.lordelix.base.common;

import android.os.Environment;

import com.lordelix.base.util.AppVersionUtils;

public class AppConfig {
	public static String appId = "36";
	public static String imageDir = AppVersionUtils.getRootPath() + "/image/";
	/**
	 * Static fields initialize in source order, so imageDir above must stay declared before the
	 * two paths built from it.
	 */
	public static String tempImageFile = imageDir + "temp.jpg";
	public static String fullScreenAdFile = imageDir + "fullScreenAd.jpg";
	public static String crashLogDir = AppVersionUtils.getRootPath()
			+ "/crash/logs/";
	public static String dataDir = Environment.getDataDirectory()
			.getAbsolutePath() + "/data/com.lordelix/";

	public static String getServiceUrl() {

		return "http://app.rebate.example/app_service/";
	}

	public static String getMemberServiceUrl() {

		return "http://app.rebate.example/app_member_service/";
	}
}
