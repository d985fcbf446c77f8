/*
 * Sums sequences of unsigned byte, short, int and long values into an int or long accumulator that
 * starts at zero, so an empty sequence gives 0. The additions use plain Java arithmetic, which
 * wraps on overflow; read as unsigned, the result is the true sum modulo 2^32 or 2^64. Each method
 * checks its receiver under the name "<this>" before iterating.
 */
package app.ui;

import java.util.Iterator;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.jvm.JvmName;

import org.jetbrains.annotations.NotNull;

public class UnsignedSumsKt {
    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    @JvmName(name = "sumOfUByte")
    public static final int sumOfUByte(@NotNull ValueSequence<UnsignedByte> values) {
        NullChecks.checkNotNullParameter(values, "<this>");
        int sum = 0;
        for (Iterator<UnsignedByte> iterator = values.iterator(); iterator.hasNext(); ) {
            UnsignedByte element = iterator.next();
            // Masking with 0xff keeps the low eight bits, so a stored -1 adds 255; stored -1 and 2
            // sum to 257.
            sum = UnsignedInt.identity(sum + UnsignedInt.identity(element.getData() & 0xff));
        }
        return sum;
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    @JvmName(name = "sumOfUShort")
    public static final int sumOfUShort(@NotNull ValueSequence<UnsignedShort> values) {
        NullChecks.checkNotNullParameter(values, "<this>");
        int sum = 0;
        for (Iterator<UnsignedShort> iterator = values.iterator(); iterator.hasNext(); ) {
            UnsignedShort element = iterator.next();
            // The 0xffff mask does the same for shorts, so a stored -1 adds 65535.
            sum = UnsignedInt.identity(sum + UnsignedInt.identity(element.getData() & 0xffff));
        }
        return sum;
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    @JvmName(name = "sumOfUInt")
    public static final int sumOfUInt(@NotNull ValueSequence<UnsignedInt> values) {
        NullChecks.checkNotNullParameter(values, "<this>");
        int sum = 0;
        for (Iterator<UnsignedInt> iterator = values.iterator(); iterator.hasNext(); ) {
            UnsignedInt element = iterator.next();
            // Ints and longs are added without a mask, because all of their bits already hold the
            // unsigned value.
            sum = UnsignedInt.identity(sum + element.getData());
        }
        return sum;
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
    @JvmName(name = "sumOfULong")
    public static final long sumOfULong(@NotNull ValueSequence<UnsignedLong> values) {
        NullChecks.checkNotNullParameter(values, "<this>");
        long sum = 0L;
        for (Iterator<UnsignedLong> iterator = values.iterator(); iterator.hasNext(); ) {
            UnsignedLong element = iterator.next();
            sum = UnsignedLong.identity(sum + element.getData());
        }
        return sum;
    }
}
