/*
 * Sends the app's HTTP requests and reports each outcome to an ApiCallback. Request fields go
 * through signParams, which adds the buildCommonParams values and an MD5 signature, before they
 * are posted as form fields or multipart parts. Most calls run on OkHttp inside an RxJava
 * Observable, so the call runs on the io scheduler and its result arrives on the main thread;
 * uploadFiles, downloadApk and getRequest use xUtils HttpUtils instead. Cookies are shared state
 * held in CacheCleaner: logHeaders stores each Set-Cookie from a response, and
 * addHostAndCookieHeaders or addHostAndCookieParams sends them back to the same host on later
 * requests.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.model.CustomCookieBean;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.UrlParamParser;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.UserLoginStatusBean;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.common.AppConfig;

/**
 * All members are static and every field is a static final constant, so the class keeps no
 * per-request state; cookies persist only through CacheCleaner.
 */
public class HttpHelper {

    public static final String TAG = "a61";

    /**
     * 图片 MIME 类型
     */
    public static final MediaType IMAGE_JPG_TYPE = MediaType.parse("image/jpg");

    /**
     * Returns a new map holding the caller's data, the common parameters and lordelix_sign. The
     * caller's map is never modified, and a null map signs only the common parameters.
     */
    public static HashMap<String, String> signParams(Context context,
                                                     HashMap<String, String> data) {

        // Working on a fresh map lets the common parameters and the signature be added without
        // touching the caller's map.
        HashMap<String, String> requestData = new HashMap<>();
        if (data != null) {
            requestData.putAll(data);
        }
        // Common parameters go in after the caller's data, so a caller key such as "token" or
        // "lordelix_timestamp" is overwritten.
        requestData.putAll(buildCommonParams(context));
        // Keys are sorted with String.compareTo, which compares UTF-16 code units, so "B" comes
        // before "a". Client and server must use the same order or the signatures will differ.
        List<Map.Entry<String, String>> dataEntryList = new ArrayList<>(requestData.entrySet());
        Collections.sort(dataEntryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> dataEntry1, Map.Entry<String, String> dataEntry2) {
                return dataEntry1.getKey().compareTo(dataEntry2.getKey());
            }
        });
        // Each key is followed directly by its value, with no separators. For example
        // {"b":"2","a":"1"} becomes "a1b2". The common parameters and the timestamp are part of
        // this text.
        StringBuffer stringBuffer = new StringBuffer("");
        for (Map.Entry<String, String> dataEntry : dataEntryList) {
            stringBuffer.append(dataEntry.getKey() + dataEntry.getValue());
        }
        // The sorted text is wrapped by the same fixed string on both sides before it is hashed.
        String sign = "YOUR_SIGN_SECRET"
                + stringBuffer.toString()
                + "YOUR_SIGN_SECRET";
        PrefsUtil.getString("ENVIROMENT_LORDELIX");

        // md5Hex returns 32 lowercase hex characters, so the signature is those 32 characters in
        // upper case.
        sign = md5Hex(sign).toUpperCase();
        // The signature is added after hashing, so it never becomes part of its own input.
        requestData.put("lordelix_sign", sign);
        return requestData;
    }

    /**
     * Builds the parameters sent with every signed request. Because the timestamp is read on each
     * call, two signings of the same data give different signatures.
     */
    public static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> requestData = new HashMap<>();
        // Milliseconds since the epoch, sent as decimal text.
        requestData.put("lordelix_timestamp",
                String.valueOf(Calendar.getInstance().getTimeInMillis()));
        requestData.put("lordelix_app", "1");
        requestData.put("device_type", "app");
        requestData.put("app_type", "android");
        requestData.put("vsn", AppConfig.appId);


        //系统之版本
        requestData.put("system_version", android.os.Build.VERSION.RELEASE);
        //设备型号
        requestData.put("model", android.os.Build.MANUFACTURER + "-"
                + android.os.Build.MODEL);
        // The token held in BaseApplication.deviceToken is preferred. The stored preference is
        // used only when that field is null or empty, so the key "token" is always present, even
        // if its value is empty or null.
        if (!TextUtils.isEmpty(BaseApplication.deviceToken)) {
            requestData.put("token", BaseApplication.deviceToken);
        } else {
            requestData.put("token", PrefsUtil.getString("token"));
        }
        UserLoginStatusBean userLoginStatusBean = UserSession.getLoginStatus();
        // The session key is sent only when there is a login status, it has a non-empty session
        // key, and isLogined is true. Otherwise the key is left out rather than sent empty.
        if (userLoginStatusBean != null
                && !TextUtils.isEmpty(userLoginStatusBean.sessionKey)
                && userLoginStatusBean.isLogined) {
            requestData.put("gh_session_key", userLoginStatusBean.sessionKey);
        }
        return requestData;
    }

    /**
     * MD5加密
     */
    public static String md5Hex(String data) {
        // The bytes come from the platform default charset, so non-ASCII text hashes the same as
        // on the server only if both sides use the same encoding.
        return md5Bytes(data.getBytes());
    }

    /**
     * Hashes the bytes with a fresh MD5 digest and returns the 16-byte result as 32 lowercase hex
     * characters with no separator. Returns null if the MD5 algorithm is not available.
     */
    public static String md5Bytes(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);
            byte[] hash = md.digest();
            return bytesToHex(hash, "");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes, String sep) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // The mask stops sign extension. For byte -1 the int value would print as "ffffffff",
            // but after masking it is 255, which prints as "ff".
            String hex = Integer.toHexString(0xFF & aByte);
            // Single-digit values get a leading zero, so byte 5 becomes "05" and every byte takes
            // two characters.
            if (hex.length() == 1) {
                hexString.append('0');
            }
            // The separator follows every byte, including the last, so bytes {5, -1} with ":" give
            // "05:ff:".
            hexString.append(hex).append(sep);
        }
        return hexString.toString();
    }

    /**
     * Installs a new TLS SSLContext as the default socket factory for HttpsURLConnection. Any
     * exception is printed and otherwise ignored, so a failure leaves the previous default in
     * place.
     */
    public static void trustAllCertificates() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make SSLContext use the default key managers and the
            // default trust managers.
            sc.init(null, null, new java.security.SecureRandom());

            // Only HttpsURLConnection instances created after this call use the new factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captured once, when the class is initialised. Later changes to the HttpsURLConnection
     * default do not affect this field or the verifier below.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Every check is delegated to the captured default verifier, so this accepts exactly the
     * hostnames that verifier accepts.
     */
    public static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * Callers pass their fields as any map; each value is sent as its String.valueOf text.
     */
    public static void post(Context context, String url, final ApiCallback requestCallback, Map<String, ?> data) {
        // A null map stays null, and signParams then signs only the common parameters.
        HashMap<String, String> fields = null;
        if (data != null) {
            fields = new HashMap<>();
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                // String.valueOf turns a null value into the text "null" and an Integer 3 into
                // "3", so no entry is dropped.
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The retry count is always 0 on this path.
        postRetry(context, url, requestCallback, fields, 0);
    }

    public static void postRetry(Context context, final String url, final ApiCallback callback,
                                 HashMap<String, String> data, int retryTime) {
        // Uses a fixed timeout of 60 seconds.
        postWithTimeout(context, url, callback, data, retryTime, 60);
    }

    public static void postWithTimeout(final Context context, final String url, final ApiCallback callback,
                                       HashMap<String, String> data, int retryTime, int timeout) {
        // When offline, a message is shown only if the context is a BaseAppCompatActivity. The
        // callback then gets requestOffLine, requestFailure and requestFinish in that order, and
        // nothing is sent. The callback must be non-null.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (context instanceof BaseAppCompatActivity) {
                ((BaseAppCompatActivity) context).show("您的设备目前没有连接网络！");
            }
            callback.requestOffLine();
            callback.requestFailure("网络连接失败，请查看网络连接");
            callback.requestFinish();
            return;
        }
        RequestParams postData = new RequestParams();
        //post的内容
        HashMap<String, String> signData = signParams(context, data);
        for (String key : signData.keySet()) {
            postData.addBodyParameter(key, signData.get(key));
        }

        // The data sent here is the signed map, so lordelix_sign and the common parameters are
        // included.
        postAsync(url, signData, callback, retryTime, timeout);
    }

    public static void postAsync(final String url, final HashMap<String, String> signData,
                                 final ApiCallback callback, int retryTime, final int timeout) {
        buildUrlWithParams(url, signData);

        // The lambda runs doPostWithTimeout on an io thread. If it throws, Observable.create
        // passes the throwable to onError. The Disposable from subscribe is not kept.
        Observable.<String>create(emitter -> doPostWithTimeout(timeout, signData, url, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs during subscribe on the caller's thread, before the request starts
                        // on the io thread.
                        callback.requestStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both outcomes end with requestFinish, so each request gets exactly one
                        // success or failure followed by one finish.
                        callback.requestFailure(e.getMessage());
                        callback.requestFinish();
                    }

                    @Override
                    public void onNext(String response) {
                        // Delivered on the main thread because of observeOn.
                        callback.requestSuccess(response);
                        callback.requestFinish();
                    }
                });
    }

    /*
     * 表单上传文件
     */
    public static void uploadFiles(final Context context, final String url,
                                   final ApiCallback callback, final ArrayList<File> files,
                                   HashMap<String, String> data) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "您的设备目前没有连接网络！", Toast.LENGTH_SHORT)
                    .show();
            callback.requestOffLine();
            callback.requestFailure("网络连接失败，请查看网络连接");
            callback.requestFinish();
            return;
        }
        RequestParams postData = new RequestParams();
        //post文件内容
        int i = 0;
        // Missing files are skipped and numbering counts only the files that exist. For [a exists,
        // b missing, c exists] the parts are img1=a and img2=c. A null list sends no file parts.
        if (files != null) {
            for (File file : files) {
                if (file.exists()) {
                    i++;
                    postData.addBodyParameter("img" + (i), file, "image/jpg");
                }
            }
        }
        //post数据内容
        HashMap<String, String> signed = signParams(context, data);
        for (String key : signed.keySet()) {
            postData.addBodyParameter(key, signed.get(key));
        }

        // 添加 Host 头和 Cookie 请求头
        addHostAndCookieParams(postData, url);

        buildUrlWithParams(url, signed);

        HttpUtils httpRequest = new HttpUtils();
        // HttpUtils is configured with a retry count of 5 for this upload.
        httpRequest.configRequestRetryCount(5);
        httpRequest.send(
                HttpRequest.HttpMethod.POST,
                resolveUrl(url),
                postData,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.requestStart();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // Set-Cookie headers are saved before the callback runs, so any request
                        // the callback starts already carries them.
                        processHeaders(response.getAllHeaders());
                        if (callback != null) {
                            callback.successCallBack(response.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        if (callback != null) {
                            // This path reports through successCallBack, requestFailure,
                            // requestCancelled and requestProgress, and does not call
                            // requestFinish.
                            callback.requestFailure(message);
                        }

                    }

                    @Override
                    public void onCancelled() {
                        if (callback != null) {
                            callback.requestCancelled();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (callback != null) {
                            // Forwards xUtils' total and current counts. The isUploading flag is
                            // dropped.
                            callback.requestProgress(total, current);
                        }
                    }
                });
    }

    /**
     * post方式简单调用
     */
    public static void postSimple(Context context, String url,
                                  final ApiCallback requestCallback, HashMap<String, String> data) {
        // When offline, only a toast and requestOffLine are given. Unlike postWithTimeout,
        // requestFailure and requestFinish are not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            requestCallback.requestOffLine();
            return;
        }
        // The data is posted as given, without signParams, with a 30-second timeout and a retry
        // count of 0.
        postAsync(url, data, requestCallback, 0, 30);
    }

    public static void postRequest(Context context, final String url,
                                   final ApiCallback requestCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            requestCallback.requestOffLine();
            return;
        }

        // Runs doPost, which sends a GET request to the URL with no parameters. Results reach the
        // callback on the main thread through the same start, success or failure, then finish
        // sequence as postAsync.
        Observable.<String>create(emitter -> doPost(url, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        requestCallback.requestStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestCallback.requestFailure(e.getMessage());
                        requestCallback.requestFinish();
                    }

                    @Override
                    public void onNext(String response) {
                        requestCallback.requestSuccess(response);
                        requestCallback.requestFinish();
                    }
                });
    }

    /**
     * Sends a GET to the URL on the calling thread and reports through the emitter. Emits the body
     * then completes on a 2xx response, and errors otherwise. It blocks, so it must run off the
     * main thread.
     */
    public static void doPost(String url, ObservableEmitter<String> emitter) throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A new OkHttpClient is built on each call, using the cache returned by
        // ClientConfig.create. Only the 30-second timeout for the whole call is set.
        builder.cache(ClientConfig.create(LordelixApplication.getInstance()))
                .callTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("User-Agent", "Lordelix/5.9.6");

        requestBuilder.url(url)
                .get().addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        // 添加 Host 头和 Cookie 请求头
        addHostAndCookieHeaders(requestBuilder, url);

        Call call = okHttpClient.newCall(requestBuilder.build());
        try {
            Response response = call.execute();
            // isSuccessful is true only for codes 200 to 299. A 304 or 404 goes to the else
            // branch.
            if (response.isSuccessful()) {
                String result = response.body().string();
                // 保存响应头中的 Cookie
                logHeaders(response.headers());
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                // Non-2xx responses produce a fixed message, so callers cannot see the status
                // code.
                emitter.onError(new Exception("请求失败"));
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The body is read only inside the 2xx branch. An IOException from the call or while
            // reading the body ends up here.
            emitter.onError(e);
        }
    }

    /*
     * 表单方式提交参数，连接、读、写及整体超时都使用 timeout 秒
     */
    public static void doPostWithTimeout(int timeout, HashMap<String, String> data,
                                         String url, ObservableEmitter<String> emitter) throws Exception {
        // Posts the map as a urlencoded form and reports through the emitter in the same way as
        // doPost. For timeout 60, the connect, read and write timeouts and the total call timeout
        // are each 60 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long time = timeout;
        TimeUnit unit = TimeUnit.SECONDS;
        builder.cache(ClientConfig.create(LordelixApplication.getInstance()))
                .connectTimeout(time, unit).readTimeout(time, unit).writeTimeout(time, unit).callTimeout(time, unit);
        OkHttpClient client = builder.build();
        FormBody.Builder formBody = new FormBody.Builder();
        // A null or empty map gives a form body with no fields, and the POST is still sent.
        if (data != null && data.size() > 0) {
            for (String key : data.keySet()) {
                formBody.add(key, data.get(key));
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        // The form body already carries its own urlencoded media type, and the explicit header is
        // added as well.
        requestBuilder.url(url)
                .post(formBody.build())
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .addHeader("User-Agent", "Lordelix/5.9.6");

        // 添加 Host 头和 Cookie 请求头
        addHostAndCookieHeaders(requestBuilder, url);

        Call call = client.newCall(requestBuilder.build());
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                // 保存响应头中的 Cookie
                logHeaders(response.headers());
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new Exception("请求失败"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /*
     * 表单上传文件
     */
    public static void doUploadFiles(ArrayList<File> files, Context context,
                                     HashMap<String, String> data, String url, ObservableEmitter<String> emitter)
            throws Exception {

        // files must be non-null. Unlike uploadFiles, files are not checked for existence, so a
        // missing file makes the upload fail through the emitter.
        ArrayList<RequestBody> fileBodies = new ArrayList<RequestBody>();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(IMAGE_JPG_TYPE, file);
            fileBodies.add(requestBody);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(ClientConfig.create(LordelixApplication.getInstance())).callTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        // Parts are numbered from 1 in list order, for example img1 and img2 for two files, each
        // named after the file's own name.
        for (int i = 0; i < fileBodies.size(); i++) {
            requestBody.addFormDataPart("img" + (i + 1),
                    files.get(i).getName(), fileBodies.get(i));
        }
        //post数据内容
        HashMap<String, String> signed = HttpHelper.signParams(context, data);
        // signParams never returns null and always includes the common parameters, so this loop
        // always adds text parts.
        if (signed != null && signed.size() > 0) {
            for (String key : signed.keySet()) {
                requestBody.addFormDataPart(key, signed.get(key));
            }
        }
        MultipartBody multipartBody = requestBody.build();
        // A bare multipart Content-Type header is added alongside the body's own media type, which
        // carries the boundary.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .addHeader("Content-Type","multipart/form-data")
                .addHeader("User-Agent", "Lordelix/5.9.6");

        // 添加 Host 头和 Cookie 请求头
        addHostAndCookieHeaders(requestBuilder, url);

        Call call = client.newCall(requestBuilder.build());
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                // 保存响应头中的 Cookie
                logHeaders(response.headers());
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                // The message includes the status, for example "上传失败: 500 Internal Server Error".
                emitter.onError(new Exception("上传失败: " + response.code() + " " + response.message()));
            }
        } catch (Exception e) {
            // Catches every Exception, not only IOException, so a failure while building or
            // reading also reaches onError.
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * 异步上传多个文件
     */
    public static void uploadFilesAsync(final Context context,
                                        final String url, final ApiCallback callBack,
                                        final ArrayList<File> files, final HashMap<String, String> data) {
        // The offline handling matches postWithTimeout, except that it shows a toast for any
        // context.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "您的设备目前没有连接网络！", Toast.LENGTH_SHORT)
                    .show();
            callBack.requestOffLine();
            callBack.requestFailure("网络连接失败，请查看网络连接");
            callBack.requestFinish();
            return;
        }

        // The file list and data are read on the io thread when the Observable is subscribed, so
        // callers should not change them until the callback runs.
        Observable.<String>create(emitter -> doUploadFiles(files, context, data, url, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        callBack.requestStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.requestFailure(e.getMessage());
                        callBack.requestFinish();
                    }

                    @Override
                    public void onNext(String response) {
                        // Success goes to successCallBack, not requestSuccess, and is then
                        // followed by requestFinish.
                        callBack.successCallBack(response);
                        callBack.requestFinish();
                    }
                });
    }

    /**
     * 上传一个文件。
     */
    @SuppressWarnings("deprecation")
    public static void uploadFile(final Context context, final String url,
                                  final File file, final HashMap<String, String> data,
                                  final ApiCallback callBack) {

        // When offline, only a toast is shown and the callback receives nothing at all.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "您的设备目前没有连接网络！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Runs doUploadFile on an io thread and delivers its result to successCallBack or
        // requestFailure on the main thread, each followed by requestFinish.
        Observable.<String>create(emitter -> doUploadFile(file, data, url, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        callBack.requestStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.requestFailure(e.getMessage());
                        callBack.requestFinish();
                    }

                    @Override
                    public void onNext(String response) {
                        callBack.successCallBack(response);
                        callBack.requestFinish();
                    }
                });
    }

    /**
     * Posts one file in multipart form and reports through the emitter. The data fields are sent
     * unsigned, and no Host or Cookie header is added.
     */
    @SuppressWarnings("deprecation")
    public static void doUploadFile(final File file, final HashMap<String, String> data,
                                    String url, ObservableEmitter<String> emitter) throws Exception {
        RequestBody fileBody = RequestBody.create(IMAGE_JPG_TYPE,
                file);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(ClientConfig.create(LordelixApplication.getInstance())).callTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // The file part is always named "image", unlike the numbered img parts used by the
        // multi-file uploads.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), fileBody);
        // A null or empty map sends the file part alone.
        if (data != null && data.size() > 0) {
            for (String key : data.keySet()) {
                requestBody.addFormDataPart(key, data.get(key));
            }
        }
        MultipartBody multipartBody = requestBody.build();
        // The Content-Type header names a urlencoded form although the body is multipart.
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .addHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8")
                .addHeader("User-Agent", "Lordelix/5.9.6")
                .build();

        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                // 保存响应头中的 Cookie
                logHeaders(response.headers());
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                // Unlike doUploadFiles, the message carries no status code.
                emitter.onError(new Exception("上传失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * 下载文件
     */
    public static void downloadApk(Context context, String url,
                                   final ApiCallback callback) {
        // When offline, only a toast and requestOffLine are given.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            callback.requestOffLine();
            return;
        }
        // 获取apk 名称
        String path = url;
        path = path.substring(path.lastIndexOf("/") + 1,
                path.toLowerCase().endsWith(".apk") ? path.length() : path
                        .toLowerCase().lastIndexOf(".apk?") + 4);
        final String fileName = path;
        // The file is saved under AppConfig.imageDir with the derived name, so a later download
        // with the same name targets the same path.
        final String filePath = AppConfig.imageDir + fileName;
        HttpUtils httpRequest = new HttpUtils();
        // 30 * 1000 milliseconds, which is 30 seconds of HTTP cache expiry for this HttpUtils
        // instance.
        httpRequest.configCurrentHttpCacheExpiry(30 * 1000L);

        // The two false flags turn off resuming a partial download and renaming the file from the
        // response.
        httpRequest.download(resolveUrl(url), filePath, false,
                false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        callback.requestStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> response) {
                        // Cookies are saved before the callback receives the absolute path of the
                        // saved file.
                        processHeaders(response.getAllHeaders());

                        callback.downLoadSuccess(response.result.getPath());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.downLoadFailure(msg);

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress is passed only to the superclass and is not forwarded to the
                        // callback.
                        super.onLoading(total, current, isUploading);

                    }

                });
    }

    public static String buildUrlWithParams(String url,
                                            HashMap<String, String> params) {
        // Resolves before checking, so an empty result from resolveUrl also returns "".
        url = resolveUrl(url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (params != null && !params.isEmpty()) {
            StringBuilder urlBuilder = new StringBuilder(url);
            if (params.entrySet().size() > 0) {
                // "&" is used when the URL already has a query, and "?" when it does not.
                if (url.contains("?")) {
                    urlBuilder.append('&');
                } else {
                    urlBuilder.append('?');
                }
            }
            for (Map.Entry<String, String> item : params.entrySet()) {
                // Keys already in the URL's query keep their existing value and are not appended.
                // The original URL is re-parsed for each entry.
                if (!UrlParamParser.parseQueryParams(url).containsKey(item.getKey())) {
                    urlBuilder.append(item.getKey());
                    urlBuilder.append('=');
                    urlBuilder.append(item.getValue());
                    urlBuilder.append('&');
                }
            }
            if (params.entrySet().size() > 0) {
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
            url = urlBuilder.toString();
        }
        return url;
    }

    /**
     * Every xUtils request, and buildUrlWithParams, passes its URL through here. The OkHttp
     * methods use the URL exactly as given.
     */
    public static String resolveUrl(String url) {
        return LordelixApplication.passThrough(url);
    }

    /**
     * GET 请求,没有进度回调
     */
    public static void getRequest(Context context, final String url,
                                  final ApiCallback requestCallback, HashMap<String, String> data) {
        // When offline, only a toast and requestOffLine are given.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请打开网络！", Toast.LENGTH_LONG).show();
            requestCallback.requestOffLine();
            return;
        }

        // The parameters are sent through the RequestParams as given and are not signed.
        buildUrlWithParams(url, data);
        RequestParams getData = new RequestParams();
        if (data != null) {
            for (String key : data.keySet()) {
                getData.addBodyParameter(key, data.get(key));
            }
        }

        HttpUtils httpRequest = new HttpUtils();
        // Requests on this path use a fixed desktop browser User-Agent string instead of the app
        // one used by the OkHttp methods.
        httpRequest.configUserAgent(
                "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:50.0) Gecko/20100101 Firefox/50.0");
        httpRequest.send(HttpRequest.HttpMethod.GET,
                resolveUrl(url), getData, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        requestCallback.requestStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        requestCallback.requestSuccess(response.result);
                        requestCallback.requestFinish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The library's message is replaced by a fixed text, so the cause of the
                        // failure does not reach the callback.
                        msg = "请求失败！";
                        requestCallback.requestFailure(msg);
                        requestCallback.requestFinish();
                    }
                });
    }

    /**
     * 处理Header[]响应头，保存其中的 Set-Cookie
     * @param headers 响应头信息
     */
    public static void processHeaders(Header[] headers) {
        // xUtils responses come as Apache Header arrays, so this forwards them to the matching
        // logHeaders overload.
        logHeaders(headers);
    }

    /**
     * 处理响应头，保存其中的 Set-Cookie
     * @param headers 响应头信息
     */
    public static void logHeaders(Headers headers) {
        // Despite the name, this saves cookies rather than logging. Each Set-Cookie header,
        // matched case-insensitively, is parsed, and the cookie is stored through CacheCleaner
        // when parsing returns non-null.
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                String value = headers.value(i);

                // 如果是Set-Cookie，解析并保存
                if (name.equalsIgnoreCase("Set-Cookie")) {
                    // Errors are caught for each header, so one bad cookie does not stop the
                    // remaining headers from being saved.
                    try {
                        CustomCookieBean cookie = CookieParser.parse(value);
                        if (cookie != null) {
                            CacheCleaner.saveCookie(cookie);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 处理Header[]响应头，保存其中的 Set-Cookie
     * @param headers 响应头信息
     */
    public static void logHeaders(Header[] headers) {
        // Same handling as the OkHttp overload, for the Apache Header arrays that xUtils returns.
        // The two must stay in step.
        if (headers != null) {
            for (Header header : headers) {

                // 如果是Set-Cookie，解析并保存
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                    try {
                        CustomCookieBean cookie = CookieParser.parse(header.getValue());
                        if (cookie != null) {
                            CacheCleaner.saveCookie(cookie);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 添加 Host 头和 Cookie 请求头
     * @param requestBuilder 请求构建器
     * @param url 请求 URL
     */
    public static void addHostAndCookieHeaders(Request.Builder requestBuilder, String url) {

        // 1. 添加 Host 头
        String host = Constant.getApiHost();
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // addHeader appends rather than replaces, so calling this twice on one builder sends two
        // Host headers.
        requestBuilder.addHeader("Host", host);

        // 2. 获取 Cookie 并添加到请求头
        try {
            URL urlObj = new URL(url);

            // Cookies are looked up by the exact host of this URL.
            List<CustomCookieBean> cookies = CacheCleaner.getCookies(urlObj.getHost());

            if (cookies != null && cookies.size() > 0) {
                StringBuffer sb = new StringBuffer("");
                for (CustomCookieBean c : cookies) {
                    // Cookies are joined as name=value pairs with "; " between them, for example
                    // "a=1; b=2". No Cookie header is added when the list is null or empty.
                    if (sb.toString().equals("")) {
                        sb.append(c.name + "=" + c.value);
                    } else {
                        sb.append("; " + c.name + "=" + c.value);
                    }
                }
                String cookieHeader = sb.toString();
                // 直接添加 Cookie 请求头
                requestBuilder.addHeader("Cookie", cookieHeader);
            }
        } catch (MalformedURLException e) {
            // A malformed URL means no Cookie header is sent, while the Host header still uses the
            // fallback host.
            e.printStackTrace();
        }
    }

    /**
     * 添加 Host 头和 Cookie 请求头
     * @param postData RequestParams 实例
     * @param url 请求 URL
     */
    public static void addHostAndCookieParams(RequestParams postData, String url) {

        // 1. 添加 Host 头
        String host = Constant.getApiHost();
        // Mirrors addHostAndCookieHeaders for xUtils RequestParams. The host fallback and the
        // cookie joining must match that method.
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Host header uses the host of the URL as passed in, while the request itself is sent
        // to resolveUrl(url).
        postData.addHeader("Host", host);

        // 2. 获取 Cookie 并添加到请求头
        try {
            URL urlObj = new URL(url);

            // The same per-host lookup as the OkHttp variant, so cookies saved by either client
            // are shared.
            List<CustomCookieBean> cookies = CacheCleaner.getCookies(urlObj.getHost());

            if (cookies != null && cookies.size() > 0) {
                StringBuffer sb = new StringBuffer("");
                for (CustomCookieBean c : cookies) {
                    if (sb.toString().equals("")) {
                        sb.append(c.name + "=" + c.value);
                    } else {
                        sb.append("; " + c.name + "=" + c.value);
                    }
                }
                String cookieHeader = sb.toString();
                // 直接添加 Cookie 请求头
                postData.addHeader("Cookie", cookieHeader);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
