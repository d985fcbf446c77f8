/*
 * Runs an HTTP download request on an Apache client, retrying failures and following 301/302
 * redirects. For a cacheable method, executeWithRetry first asks HttpRequest.cache and returns a
 * cached string as a DownloadResponse. Otherwise it executes the request and hands the response to
 * handleResponse. Failures other than HttpException are offered, as IOException, to the client's
 * retry handler; a refused retry raises HttpException. handleResponse wraps any status below 300
 * in a DownloadResponse with the save path, URL, method and fileLength, and calls executeWithRetry
 * again for a redirect.
 */
package app.ui;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 下载请求的执行器，支持失败重试与重定向
 */

public class DownloadRequestExecutor {
    /** 网络实现 */
    public final AbstractHttpClient httpClient;
    /** Context */
    public final HttpContext httpContext;
    /** 重定向规则 */
    public RedirectStrategy redirectStrategy;
    public String savePath;
    public String url;
    public String method;

    /**
     * Counts every failed attempt made by this executor, including attempts on redirected
     * requests, and is passed to the retry handler; nothing here resets it.
     */
    public int retryCount = 0;
    /**
     * Starts at 0, no known length. setFileLength replaces it, and handleResponse passes it to
     * DownloadResponse.
     */
    public long fileLength;

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setRedirectStrategy(RedirectStrategy redirectStrategy) {
        this.redirectStrategy = redirectStrategy;
    }

    // request executor
    public DownloadRequestExecutor(AbstractHttpClient client, HttpContext context, String savePath) {
        this.httpClient = client;
        this.httpContext = context;
        this.savePath = savePath;
    }

    public DownloadResponse executeWithRetry(HttpRequestBase request) throws HttpException {
        HttpRequestRetryHandler retryHandler = httpClient.getHttpRequestRetryHandler();//获取重试handler
        while (true) {
            try {
                // url and method are kept in fields because handleResponse reads them to build the
                // DownloadResponse; a redirect overwrites them with the new request's values.
                url = request.getURI().toString();//获取URI
                method = request.getMethod();//获取请求方式
                RequestCache requestCache = HttpRequest.cache;//获取缓存

                // temp cache
                if (requestCache.isCacheable(method)) {//该请求方式可以使用缓存
                    String result = requestCache.getCached(url);//通过URL获取缓存结果
                    if (result != null) {
                        return new DownloadResponse(result);
                    }
                }

                // execute request
                HttpResponse response = httpClient.execute(request, httpContext);
                return handleResponse(response);
            } catch (UnknownHostException e) {//host not found
                retryCount++;
                // The handler decides from the exception, the attempt count and the context; true
                // loops back and runs the same request again.
                boolean retry = retryHandler.retryRequest(e, retryCount, httpContext);
                if (!retry) {
                    throw new HttpException(e);
                }
            } catch (IOException e) {//network error
                retryCount++;
                boolean retry = retryHandler.retryRequest(e, retryCount, httpContext);
                if (!retry) {
                    throw new HttpException(e);
                }
            } catch (NullPointerException e) {
                // 包装成 IOException 后按网络错误重试
                retryCount++;
                // The NullPointerException is wrapped in an IOException, with the original kept as
                // the cause, because the retry handler only takes IOException.
                IOException cause = new IOException(e.getMessage());
                cause.initCause(e);
                boolean retry = retryHandler.retryRequest(cause, retryCount, httpContext);
                if (!retry) {
                    throw new HttpException(cause);
                }
            } catch (HttpException e) {
                // 不重试，直接抛出
                throw e;
            } catch (Throwable e) {
                // 包装成 IOException 后按网络错误重试
                retryCount++;
                IOException cause = new IOException(e.getMessage());
                cause.initCause(e);
                boolean retry = retryHandler.retryRequest(cause, retryCount, httpContext);
                if (!retry) {
                    throw new HttpException(cause);
                }
            }

        }
    }

    public final DownloadResponse handleResponse(HttpResponse response) throws HttpException, IOException {
        if (response == null) {
            throw new HttpException("response is null");
        }
        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        // Any code below 300 counts as a result, for example 200 or 206; 1xx codes also land here
        // because only the upper bound is checked.
        if (statusCode < 300) {
            DownloadResponse ajaxResponse = new DownloadResponse(response, savePath, url, fileLength);
            ajaxResponse.setMethod(method);
            return ajaxResponse;
        }
        /* 根据301/302获取需要重定向的对象 */
        else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
            // Redirect to URL 301/302
            consumeEntity(response);
            // The redirect body is consumed before the next request is sent. The default strategy
            // is created on first use and then kept for later redirects.
            if (redirectStrategy == null) {
                redirectStrategy = new DefaultRedirectStrategy();
            }
            HttpRequestBase redirect = redirectStrategy.getRedirect(response);
            if (redirect != null) {
                // Recursing starts the retry loop again and shares retryCount and the fields; a
                // null redirect falls through to the final return.
                return executeWithRetry(redirect);
            }
        }
        //StatusCode on a file already Downloaded
        else if (statusCode == 416) {
            // A 416 status means the requested range could not be served, which the message treats
            // as a download that has already completed.
            consumeEntity(response);
            throw new HttpException(statusCode, "maybe the file has downloaded completely");
        } else {
            consumeEntity(response);
            throw new HttpException(statusCode, status.getReasonPhrase());
        }
        // Reached only for a 301/302 whose strategy gives no redirect, so callers can receive
        // null.
        return null;
    }

    /**
     * Releases the entity's content, when there is one, before the response is dropped for an
     * exception or a redirect.
     */
    private static void consumeEntity(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            entity.consumeContent();
        }
    }
}
