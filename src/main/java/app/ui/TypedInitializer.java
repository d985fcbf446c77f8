/*
 * Pairs a ViewModelBase subclass with the ChainBlock that builds it from an InitContext.
 */
package app.ui;

import org.jetbrains.annotations.NotNull;

public final class TypedInitializer<T extends ViewModelBase> {
    @NotNull
    public final Class<T> clazz;
    @NotNull
    public final ChainBlock<InitContext, T> initializer;

    public TypedInitializer(@NotNull Class<T> clazz, @NotNull ChainBlock<?super InitContext, ? extends T> initializer) {
        this.clazz = clazz;
        // The unchecked cast narrows the wildcard type. A block that accepts any supertype of
        // InitContext and returns a subtype of T can serve as one from InitContext to T.
        this.initializer = (ChainBlock<InitContext, T>)initializer;
    }

    @NotNull
    public final Class<T> getClazz() {
        return this.clazz;
    }

    @NotNull
    public final ChainBlock<InitContext, T> getInitializer() {
        return this.initializer;
    }
}
