/*
 * Sends HTTP requests and reports each outcome through a RequestCallback2 as requestStart, then
 * requestSuccess or requestFailure, then requestFinish. postForm and postMultipart run a blocking
 * Apache HttpClient POST on the calling thread and post every callback to the activity's UI thread
 * with runOnUiThread; postFormAsync and postMultipartAsync start a new thread for them. getRequest
 * and postWithCommonParams hand the work to HttpRequestSender and forward its ResponseCallback
 * events. When offline, every request method shows a toast and returns; only getRequest and
 * postWithCommonParams also call requestOffLine. isRepeatedCall keeps its debounce state in static
 * fields shared by all callers.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求类
 */
public class HttpHelper2 {
    /**
     * 重复调用防抖
     */
    public static String lastUrl = "";
    public static String lastTag = "";

    /**
     * Time in milliseconds, from SystemClock.elapsedRealtime, of the previous isRepeatedCall
     * check; it is zero before the first call.
     */
    public static long lastRequestTime;
    /**
     * Returns true only when url equals the previously checked url and less than 1000 ms have
     * passed. Both fields are updated on every call, repeated or not, so the window runs from the
     * latest check: url A at 5000 ms gives false, A again at 5600 gives true, and B at 5800 gives
     * false and makes B the url to match.
     */
    public static boolean isRepeatedCall(String url) {
        boolean repeatedCall = false;

        long curTime;

        curTime = SystemClock.elapsedRealtime();
        if (curTime - lastRequestTime < 1000 && lastUrl.equals(url)) {
            repeatedCall = true;
        }

        lastRequestTime = curTime;
        lastUrl = url;

        return repeatedCall;
    }

