/*
 * Holds helpers for running a recursive function and a shared sentinel. invokeWithValue runs the
 * function's block through a RecursiveScope call loop. The sentinel is created once, when the
 * class loads.
 */
package app.ui;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import org.jetbrains.annotations.NotNull;

public final class ResultKt {
    public static final Object sentinel;

    @SinceKotlin(version = "1.7")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static final <T, R> R invokeWithValue(@NotNull RecursiveFunction<T, R> function, T value) {
        Preconditions.checkNotNullParameter(function, "<this>");
        // The scope is built fresh for each call, so separate invocations share no state.
        return new RecursiveScope<>(function.getBlock(), value).runCallLoop();
    }

    // Wraps the coroutine suspension marker as a result value.
    static {
        ResultValue.Companion companion = ResultValue.COMPANION;
        // Wrapping the marker once lets callers compare a result against this single instance.
        sentinel = ResultValue.of(CoroutineIntrinsicsKt.getCOROUTINE_SUSPENDED());
    }

    public static Object getSentinel() {
        return sentinel;
    }
}
