package app.ui

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

// Caches, per exception class, the factory that rebuilds a Throwable of that class.
@IgnoreJRERequirement
object ThrowableRecoveryCache : ConstructorCache() {
    /**
     * ClassValue keeps one computed factory per class, so later lookups for the same exception
     * class reuse it instead of building again.
     */
    val recoveryCache = object : ClassValue<ChainBlock<Throwable, Throwable?>>() {
        @Suppress("UNCHECKED_CAST")
        override fun computeValue(c: Class<*>?): ChainBlock<Throwable, Throwable?> =
            ThrowableConstructors.create(c as Class<out Throwable>)
    }

    override fun get(c: Class<out Throwable>): ChainBlock<Throwable, Throwable?> = recoveryCache[c]
}
