/*
 * Stateless singleton reached through INSTANCE; toString returns a fixed string.
 */
package app.ui;

import org.jetbrains.annotations.NotNull;

public final class SingletonMarker {
    @NotNull
    public static final SingletonMarker INSTANCE = new SingletonMarker();

    @Override
    @NotNull
    public String toString() {
        return "o.ud4";
    }
}
