/*
 * Stores 64 bits in a long and treats them as an unsigned number from 0 to 2^64 − 1. Most
 * operations are static and take the raw long as $this, so callers work on plain longs and box
 * into an UnsignedLong object only for equality, hashing, comparison or printing. Smaller unsigned
 * operands are zero-extended before arithmetic. Addition, subtraction and multiplication wrap
 * modulo 2^64, while division, remainder, comparison and text conversion use unsigned helpers
 * instead of signed Java operators.
 */
package app.ui;

import kotlin.ExperimentalStdlibApi;
import kotlin.ExperimentalUnsignedTypes;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.internal.InlineOnly;
import kotlin.internal.IntrinsicConstEvaluation;
import kotlin.jvm.JvmInline;

import org.jetbrains.annotations.NotNull;

@JvmInline
@SinceKotlin(version = "1.5")
@WasExperimental(markerClass = ExperimentalUnsignedTypes.class)
public final class UnsignedLong implements Comparable {
   /**
    * The raw bit pattern; its Java sign means nothing, so read it only through the unsigned
    * helpers.
    */
   public final long data;
   public static final long MIN_VALUE = 0L;
   /**
    * All 64 bits set; read as unsigned, this is 2^64 − 1, the largest value.
    */
   public static final long MAX_VALUE = -1L;
   public static final int SIZE_BYTES = 8;
   public static final int SIZE_BITS = 64;
   @NotNull
   public static final Companion Companion = new Companion();

   /**
    * Each call allocates a new box; equality still compares bits, not identity.
    */
   public static final UnsignedLong box(long v) {
      return new UnsignedLong(v);
   }

   @PublishedApi
   @IntrinsicConstEvaluation
   public static long identity(long v) {
      return v;
   }

   @NotNull
   public static String format(long $this) {
      return ULongKt.toStringUnsigned($this);
   }

   @PublishedApi
   public static void initStatics() {
   }

   /**
    * toByte, toShort and toInt keep only the low bits, so toInt of 2^32 + 5 gives 5.
    */
   @InlineOnly
   public static final byte toByte(long $this) {
      return (byte)((int)$this);
   }

   @InlineOnly
   public static final short toShort(long $this) {
      return (short)((int)$this);
   }

   @InlineOnly
   public static final int toInt(long $this) {
      return (int)$this;
   }

   @InlineOnly
   public static final long toLong(long $this) {
      return $this;
   }

   /**
    * A plain cast would read a set top bit as negative; the unsigned conversion yields a large
    * positive number instead.
    */
   @InlineOnly
   public static final float toFloat(long $this) {
      return (float)ULongKt.toDoubleUnsigned($this);
   }

   @InlineOnly
   public static final double toDouble(long $this) {
      return ULongKt.toDoubleUnsigned($this);
   }

   /**
    * Keeps only the low 8 bits, so 300 becomes 44.
    */
   @InlineOnly
   public static final byte toUByte(long $this) {
      return UnsignedByte.asUByte((byte)((int)$this));
   }

   @InlineOnly
   public static final short toUShort(long $this) {
      return UnsignedShort.asUShort((short)((int)$this));
   }

   @InlineOnly
   public static final int toUInt(long $this) {
      return UnsignedInt.asUInt((int)$this);
   }

   @InlineOnly
   public static final long toULong(long $this) {
      return $this;
   }

   /**
    * Wraps around: inc of MAX_VALUE gives 0, and dec of 0 gives MAX_VALUE.
    */
   @InlineOnly
   public static final long inc(long $this) {
      return identity($this + 1L);
   }

   @InlineOnly
   public static final long dec(long $this) {
      return identity($this + -1L);
   }

   /**
    * Masking with 255 zero-extends the byte, so a byte of -1 adds 255 instead of subtracting 1.
    */
   @InlineOnly
   public static final long plus(long $this, byte other) {
      return identity($this + identity(other & 255L));
   }

