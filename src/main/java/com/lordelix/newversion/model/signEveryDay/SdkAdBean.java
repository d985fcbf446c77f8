/*
 * Describes one SDK ad slot: its platform, placement id, size as strings and a tracking link.
 */
package com.lordelix.newversion.model.signEveryDay;

import java.io.Serializable;

public class SdkAdBean implements Serializable {

	public String platform;//广告平台
	public String placeid;//广告位ID
	public String height;//广告的高度
	public String width;//广告的宽度
	public String record_url;//埋点链接

}
