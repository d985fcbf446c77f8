// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, served by no registry).
// Real HTTP through Apache HttpClient 4 (getHttpClient() is a DefaultHttpClient, an
// AbstractHttpClient). send and download run on a small background pool; every RequestCallBack call
// is delivered on the main thread (onStart directly when send is called there). Bodies are read as
// UTF-8 unless the reply names another charset. A status of 300 or more is a failure. Successful GET
// bodies are kept for the current cache expiry (60 s unless configured) and answered from memory.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15 * 1000;
    private static final long DEFAULT_CACHE_EXPIRY_MS = 60 * 1000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils #" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * GET url (with its query) to body and the time it stops being fresh; the 100 newest are kept.
     */
    private static final Map<String, CachedBody> GET_CACHE = new LinkedHashMap<String, CachedBody>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CachedBody> eldest) {
            return size() > 100;
        }
    };

    private static Handler mainHandler;

    private final DefaultHttpClient httpClient;
    private long currentCacheExpiry = DEFAULT_CACHE_EXPIRY_MS;
    private String userAgent;

    public HttpUtils() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", 443, new PlatformSslSocketFactory()));
        // The library's client also asks for gzip and unpacks gzip replies; DefaultHttpClient as
        // built here adds no Accept-Encoding header and leaves bodies as sent.
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
        // In this stub a failed request is not retried unless configRequestRetryCount is called;
        // the library retries up to three times by default.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    /**
     * How long a GET body from this instance stays fresh in the shared cache; 0 turns caching off.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        currentCacheExpiry = expiryMillis;
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Retries a request that failed with an I/O error before its body was sent.
     */
    public HttpUtils configRequestRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, false));
        return this;
    }

    /**
     * The library's send returns an HttpHandler that can cancel the request; this one returns
     * nothing, so a started request cannot be stopped. The same holds for download below.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        final long expiry = currentCacheExpiry;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = url;
                try {
                    HttpRequestBase request;
                    if (method == HttpRequest.HttpMethod.GET) {
                        requestUrl = withQuery(url, params);
                        String cached = cachedBody(requestUrl);
                        if (cached != null) {
                            deliverSuccess(callBack, new ResponseInfo<T>(200, null, castResult(cached), true));
                            return;
                        }
                        request = new HttpGet(requestUrl);
                    } else {
                        HttpPost post = new HttpPost(url);
                        HttpEntity entity = buildEntity(params);
                        if (entity != null) {
                            post.setEntity(new ProgressEntity(entity, callBack));
                        }
                        request = post;
                    }
                    addHeaders(request, params);
                    HttpResponse response = httpClient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (code >= 300) {
                        EntityUtils.consumeQuietly(entity);
                        String reason = response.getStatusLine().getReasonPhrase();
                        deliverFailure(callBack, new HttpException(code, reason), reason);
                        return;
                    }
                    String body = entity == null ? "" : EntityUtils.toString(entity, UTF_8);
                    if (method == HttpRequest.HttpMethod.GET && expiry > 0) {
                        synchronized (GET_CACHE) {
                            GET_CACHE.put(requestUrl, new CachedBody(body, System.currentTimeMillis() + expiry));
                        }
                    }
                    deliverSuccess(callBack, new ResponseInfo<T>(code, response.getAllHeaders(), castResult(body), false));
                } catch (Exception e) {
                    deliverFailure(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    /**
     * Saves the body of a GET to target. autoResume continues a partial target with a Range request;
     * autoRename renames the file to the name the server gives in Content-Disposition.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        if (url == null || target == null) {
            throw new IllegalArgumentException("url and target may not be null");
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    File dir = file.getAbsoluteFile().getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    HttpGet get = new HttpGet(url);
                    if (existing > 0) {
                        get.addHeader("Range", "bytes=" + existing + "-");
                    }
                    addHeaders(get, null);
                    HttpResponse response = httpClient.execute(get);
                    int code = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (code == 416 && existing > 0) {
                        // The file already holds the whole body.
                        EntityUtils.consumeQuietly(entity);
                        deliverSuccess(callBack, new ResponseInfo<File>(code, response.getAllHeaders(), file, false));
                        return;
                    }
                    if (code >= 300) {
                        EntityUtils.consumeQuietly(entity);
                        String reason = response.getStatusLine().getReasonPhrase();
                        deliverFailure(callBack, new HttpException(code, reason), reason);
                        return;
                    }
                    boolean append = code == 206;
                    long done = append ? existing : 0;
                    long length = entity == null ? -1 : entity.getContentLength();
                    long total = length < 0 ? -1 : length + done;
                    if (entity != null) {
                        InputStream in = entity.getContent();
                        OutputStream out = new FileOutputStream(file, append);
                        try {
                            byte[] buffer = new byte[8192];
                            int lastPercent = -1;
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                                // Download progress goes out once per whole percent here; the
                                // library's callback throttles onLoading by its rate setting,
                                // which is a time interval.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    deliverLoading(callBack, total, done, false);
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } else if (!append) {
                        new FileOutputStream(file).close();
                    }
                    if (autoRename) {
                        String name = fileNameOf(response.getFirstHeader("Content-Disposition"));
                        if (!TextUtils.isEmpty(name)) {
                            File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                            if (file.renameTo(renamed)) {
                                file = renamed;
                            }
                        }
                    }
                    deliverSuccess(callBack, new ResponseInfo<File>(code, response.getAllHeaders(), file, false));
                } catch (Exception e) {
                    deliverFailure(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    private void addHeaders(HttpRequestBase request, RequestParams params) {
        if (userAgent != null) {
            request.setHeader("User-Agent", userAgent);
        }
        if (params != null) {
            for (Header header : params.getHeaders()) {
                request.addHeader(header);
            }
        }
    }

    private static String withQuery(String url, RequestParams params) {
        if (params == null || params.getBodyParams().isEmpty()) {
            return url;
        }
        String query = URLEncodedUtils.format(params.getBodyParams(), UTF_8);
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static HttpEntity buildEntity(RequestParams params) {
        if (params == null) {
            return null;
        }
        if (!params.getFileParams().isEmpty()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                    .setCharset(UTF_8);
            ContentType text = ContentType.create("text/plain", UTF_8);
            for (NameValuePair pair : params.getBodyParams()) {
                builder.addTextBody(pair.getName(), pair.getValue() == null ? "" : pair.getValue(), text);
            }
            for (Map.Entry<String, RequestParams.FilePart> part : params.getFileParams().entrySet()) {
                RequestParams.FilePart file = part.getValue();
                String mime = TextUtils.isEmpty(file.mimeType) ? "application/octet-stream" : file.mimeType;
                builder.addBinaryBody(part.getKey(), file.file, ContentType.create(mime), file.file.getName());
            }
            return builder.build();
        }
        if (!params.getBodyParams().isEmpty()) {
            return new UrlEncodedFormEntity(params.getBodyParams(), UTF_8);
        }
        return null;
    }

    private static String fileNameOf(Header disposition) {
        if (disposition == null) {
            return null;
        }
        String value = disposition.getValue();
        int at = value.indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = value.substring(at + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
            name = name.substring(1, name.length() - 1);
        }
        return new File(name).getName();
    }

    private static String cachedBody(String url) {
        synchronized (GET_CACHE) {
            CachedBody cached = GET_CACHE.get(url);
            if (cached == null) {
                return null;
            }
            if (cached.freshUntil < System.currentTimeMillis()) {
                GET_CACHE.remove(url);
                return null;
            }
            return cached.body;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T castResult(String body) {
        return (T) body;
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void deliverLoading(final RequestCallBack<?> callBack, final long total, final long current,
                                       final boolean isUploading) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            runnable.run();
            return;
        }
        synchronized (HttpUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * https through the platform's default SSL socket factory and hostname verifier (the platform's
     * own copy of HttpClient's legacy SSL factory does not fit this HttpClient).
     */
    private static final class PlatformSslSocketFactory implements SchemeLayeredSocketFactory {

        private static SSLSocketFactory sslFactory() {
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }

        @Override
        public Socket createSocket(HttpParams params) throws IOException {
            return sslFactory().createSocket();
        }

        @Override
        public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local,
                                    HttpParams params) throws IOException {
            Socket sock = socket != null ? socket : createSocket(params);
            if (local != null) {
                sock.bind(local);
            }
            sock.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
            sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
            verify((SSLSocket) sock, remote.getHostName());
            return sock;
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
                throws IOException {
            SSLSocket sock = (SSLSocket) sslFactory().createSocket(socket, target, port, true);
            verify(sock, target);
            return sock;
        }

        @Override
        public boolean isSecure(Socket sock) {
            return sock instanceof SSLSocket;
        }

        private static void verify(SSLSocket sock, String host) throws IOException {
            sock.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sock.getSession())) {
                sock.close();
                throw new IOException("certificate does not match host " + host);
            }
        }
    }

    private static final class CachedBody {
        final String body;
        final long freshUntil;

        CachedBody(String body, long freshUntil) {
            this.body = body;
            this.freshUntil = freshUntil;
        }
    }

    /**
     * Reports upload progress (isUploading true) once per whole percent while the body is written.
     */
    private static final class ProgressEntity extends HttpEntityWrapper {
        private final RequestCallBack<?> callBack;

        ProgressEntity(HttpEntity entity, RequestCallBack<?> callBack) {
            super(entity);
            this.callBack = callBack;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            final long total = getContentLength();
            super.writeTo(new FilterOutputStream(out) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    progress(len);
                }

                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    progress(1);
                }

                private void progress(int n) {
                    written += n;
                    int percent = total > 0 ? (int) (written * 100 / total) : -1;
                    // Upload progress is likewise sent on each change of whole percent, not on the
                    // library's time-based rate.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        deliverLoading(callBack, total, written, true);
                    }
                }
            });
        }
    }
}
