/*
 * Contract for one step in a request chain. intercept receives a Chain that exposes the call, the
 * current request, a possibly null connection and per-chain timeouts, and proceed hands a request
 * onward to get a Response2. InterceptorBuilder.create null-checks a ChainBlock and wraps it in a
 * BlockInterceptor, so a block can act as an interceptor; BUILDER is a shortcut to that builder's
 * singleton.
 */
package app.ui;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Interceptor {

    @NotNull
    Response2 intercept(@NotNull Chain chain) throws IOException;

    public interface Chain {

        @NotNull
        Call call();

        @NotNull
        Request request();

        @Nullable
        Connection connection();
        
        @NotNull
        Response2 proceed(@NotNull Request request) throws IOException;

        @NotNull
        Chain withConnectTimeout(int connectTimeout, @NotNull TimeUnit unit);

        @NotNull
        Chain withReadTimeout(int readTimeout, @NotNull TimeUnit unit);

        @NotNull
        Chain withWriteTimeout(int writeTimeout, @NotNull TimeUnit unit);

        int connectTimeout();

        int readTimeout();

        int writeTimeout();

    }
    final class InterceptorBuilder {
        public static final InterceptorBuilder INSTANCE = new InterceptorBuilder();

        @NotNull
        public final Interceptor create(@NotNull ChainBlock<? super Chain, Response2> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            return new BlockInterceptor(block);
        }
    }
    Interceptor.InterceptorBuilder BUILDER = Interceptor.InterceptorBuilder.INSTANCE;
}
