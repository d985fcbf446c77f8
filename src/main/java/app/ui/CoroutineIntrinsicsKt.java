/*
 * Static coroutine helpers. getCOROUTINE_SUSPENDED returns the single
 * CoroutineSingletons.COROUTINE_SUSPENDED constant, so every caller gets the same object. Called
 * as an ordinary method, suspendCoroutineUninterceptedOrReturn always throws
 * MissingImplementationError.
 */
package app.ui;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

import org.jetbrains.annotations.NotNull;

public class CoroutineIntrinsicsKt extends CoroutineIntrinsicsBase {

    @NotNull
    public static final Object getCOROUTINE_SUSPENDED() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @SinceKotlin(version = "1.3")
    @InlineOnly
    public static final <T> Object suspendCoroutineUninterceptedOrReturn(ChainBlock<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        throw new MissingImplementationError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
    }

    @SinceKotlin(version = "1.3")
    public static void yieldUnintercepted() {
    }
}