   @InlineOnly
   public static final long plus(long $this, long other) {
      return identity($this + other);
   }

   /**
    * The mask 4294967295, which is 2^32 − 1, zero-extends the int, so an int of -1 adds
    * 4294967295.
    */
   @InlineOnly
   public static final long plus(long $this, int other) {
      return identity($this + identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long plus(long $this, short other) {
      return identity($this + identity((long)other & 65535L));
   }

   @InlineOnly
   public static final long minus(long $this, byte other) {
      return identity($this - identity(other & 255L));
   }

   @InlineOnly
   public static final long minus(long $this, long other) {
      return identity($this - other);
   }

   @InlineOnly
   public static final long minus(long $this, int other) {
      return identity($this - identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long minus(long $this, short other) {
      return identity($this - identity((long)other & 65535L));
   }

   @InlineOnly
   public static final long times(long $this, byte other) {
      return identity($this * identity(other & 255L));
   }

   @InlineOnly
   public static final long times(long $this, long other) {
      return identity($this * other);
   }

   @InlineOnly
   public static final long times(long $this, int other) {
      return identity($this * identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long times(long $this, short other) {
      return identity($this * identity((long)other & 65535L));
   }

   /**
    * Long.divideUnsigned reads both operands as unsigned and throws ArithmeticException when the
    * divisor is zero.
    */
   @InlineOnly
   public static final long div(long $this, byte other) {
      return Long.divideUnsigned($this, identity(other & 255L));
   }

   /**
    * The long-by-long form goes through ULongKt.divideUnsigned; the narrower forms first widen the
    * divisor with a mask and call Long.divideUnsigned.
    */
   @InlineOnly
   public static final long div(long $this, long other) {
      return ULongKt.divideUnsigned($this, other);
   }

   @InlineOnly
   public static final long div(long $this, int other) {
      return Long.divideUnsigned($this, identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long div(long $this, short other) {
      return Long.divideUnsigned($this, identity((long)other & 65535L));
   }

   /**
    * For unsigned values flooring and truncating agree, so floorDiv gives the same result as div.
    */
   @InlineOnly
   public static final long floorDiv(long $this, byte other) {
      return Long.divideUnsigned($this, identity(other & 255L));
   }

   @InlineOnly
   public static final long floorDiv(long $this, long other) {
      return Long.divideUnsigned($this, other);
   }

   @InlineOnly
   public static final long floorDiv(long $this, int other) {
      return Long.divideUnsigned($this, identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long floorDiv(long $this, short other) {
      return Long.divideUnsigned($this, identity((long)other & 65535L));
   }

   /**
    * The remainder is below the divisor, at most 255, so the byte cast keeps it exactly: 1000 rem
    * 255 is 235, stored in a byte that reads -21 as signed.
    */
   @InlineOnly
   public static final byte rem(long $this, byte other) {
      return UnsignedByte.asUByte((byte)((int)Long.remainderUnsigned($this, identity(other & 255L))));
   }

   /**
    * Long.remainderUnsigned also throws ArithmeticException on a zero divisor.
    */
   @InlineOnly
   public static final long rem(long $this, long other) {
      return Long.remainderUnsigned($this, other);
   }

   @InlineOnly
   public static final int rem(long $this, int other) {
      return UnsignedInt.asUInt((int)Long.remainderUnsigned($this, identity((long)other & 4294967295L)));
   }

   @InlineOnly
   public static final short rem(long $this, short other) {
      return UnsignedShort.asUShort((short)((int)Long.remainderUnsigned($this, identity((long)other & 65535L))));
   }

   @InlineOnly
   public static final ULongRange rangeTo(long $this, long other) {
      return new ULongRange($this, other, null);
   }

   @SinceKotlin(
      version = "1.9"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @InlineOnly
   public static final ULongRange rangeUntil(long $this, long endExclusive) {
      return ULongRangeKt.until($this, endExclusive);
   }

   /**
    * Same remainders as rem, but returned as a full unsigned long without narrowing.
    */
   @InlineOnly
   public static final long rem2(long $this, byte other) {
      return Long.remainderUnsigned($this, identity(other & 255L));
   }

   @InlineOnly
   public static final long rem2(long $this, long other) {
      return ULongKt.remainderUnsigned($this, other);
   }

   @InlineOnly
   public static final long rem2(long $this, int other) {
      return Long.remainderUnsigned($this, identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long rem2(long $this, short other) {
      return Long.remainderUnsigned($this, identity((long)other & 65535L));
   }

   /**
    * Java masks the shift count to its low 6 bits, so shifting by 64 leaves the value unchanged
    * and shifting by 65 shifts by 1.
    */
   @InlineOnly
   public static final long shl(long $this, int bitCount) {
      return identity($this << bitCount);
   }

   /**
    * Uses the logical >>>, so zeros rather than copies of the top bit fill from the left:
    * MAX_VALUE shr 60 gives 15.
    */
   @InlineOnly
   public static final long shr(long $this, int bitCount) {
      return identity($this >>> bitCount);
   }

   @InlineOnly
   public static final long and(long $this, long other) {
      return identity($this & other);
   }

   @InlineOnly
   public static final long or(long $this, long other) {
      return identity($this | other);
   }

   @InlineOnly
   public static final long xor(long $this, long other) {
      return identity($this ^ other);
   }

   @InlineOnly
   public static final long inv(long $this) {
      return identity(~$this);
   }

   /**
    * Long.compareUnsigned ranks a long of -1 above 1, where signed comparison would rank it below.
    */
   @InlineOnly
   public static final int compare(long $this, byte other) {
      return Long.compareUnsigned($this, identity(other & 255L));
   }

   @InlineOnly
   public static int compare(long v1, long v2) {
      return ULongKt.compareUnsigned(v1, v2);
   }

   @InlineOnly
   public static final int compare(long $this, int other) {
      return Long.compareUnsigned($this, identity((long)other & 4294967295L));
   }

   @InlineOnly
   public static final int compare(long $this, short other) {
      return Long.compareUnsigned($this, identity((long)other & 65535L));
   }

   /**
    * Returns false for null or any non-UnsignedLong; otherwise the values are equal exactly when
    * the 64 raw bits match.
    */
   public static boolean equals$impl0(long p0, Object p1) {
      if (!(p1 instanceof UnsignedLong)) {
         return false;
      } else {
         return p0 == ((UnsignedLong)p1).unbox$impl();
      }
   }

   public static final boolean equals_impl(long $this, long other) {
      return $this == other;
   }

   /**
    * Long.hashCode folds the value as (int)(v ^ (v >>> 32)).
    */
   public static int hashCode$impl(long $this) {
      return Long.hashCode($this);
   }

   /**
    * other must be a non-null UnsignedLong; anything else fails the cast or the unboxing.
    */
   @Override
   public int compareTo(Object other) {
      long otherData = ((UnsignedLong)other).unbox$impl();
      return ULongKt.compareUnsigned(this.unbox$impl(), otherData);
   }

   @InlineOnly
   public final int compareTo$impl(long other) {
      return ULongKt.compareUnsigned(this.unbox$impl(), other);
   }

   public final long unbox$impl() {
      return this.data;
   }

   @PublishedApi
   @IntrinsicConstEvaluation
   public UnsignedLong(long data) {
      this.data = data;
   }

   @Override
   public boolean equals(Object other) {
      return equals$impl0(this.data, other);
   }

   @Override
   public int hashCode() {
      return hashCode$impl(this.data);
   }

   /**
    * Delegates to format, so toString and format print the same text.
    */
   @Override
   @NotNull
   public String toString() {
      return format(this.data);
   }

   public static final class Companion {
      public Companion() {
      }
   }
}
