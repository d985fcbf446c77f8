package app.ui;

import org.jetbrains.annotations.NotNull;

/**
 * Interceptor that hands each chain to the given {@link ChainBlock}.
 */
public final class BlockInterceptor implements Interceptor {

    private final ChainBlock block;

    public BlockInterceptor(ChainBlock block) {
        this.block = block;
    }

    @NotNull
    @Override
    public Response2 intercept(@NotNull Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // The block's result is cast to Response2, so any other type throws ClassCastException
        // here.
        return (Response2) block.invoke(chain);
    }
}
