package app.ui

/**
 * Iterates over elements received from a channel.
 */
public interface po<out E> {
    /**
     * Suspends until an element is available or the channel is closed; returns `false` when closed.
     */
    public suspend fun a(): Boolean


    /**
     * Returns the element made available by the last successful [a] call.
     */
    public operator fun next(): E


    /**
     * Waits for the next element and returns it, throwing if the channel was closed.
     */
    @Deprecated(
        message = "Since 1.3.0, binary compatibility with versions <= 1.2.x",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Keeps the JVM name next so older compiled callers still link to this hidden member.
     */
    @JvmName("next")
    @Suppress("INAPPLICABLE_JVM_NAME")
    public suspend fun b(): E {
        // A closed channel throws mr here rather than returning a value.
        if (!a()) throw mr("Channel was closed")
        return next()
    }
}