    //客户端使用表单方式提交字段
    public static void postForm(final Activity activity, final String url, final RequestCallback2 callback, final HashMap<String, String> queryParams, final boolean jsonContentType) {
        // Offline, only a toast is shown on the UI thread and no callback method runs, so the
        // caller sees neither requestStart nor requestFinish.
        if (!AppUtils.isNetworkConnected(BaseApplication.getInstance2())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance2(), "请打开网络！", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }


        //回到线程调用相关回调接口
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.requestStart();
            }
        });


        // Every map entry becomes a form pair; the order follows HashMap iteration, not insertion
        // order.
        List<NameValuePair> nvps = new ArrayList<>();
        Iterator<Map.Entry<String, String>> iterator = queryParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> kv = iterator.next();

            String key = kv.getKey();
            String value = kv.getValue();
            nvps.add(new BasicNameValuePair(key, value));
        }

        // 生成带参数的url（返回值未使用）
        appendParams(url, queryParams);

        try {
            // Keys and values are encoded as UTF-8; an UnsupportedEncodingException is an
            // IOException and would reach the catch below.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");

            HttpPost httpPost = new HttpPost(url);
            // With the flag true, an explicit form-urlencoded header with utf-8 is set; with
            // false, the entity's own Content-Type is sent. postFormAsync always passes false.
            if (jsonContentType == true) {
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            }
            httpPost.setEntity(entity);

            AbstractHttpClient client = new DefaultHttpClient();

            // Both timeouts are 600000 ms and are set on this request's params, so they apply to
            // this call only.
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 600000); // 设置连接超时时间(10分钟)
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 600000); // 设置SO超时时间，读取的时候超时时间(10分钟)

            // Blocks until the server answers, so postForm has to run off the main thread, where
            // Android would throw NetworkOnMainThreadException; postFormAsync provides that
            // thread.
            HttpResponse response = client.execute(httpPost);

            // Only status 200 counts as success; any other code, including other 2xx codes, skips
            // reading the body and reports a fixed message.
            if (response.getStatusLine().getStatusCode() == 200) {
                // EntityUtils takes the charset from the response Content-Type and falls back to
                // ISO-8859-1 when none is given.
                String ret = EntityUtils.toString(response.getEntity());

                // Copied into a final variable so the anonymous Runnable can capture it.
                final String returnStr = ret;

                // 异步线程添加父线程
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String retVal = returnStr;
                        callback.requestSuccess(retVal);

                        callback.requestFinish();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String retVal = "网络开小差啦，请重试呦。。。";
                        callback.requestFailure(retVal);
                        callback.requestFinish();
                    }
                });
            }
        } catch (IOException e) {
            // getMessage may be null, and the value is passed to requestFailure as it is.
            final String error = e.getMessage();

            // 异步线程添加父线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.requestFailure(error);
                    callback.requestFinish();
                }
            });
        }
    }

    /**
     * 以表单方式提交数据，可同时上传多个文件。
     */


    public static void postMultipart(final Activity activity, final String url, final RequestCallback2 callback, final List<Pair<String, ? extends Object>> queryParams) {
        // Same offline handling as postForm: a toast and no callbacks.
        if (!AppUtils.isNetworkConnected(BaseApplication.getInstance2())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance2(), "请打开网络！", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }


        //回到线程调用相关回调接口
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.requestStart();
            }
        });

        // 生成带参数的url（返回值未使用）
        buildQueryUrl(url, queryParams);

        try {

            // The POST goes to url as passed; every field is sent in the multipart body.
            HttpPost httpPost = new HttpPost(url);
            // The builder gets browser-compatible mode, the given boundary text and UTF-8, and the
            // builder itself is used as the request entity below.
            MultipartBuilder builder = new MultipartBuilder(
                    MultipartMode.BROWSER_COMPATIBLE,
                    "###########samboundray#############",
                    Charset.forName("utf-8")
            );


            // Parts are added in list order; a value that is neither a String nor a File,
            // including null, is skipped without notice.
            for (Pair<String, ? extends Object> pair : queryParams) {
                String key = pair.first;
                Object value = pair.second;

                if (value instanceof String) {

                    final TextBodyPart stringBody = new TextBodyPart(
                            value.toString()
                    );

                    builder.addPart(key, stringBody);
                }
                else if (value instanceof File) {
                    builder.addPart(key, new FileBodyPart((File) value));
                }

            }

            httpPost.setEntity(builder);

            AbstractHttpClient client = new DefaultHttpClient();

            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 600000); // 设置连接超时时间(10分钟)
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 600000); // 设置SO超时时间，读取的时候超时时间(10分钟)

            HttpResponse response = client.execute(httpPost);
            // Status handling matches postForm, except that non-200 replies report "请求失败!".
            if (response.getStatusLine().getStatusCode() == 200) {
                String ret = EntityUtils.toString(response.getEntity());

                final String returnStr = ret;

                // 异步线程添加父线程
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String retVal = returnStr;
                        callback.requestSuccess(retVal);

                        callback.requestFinish();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String retVal = "请求失败!";
                        callback.requestFailure(retVal);
                        callback.requestFinish();
                    }
                });
            }
        } catch (IOException e) {
            final String error = e.getMessage();

            // 异步线程添加父线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.requestFailure(error);
                    callback.requestFinish();
                }
            });
        }
    }

    /**
     * Hands url and tag to a new HttpRequestSender with both flags false and a null last argument;
     * nothing reports back to the caller.
     */
    public static void postLog(String url, String tag) {
        //url为空就不请求了
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HttpRequestSender httpRequestSender = new HttpRequestSender();
        httpRequestSender.send(url, tag, false, false, null);
    }


    /**
     * Replaces each value in place with its UTF-8 URL-encoded form; for example, "a b&c" becomes
     * "a+b%26c". Putting an existing key during iteration only swaps the value, so HashMap's
     * iterator does not throw ConcurrentModificationException. A null value makes URLEncoder throw
     * NullPointerException. Calling the method twice encodes twice, turning "%" into "%25".
     */
    public static void urlEncodeValues(HashMap<String, String> params) {
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将HashMap中的参数拼接到Url上
     * @param url
     * @param params
     * @return
     */
    public static String appendParams(String url, HashMap<String, String> params) {
        // A null or empty url yields an empty string rather than the url.
        if (TextUtils.isEmpty(url))
            return "";


        final StringBuilder b = new StringBuilder(url);

        {
            if (params.entrySet().size() > 0) {
                if (url.contains("?")) {
                    //如果url中已经存在?字符，则只需要添加一下&即可
                    b.append('&');
                } else {
                    b.append('?');
                }
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();

                //如果url中存在相同的参数名，我们就不将当前参数添加到url中
                if (!UrlUtils.parseParams(url).containsKey(key)){
                    b.append(entry.getKey());
                    b.append('=');
                    b.append(entry.getValue());
                    b.append('&');
                }

            }

            // Deletes the last character, normally the trailing '&'. If every key was skipped as
            // already present, that character is the '?' or '&' added above, so the url comes back
            // unchanged.
            if (params.entrySet().size() > 0) {
                b.deleteCharAt(b.length()-1);
            }
        }
        return b.toString();
    }

    /**
     * Unlike appendParams, this adds '?' whenever the list is non-empty, even if url already has
     * one, and keys are not checked against the url. For example, [("a","1"), ("f", file)] gives
     * url + "?a=1". A list holding only files appends '?' and then deletes it, returning url
     * unchanged.
     */
    public static String buildQueryUrl(String url, List<Pair<String, ? extends Object>> params) {
        final StringBuilder b = new StringBuilder(url);

        {
            if (params.size() > 0) {
                b.append('?');
            }

            for (Pair<String, ? extends Object> entry : params) {
                //只拼接String类型的参数，文件类型的参数不作处理
                if (entry.second instanceof String) {
                    Object key = entry.first;
                    Object val = entry.second;

                    b.append(key);
                    b.append('=');
                    b.append(val);
                    b.append('&');
                }

            }

            if (params.size() > 0) {
                b.deleteCharAt(b.length() - 1);
            }
        }
        return b.toString();
    }

    /**
     * Get请求
     * @param activity
     * @param url
     * @param callback
     * @param queryParams
     */
    public static void getRequest(final Context activity, final String url, final RequestCallback2 callback, HashMap<String, String> queryParams) {
        //1.网络检查
        if (!AppUtils.isNetworkConnected(activity)) {
            // Unlike postForm, the toast is shown directly, so this must be called on a Looper
            // thread, normally the main thread; requestOffLine is the only callback that runs.
            Toast.makeText(activity, "请打开网络！", Toast.LENGTH_LONG).show();
            callback.requestOffLine();
            return;
        }

        //2.生成带参数的url（返回值未使用）
        appendParams(url, queryParams);

        //3.发送请求
        ParamMap paramMap = new ParamMap();
        // Each query entry is copied with put; the url is passed unchanged.
        for (String key : queryParams.keySet()) {
            paramMap.put(key, queryParams.get(key));
        }

        HttpRequestSender sender = new HttpRequestSender();

        // HttpRequestSender decides which thread runs these callbacks; any error reports the fixed
        // text "请求失败！" and drops error and errorInfo.
        sender.request(HttpConfig.Method2.GET, url, paramMap, new ResponseCallback<String>() {

            @Override
            public void onStart() {
                callback.requestStart();
            }


            @Override
            public void onSuccess(Response<String> response) {
                callback.requestSuccess(response.body);
                callback.requestFinish();
            }

            @Override
            public void onError(RequestError error, String errorInfo) {
                callback.requestFailure("请求失败！");
                callback.requestFinish();
            }
        });
    }

    /**
     * Starts a new, unpooled thread per call and runs postForm with jsonContentType false; results
     * still arrive on the activity's UI thread.
     */
    public static void postFormAsync(final android.app.Activity activity, final String url, final RequestCallback2 callback, final HashMap<String, String> queryParams) {
        new Thread(){
            @Override
            public void run() {
                postForm(activity, url, callback, queryParams, false);
            }
        }.start();
    }

    /**
     * Same as postFormAsync, for postMultipart.
     */
    public static void postMultipartAsync(final android.app.Activity activity, final String url, final RequestCallback2 callback, final List<Pair<String, ? extends Object>> queryParams) {
        new Thread(){
            @Override
            public void run() {
                postMultipart(activity, url, callback, queryParams);
            }
        }.start();
    }

    /**
     * 封装post请求并且，带有一个公共参数
     */
    public static void postWithCommonParams(final Context context, final String url, final RequestCallback2 callback, final HashMap<String, String> queryParams) {
        //1.网络检查
        if (!AppUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            callback.requestOffLine();
            return;
        }

        //2.生成带参数的url（返回值未使用）
        appendParams(url, queryParams);

        //3.公共参数添加
        ParamMap paramMap = new ParamMap();
        // Common parameters come from the application instance, not the passed context, and are
        // stored with putCommon before the request's own parameters.
        Map<String, String> commonParams = AppUtils.buildCommonParams(BaseApplication.getInstance2());

        for (String key : commonParams.keySet()) {
            paramMap.putCommon(key, commonParams.get(key));
        }

        //4.添加请求参数
        for (String key : queryParams.keySet()) {
            paramMap.put(key, queryParams.get(key));
        }


        //5.发送请求
        HttpRequestSender sender = new HttpRequestSender();


        // Callbacks map as in getRequest, but the method is POST.
        sender.request(HttpConfig.Method2.POST, url, paramMap, new ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                        callback.requestStart();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.requestSuccess(response.body);
                        callback.requestFinish();
                    }

                    @Override
                    public void onError(RequestError error, String errorInfo) {
                        callback.requestFailure("请求失败！");
                        callback.requestFinish();
                    }
                }

        );
    }
}
