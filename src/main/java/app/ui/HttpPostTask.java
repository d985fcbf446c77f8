/*
 * Runs a form-encoded HTTP POST on an AsyncTask and reports the result through an ApiCallback.
 * doInBackground builds the UTF-8 form body from params and picks a proxy from the active network.
 * It reuses, and afterwards stores, a cookie store shared by all tasks, then calls exactly one of
 * requestSuccess or requestFailure, each followed by requestFinish. When the context is an
 * Activity, those calls are posted to its UI thread; otherwise they run on the worker thread.
 * onPreExecute sends requestStart, but only for an Activity context.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostTask extends AsyncTask<String, Integer, String> {
    public String url;
    public HashMap<String, String> params;
    public Context context;
    public ApiCallback callback;
    /**
     * Static, so cookies from one successful request are sent by every later task, which keeps a
     * server session alive across calls.
     */
    public static CookieStore sharedCookieStore;//共享cookiestore
    /**
     * Static and shared by all tasks; doInBackground sets it true when the active network's extra
     * info matches the string checked there.
     */
    public static boolean useCmwapProxy;

    public HttpPostTask(Context ctx, String url, HashMap<String, String> params, ApiCallback callback) {
        this.context = ctx;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... arg) {
        try {
            // Each map entry becomes one form field; an empty map gives an empty form body.
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                // 增加参数
                formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }

            HttpPost post = new HttpPost(url);
            // 增加消息头
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // Each task builds its own client, so the proxy and cookie settings below apply to
            // this request only.
            AbstractHttpClient client = new DefaultHttpClient();
            //判断是否cmwap连接
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo and getExtraInfo can both be null, for instance with no
            // connection, so both are checked before equals.
            if (info != null && info.getExtraInfo() != null && info.getExtraInfo().equals("cmwap")) {
                useCmwapProxy = true;
            }
            //代理地址及端口
            if (useCmwapProxy) {
                HttpHost proxy = new HttpHost("10.0.0.172", 80);
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            //共享CookieStore
            if (sharedCookieStore != null) {
                client.setCookieStore(sharedCookieStore);
            }
            post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
            HttpHelper.buildUrlWithParams(url, params);
            HttpResponse response = client.execute(post);
            // Only status 200 counts as success; any other code, such as 204 or 302, takes the
            // failure branch with the fixed message.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseBody = EntityUtils.toString(response.getEntity());
                // The client's cookie store, now holding any cookies set by this response,
                // replaces the shared one for later tasks.
                sharedCookieStore = client.getCookieStore();
                if (callback != null) {
                    // doInBackground runs off the main thread, so for an Activity the callbacks
                    // are posted to its UI thread; other contexts get them on the worker thread.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCallback(HttpPostTask.this).requestSuccess(responseBody);
                                getCallback(HttpPostTask.this).requestFinish();
                            }
                        });
                    } else {
                        callback.requestSuccess(responseBody);
                        callback.requestFinish();
                    }
                }
                // The body also reaches onPostExecute; both failure paths return null.
                return responseBody;
            } else {
                if (callback != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCallback(HttpPostTask.this).requestFailure("网络开小差啦，请重试呦。。。");
                                getCallback(HttpPostTask.this).requestFinish();
                            }
                        });

                    } else {
                        callback.requestFailure("网络开小差啦，请重试呦。。。");
                        callback.requestFinish();
                    }
                }
                return null;
            }
        } catch (IOException e) {
            // Copied into a final local so the Runnable below can capture it.
            final String message = e.getMessage();
            if (callback != null) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCallback(HttpPostTask.this).requestFailure(message);
                            getCallback(HttpPostTask.this).requestFinish();
                        }
                    });
                } else {
                    callback.requestFailure(message);
                    callback.requestFinish();
                }
            }
            return null;
        }
    }


    @Override
    public void onPostExecute(String s) {
        // requestFinish has already been sent with the outcome in doInBackground.
        super.onPostExecute(s);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // requestStart is sent only when the context is an Activity; other contexts get no start
        // event.
        if (callback != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCallback(HttpPostTask.this).requestStart();
                    }
                });
            }
        }
    }

    /**
     * The anonymous Runnables use this to reach the task's callback.
     */
    public static ApiCallback getCallback(HttpPostTask task) {
        return task.callback;
    }
}
