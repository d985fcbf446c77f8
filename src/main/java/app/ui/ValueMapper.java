package app.ui;

/**
 * Maps an input value of type {@code I} to an output value of type {@code O}.
 *
 * @param <I> Input value type.
 * @param <O> Output value type.
 */
public interface ValueMapper<I, O> {
    /**
     * No null or failure rule is declared here, so each implementation sets its own.
     */
    O apply(I inputValue);
}
