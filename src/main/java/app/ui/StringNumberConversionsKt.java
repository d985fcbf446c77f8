package app.ui;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 字符转Number存在较多隐藏分支
 */
public class StringNumberConversionsKt extends StringConversionsBase{
    //TODO 增强类型推到
    public static final <T> T parseOrNull(String string, ChainBlock<? super String, ? extends T> conversion){
        // Returns null when the validator rejects the string or conversion throws
        // NumberFormatException. Any other exception from conversion propagates to the caller.
        Object result = null;

        try {
            boolean isValid = StringValidator.INSTANCE.isValid(string);

            if (isValid){
                result =  conversion.apply(string);
            }
        }catch (NumberFormatException e){
            //捕捉异常停止向上传递
        }

        // Unchecked cast; result is either null or the value conversion produced.
        return (T) result;
    }

    /**
     * Parses the string as a [BigDecimal] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @SinceKotlin(version = "1.2")
    @InlineOnly
    public static final BigDecimal toBigDecimal(String $this$toBigDecimal) {
        // A null receiver fails before parsing. The constructor throws NumberFormatException for
        // input such as "" or "1,5".
        Preconditions.checkNotNullParameter($this$toBigDecimal, "<this>");
        return new BigDecimal($this$toBigDecimal);
    }

    /**
    * Parses the string as a [BigDecimal] number and returns the result.
    *
    * @throws NumberFormatException if the string is not a valid representation of a number.
    */
    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final BigDecimal toBigDecimal(String $this$toBigDecimal, MathContext mathContext) {
        Preconditions.checkNotNullParameter($this$toBigDecimal, "<this>");
        Preconditions.checkNotNullParameter(mathContext, "mathContext");
        // MathContext rounds while parsing: "1.2345" with precision 3 gives 1.23.
        return new BigDecimal($this$toBigDecimal, mathContext);
    }


