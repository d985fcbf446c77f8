/*
 * Builds an HTTP/1.1 request line of the form method, space, target, " HTTP/1.1". The target is
 * the URL's full text for plain HTTP sent through an HTTP proxy, and otherwise the encoded path
 * plus any query.
 */
package app.ui;

import java.net.Proxy;

import org.jetbrains.annotations.NotNull;

public final class HttpRequestLineBuilder {
    public static final HttpRequestLineBuilder INSTANCE = new HttpRequestLineBuilder();

    @NotNull
    public final String buildRequestLine(@NotNull Request request, @NotNull Proxy.Type proxyType) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(proxyType, "proxyType");
        StringBuilder builder = new StringBuilder();
        builder.append(request.method());
        builder.append(' ');
        HttpRequestLineBuilder httpRequestLineBuilder = INSTANCE;
        // For a GET with path /a and query b=1, a direct connection gives "GET /a?b=1 HTTP/1.1";
        // HTTPS keeps this form even through an HTTP proxy.
        if (httpRequestLineBuilder.shouldUseAbsoluteForm(request, proxyType)) {
            builder.append(request.url());
        } else {
            builder.append(httpRequestLineBuilder.buildRequestTarget(request.url()));
        }
        builder.append(" HTTP/1.1");
        String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
        return string;
    }

    public final boolean shouldUseAbsoluteForm(Request request, Proxy.Type proxyType) {
        return !request.isHttps() && proxyType == Proxy.Type.HTTP;
    }

    @NotNull
    public final String buildRequestTarget(@NotNull HttpUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // A null query drops the '?', but an empty query keeps it, giving "/a?".
        if (query != null) {
            return path + '?' + query;
        } else {
            return path;
        }
    }
}
