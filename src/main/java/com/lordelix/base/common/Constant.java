package com.lordelix.base.common;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Server addresses of the environment chosen with the environment switch, and the fixed values the
 * app asks for. The switch (View.EnviromentChangeView and the hidden test menu of the home page)
 * stores its choice under ENVIROMENT_LORDELIX: "product", "test", "928w", "huihui", or "" when
 * nothing was chosen. The product server is the one AppConfig names. "test" talks to the server
 * whose host:port is stored under ENVIROMENT_LORDELIX_TEST_HOST, on the same paths. The code names
 * no server of its own for "928w" and "huihui", so they, an unset test host and "" use the product
 * server. The choice is read on every call, so it counts from the next request on.
 */
public class Constant {

    /**
     * Preference key of the chosen environment.
     */
    public static final String ENVIRONMENT_KEY = "ENVIROMENT_LORDELIX";

    /**
     * Preference key of the test server, "host:port" (a full "http://host:port" is taken as is).
     */
    public static final String TEST_HOST_KEY = "ENVIROMENT_LORDELIX_TEST_HOST";

    public static final String ENVIRONMENT_PRODUCT = "product";
    public static final String ENVIRONMENT_TEST = "test";

    /**
     * The share picture that ShareInfoEidtActivity hands to the share channels.
     */
    public static final String MY_SHARE_PIC_PATH = AppConfig.imageDir + "my_share_pic.jpg";

    /**
     * Taobao pages that count as the order list: the order buttons of the web views reload such a
     * page instead of opening the list again.
     */
    public static final String[] TAOBAO_ORDER_URL_WHITELIST = {
            "https://main.m.taobao.com/olist/index.html?spm=a215s.7406091.toolbar.i3"
    };

    /**
     * WeChat app id, as the code gives it.
     */
    public static final String WEIXIN_APP_ID = "YOUR_WX_APP_ID";

    /**
     * JD Kepler app key and secret; the code carries none, so these are placeholders like the
     * other removed secrets.
     */
    public static final String KEPLER_APP_KEY = "YOUR_KEPLER_APP_KEY";
    public static final String KEPLER_APP_SECRET = "YOUR_KEPLER_APP_SECRET";

    /**
     * 公共接口地址 (no login needed)
     */
    public static String getPublicServiceUrl() {
        return environmentUrl(AppConfig.getServiceUrl());
    }

    /**
     * 会员接口地址 (the session key is sent)
     */
    public static String getMemberServiceUrl() {
        return environmentUrl(AppConfig.getMemberServiceUrl());
    }

    /**
     * Host of the current environment's API, the Host header when a url cannot be parsed.
     */
    public static String getApiHost() {
        return Uri.parse(getPublicServiceUrl()).getHost();
    }

    /**
     * The chosen environment; "product" when none was chosen.
     */
    public static String getProductType() {
        String environment = PrefsUtil.getString(ENVIRONMENT_KEY);
        return TextUtils.isEmpty(environment) ? ENVIRONMENT_PRODUCT : environment;
    }

    /**
     * The product url, moved onto the test server for the "test" environment: the path stays,
     * scheme, host and port come from the setting.
     */
    private static String environmentUrl(String productUrl) {
        if (ENVIRONMENT_TEST.equals(getProductType())) {
            String testHost = PrefsUtil.getString(TEST_HOST_KEY).trim();
            if (!TextUtils.isEmpty(testHost)) {
                String base = testHost.contains("://") ? testHost : "http://" + testHost;
                while (base.endsWith("/")) {
                    base = base.substring(0, base.length() - 1);
                }
                return base + Uri.parse(productUrl).getPath();
            }
        }
        return productUrl;
    }
}