    /**
     * Parses the string as a [BigDecimal] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     */
    @Nullable
    @SinceKotlin(version = "1.2")
    public static final BigDecimal toBigDecimalOrNull(@NotNull String $this$toBigDecimalOrNull) {
        Preconditions.checkNotNullParameter($this$toBigDecimalOrNull, "<this>");
        // There are two gates. The validator runs first, and a string it accepts that the
        // constructor still rejects also yields null.
        try {
            boolean isValid = StringValidator.INSTANCE.isValid($this$toBigDecimalOrNull);

            BigDecimal bigDecimal = null;

            if (isValid){
                bigDecimal = new BigDecimal($this$toBigDecimalOrNull);
            }

            return bigDecimal;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Parses the string as a [BigDecimal] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     */
    @Nullable
    @SinceKotlin(version = "1.2")
    public static final BigDecimal toBigDecimalOrNull(@NotNull String $this$toBigDecimalOrNull, @NotNull MathContext mathContext) {
        Preconditions.checkNotNullParameter($this$toBigDecimalOrNull, "<this>");
        Preconditions.checkNotNullParameter(mathContext, "mathContext");
        try {
            BigDecimal bigDecimal = null;

            // Same two gates as the overload above. Rounding by mathContext happens only after the
            // validator accepts the string.
            if (StringValidator.INSTANCE.isValid($this$toBigDecimalOrNull)){
                bigDecimal = new BigDecimal($this$toBigDecimalOrNull, mathContext);
            }

            return bigDecimal;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Parses the string as a [BigInteger] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @SinceKotlin(version = "1.2")
    @InlineOnly
    public static final BigInteger toBigInteger(String $this$toBigInteger) {
        Preconditions.checkNotNullParameter($this$toBigInteger, "<this>");
        // Fractions are rejected: "12.0" throws NumberFormatException.
        return new BigInteger($this$toBigInteger);

    }

    /**
     * Parses the string as a [BigInteger] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @SinceKotlin(version = "1.2")
    @InlineOnly
    public static final BigInteger toBigInteger(String $this$toBigInteger, int radix) {
        Preconditions.checkNotNullParameter($this$toBigInteger, "<this>");
        // The radix is checked before parsing. For example, "ff" with radix 16 gives 255.
        return new BigInteger($this$toBigInteger, NumberRadix.checkRadix(radix));
    }



    /**
     * Parses the string as a [BigInteger] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     */
    @Nullable
    @SinceKotlin(version = "1.2")
    public static final BigInteger toBigIntegerOrNull(@NotNull String $this$toBigIntegerOrNull) {
        Preconditions.checkNotNullParameter($this$toBigIntegerOrNull, "<this>");
        // Delegates with radix 10, so this path relies on the digit scan below and never calls
        // StringValidator.
        return toBigIntegerOrNull($this$toBigIntegerOrNull, 10);
    }

    /**
     * Parses the string as a [BigInteger] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix for string to number conversion.
     */
    @Nullable
    @SinceKotlin(version = "1.2")
    public static final BigInteger toBigIntegerOrNull(@NotNull String $this$toBigIntegerOrNull, int radix) {
        Preconditions.checkNotNullParameter($this$toBigIntegerOrNull, "<this>");
        NumberRadix.checkRadix(radix);
        int length = $this$toBigIntegerOrNull.length();
        // An empty string returns null without reaching the constructor.
        if (length != 0) {
            byte start;
            // A single character must itself be a digit, so "-" alone returns null. In longer
            // strings only a leading '-' is skipped, and every other character must be a digit in
            // radix.
            if (length != 1) {
                if ($this$toBigIntegerOrNull.charAt(0) == '-') {
                    start = 1;
                } else {
                    start = 0;
                }

                for(int index = start; index < length; ++index) {
                    if (NumberRadix.digitOf($this$toBigIntegerOrNull.charAt(index), radix) < 0) {
                        return null;
                    }
                }
            } else if (NumberRadix.digitOf($this$toBigIntegerOrNull.charAt(0), radix) < 0) {
                return null;
            }

            // Only strings that passed the digit scan reach the constructor.
            return new BigInteger($this$toBigIntegerOrNull, NumberRadix.checkRadix(radix));
        } else {
            return null;
        }
    }


    /**
     * Returns `true` if this string is equal to the word "true", ignoring case,
     * and `false` otherwise.
     *
     */
    @SinceKotlin(version = "1.4")
    @InlineOnly
    public static final boolean toBoolean(String $this$toBoolean) {
        // No null check here, unlike its siblings. "TRUE" gives true; "yes", "1" and null give
        // false.
        return Boolean.parseBoolean($this$toBoolean);
    }

    /**
     * Parses the string as a [Byte] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @InlineOnly
    public static final byte toByte(String $this$toByte) {
        Preconditions.checkNotNullParameter($this$toByte, "<this>");
        // Out-of-range input throws rather than wrapping: "128" fails.
        return Byte.parseByte($this$toByte);
    }


    /**
     * Parses the string as a [Byte] number and returns the result.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix for string to number conversion.
     * @throws NumberFormatException when the string is not a valid representation of a number for the specified [radix].
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte toByte(String $this$toByte, int radix) {
        Preconditions.checkNotNullParameter($this$toByte, "<this>");
        // "7f" with radix 16 gives 127, but "ff" throws because 255 exceeds the byte range.
        return Byte.parseByte($this$toByte, NumberRadix.checkRadix(radix));
    }

    /**
     * Parses the string as a [Double] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @InlineOnly
    public static final double toDouble(String $this$toDouble) {
        Preconditions.checkNotNullParameter($this$toDouble, "<this>");
        // parseDouble trims surrounding whitespace and accepts forms such as "NaN", "Infinity",
        // "1e3" and "1d".
        return Double.parseDouble($this$toDouble);
    }

    /** Parses the string as a [Double] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     */
    @Nullable
    @SinceKotlin(version = "1.1")
    public static final Double toDoubleOrNull(@NotNull String $this$toDoubleOrNull) {
        Preconditions.checkNotNullParameter($this$toDoubleOrNull, "<this>");

        try {
            // The validator runs before parseDouble. A rejected string and a parse failure both
            // return null.
            boolean isValid = StringValidator.INSTANCE.isValid($this$toDoubleOrNull);

            Double aDouble = null;

            if (isValid){
                aDouble = Double.parseDouble($this$toDoubleOrNull);
            }

            return aDouble;

        } catch(NumberFormatException exception){
            return null;
        }
    }

    /**
     * Parses the string as a [Float] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @InlineOnly
    public static final float toFloat(String $this$toFloat) {
        Preconditions.checkNotNullParameter($this$toFloat, "<this>");
        // Overflow does not throw: "1e40" parses to Infinity.
        return Float.parseFloat($this$toFloat);
    }

    /**
     * Parses the string as a [Float] number and returns the result
     * or `null` if the string is not a valid representation of a number.
     */
    @Nullable
    @SinceKotlin(version = "1.1")
    public static final Float toFloatOrNull(@NotNull String $this$toFloatOrNull) {
        Preconditions.checkNotNullParameter($this$toFloatOrNull, "<this>");

        try {
            Float value = null;

            // Returns null both when the validator rejects the string and when parseFloat throws.
            boolean isValid = StringValidator.INSTANCE.isValid($this$toFloatOrNull);

            if (isValid){
                value = Float.parseFloat($this$toFloatOrNull);
            }

            return value;
        } catch (NumberFormatException e) {
            return null;
        }
    }


    /**
     * Parses the string as a [Int] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @InlineOnly
    public static final int toInt(String $this$toInt) {
        Preconditions.checkNotNullParameter($this$toInt, "<this>");
        // Values outside the int range throw: "2147483648" fails.
        return Integer.parseInt($this$toInt);

    }

    /**
     * Parses the string as a [Int] number and returns the result.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix for string to number conversion.
     * @throws NumberFormatException when the string is not a valid representation of a number for the specified [radix].
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final int toInt(String $this$toInt, int radix) {
        Preconditions.checkNotNullParameter($this$toInt, "<this>");
        // With radix 16, "-80000000" gives Integer.MIN_VALUE, while "80000000" throws.
        return Integer.parseInt($this$toInt, NumberRadix.checkRadix(radix));
    }


    /**
     * Parses the string as a [Long] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @InlineOnly
    public static final long toLong(String $this$toLong) {
        Preconditions.checkNotNullParameter($this$toLong, "<this>");
        // No type suffix is accepted: "10L" throws.
        return Long.parseLong($this$toLong);
    }

    /**
     * Parses the string as a [Long] number and returns the result.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix for string to number conversion.
     * @throws NumberFormatException when the string is not a valid representation of a number for the specified [radix].
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final long toLong(String $this$toLong, int radix) {
        Preconditions.checkNotNullParameter($this$toLong, "<this>");
        return Long.parseLong($this$toLong, NumberRadix.checkRadix(radix));
    }

    /**
     * Parses the string as a [Short] number and returns the result.
     *
     * @throws NumberFormatException if the string is not a valid representation of a number.
     */
    @InlineOnly
    public static final short toShort(String $this$toShort) {
        Preconditions.checkNotNullParameter($this$toShort, "<this>");
        // Values outside the short range throw: "32768" fails.
        return Short.parseShort($this$toShort);
    }

    /**
     * Parses the string as a [Short] number and returns the result.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix for string to number conversion.
     * @throws NumberFormatException when the string is not a valid representation of a number for the specified [radix].
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short toShort(String $this$toShort, int radix) {
        Preconditions.checkNotNullParameter($this$toShort, "<this>");
        return Short.parseShort($this$toShort, NumberRadix.checkRadix(radix));
    }


    /** ------------------------------------ Number to String ----------------------------------**/
    /**
     * Returns a string representation of this [Byte] number in a radix
     * that is checked to be valid.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix.
     *
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final String toStringRadix(byte $this$toStringRadix, int radix) {
        // The byte is widened to int with its sign kept, so (byte) -1 in radix 16 gives "-1", not
        // "ff".
        String numberStr = Integer.toString($this$toStringRadix, NumberRadix.checkRadix(radix));
        Preconditions.checkNotNullExpressionValue(numberStr, "toString(...)");
        return numberStr;
    }

    /**
     * Returns a string representation of this [Int] number in a radix
     * that is checked to be valid.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix.
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final String toStringRadix(int $this$toStringRadix, int radix) {
        String numberStr = Integer.toString($this$toStringRadix, NumberRadix.checkRadix(radix));
        Preconditions.checkNotNullExpressionValue(numberStr, "toString(...)");
        return numberStr;
    }

    /**
     * Returns a string representation of this [Long] number in a radix
     * that is checked to be valid.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix.
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final String toStringRadix(long $this$toStringRadix, int radix) {
        // Long.MIN_VALUE in radix 2 gives "-1" followed by 63 zeros.
        String numberStr =  Long.toString($this$toStringRadix, NumberRadix.checkRadix(radix));
        Preconditions.checkNotNullExpressionValue(numberStr, "toString(...)");
        return numberStr;
    }

    /**
     * Returns a string representation of this [Short] number in a radix
     * that is checked to be valid.
     *
     * @throws IllegalArgumentException when [radix] is not a valid radix.
     */
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final String toStringRadix(short $this$toStringRadix, int radix) {
        // The short is widened with its sign kept. For example, (short) 255 in radix 16 gives
        // "ff".
        String numberStr = Integer.toString($this$toStringRadix, NumberRadix.checkRadix(radix));
        Preconditions.checkNotNullExpressionValue(numberStr, "toString(...)");
        return numberStr;
    }
}
