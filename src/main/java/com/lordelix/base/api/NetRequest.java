/*
 * Sends form-encoded POST requests through xUtils and reports progress to a RequestListener. post
 * merges the caller's parameters with common ones (timestamp, app flags, version and token), signs
 * them and adds the signature. postUnsigned sends the caller's parameters unchanged. When offline,
 * both show a toast and call requestOffLine instead of sending. Both share one static cookie
 * store, so cookies set by one request go out with the next.
 */
package com.lordelix.base.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.listener.RequestListener;
import com.lordelix.base.ndk.EncryptTool;
import app.ui.NetworkUtils;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.UrlParamParser;
import com.lordelix.common.LordelixApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;
import com.lordelix.base.common.BaseApplication;

public class NetRequest {
    public static final String TAG = NetRequest.class.getSimpleName();
    private static boolean cookieReady = false;
    /**
     * Taken from the first HttpUtils client that is created and set on every later one; once set,
     * it is kept for the life of the process.
     */
    private static CookieStore cookieStore = null;

    public static void post(Context context, String url, RequestListener listener, Map<String, String> params) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            // Nothing is sent in this case, so requestStart and requestFinish are never called.
            listener.requestOffLine();
        } else {
            RequestParams requestParams = new RequestParams();
            HashMap<String, String> signedParams = buildSignedParams(context, params);
            Set<String> keys = signedParams.keySet();
            for (String key : keys) {
                requestParams.addBodyParameter(key, signedParams.get(key));
            }
            DebugLog.error("url", url);
            HttpUtils xUtils = new HttpUtils();
            // Sets xUtils' HTTP cache expiry to 30000 ms, that is, 30 seconds.
            xUtils.configCurrentHttpCacheExpiry(30000L);
            if (cookieStore == null) {
                cookieStore = ((AbstractHttpClient) xUtils.getHttpClient()).getCookieStore();
            }
            xUtils.configCookieStore(cookieStore);
            xUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new SignedRequestCallback(listener));
        }
    }


    public static void postUnsigned(Context context, String url, RequestListener listener,
                                    HashMap<String, String> params) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            listener.requestOffLine();
        } else {
            RequestParams requestParams = new RequestParams();
            // A null map sends an empty body.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }

            HttpUtils xUtils = new HttpUtils();
            xUtils.configCurrentHttpCacheExpiry(30000L);

            if (cookieStore == null) {
                cookieStore = ((AbstractHttpClient) xUtils.getHttpClient()).getCookieStore();
            }
            xUtils.configCookieStore(cookieStore);

            xUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new UnsignedRequestCallback(listener));
        }
    }

    public static String buildUrl(String url, HashMap<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sBuilder = new StringBuilder(url);

        // params must not be null; the separator is ? unless the URL already contains one, in
        // which case it is &.
        if (params.entrySet().size() > 0) {
            if (url.contains("?")) {
                sBuilder.append('&');
            } else {
                sBuilder.append('?');
            }
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys already in the URL's query are skipped, so the URL's own value wins.
            if (!UrlParamParser.parseQueryParams(url).containsKey(entry.getKey())) {
                sBuilder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }

        // Drops the trailing &; when every key was skipped, it drops the separator instead. For
        // example, "a?x=1" with {x=2, y=3} gives "a?x=1&y=3", and with only {x=2} it gives
        // "a?x=1".
        if (params.entrySet().size() > 0) {
            sBuilder.deleteCharAt(sBuilder.length() - 1);
        }

        return sBuilder.toString();
    }

    private static HashMap<String, String> commonParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        // Milliseconds since the epoch, so each call signs a different string.
        params.put("lordelix_timestamp", String.valueOf(cal.getTimeInMillis()));
        params.put("lordelix_app", "1");
        params.put("device_type", "app");
        params.put("app_type", "android");

        params.put("vsn", AppConfig.appId);

        // The in-memory device token is preferred, and the stored token is used when it is null or
        // empty.
        if (!TextUtils.isEmpty(BaseApplication.deviceToken)) {
            params.put("token", BaseApplication.deviceToken);
        } else {
            params.put("token", PrefsUtil.getString("token"));
        }

        return params;
    }

    /**
     * 构建签名校验参数
     */
    private static HashMap<String, String> buildSignedParams(Context context,
                                                             Map<String, String> params) {

        HashMap<String, String> signedParams = new HashMap<String, String>();
        if (params != null) {
            signedParams.putAll(params);
        }
        HashMap<String, String> common = commonParams(context);
        // Common parameters are added last, so they overwrite any caller parameter with the same
        // key, such as token.
        signedParams.putAll(common);

        // Entries are sorted by key so the signed text does not depend on HashMap iteration order.
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                signedParams.entrySet());
        // 排序
        Collections.sort(infoIds, new EntryKeyComparator());
        StringBuffer sb = new StringBuffer("");
        for (Map.Entry<String, String> item : infoIds) {
            // Each key is joined to its value with no separators; for example, {b=2, a=1} gives
            // "a1b2".
            sb.append(item.getKey() + item.getValue());
        }
        String raw = sb.toString();
        String sign = EncryptTool.encrypt(raw);
        // lordelix_sign is added after signing, so it is not part of the signed string.
        signedParams.put("lordelix_sign", sign);
        return signedParams;

    }
}
