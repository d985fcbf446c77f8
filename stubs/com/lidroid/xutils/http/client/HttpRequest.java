// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client, served by no registry).
// Only its HttpMethod enum is used: the verb HttpUtils.send sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
