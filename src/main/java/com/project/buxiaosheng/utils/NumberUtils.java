package com.project.buxiaosheng.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on the numbers the screens keep as text (quantities, prices, amounts),
 * and their formatting. Text that is not a number (empty, null, a lone "-" or ".") counts as 0.
 * Results are plain decimal text without trailing zeros, except where a scale is kept.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static String add(String a, String b) {
        return plain(decimal(a).add(decimal(b)));
    }

    public static String subtract(String a, String b) {
        return plain(decimal(a).subtract(decimal(b)));
    }

    public static String multiply(String a, String b) {
        return plain(decimal(a).multiply(decimal(b)));
    }

    /**
     * The product rounded half up and kept to scale places: 15.5 × 2 to 2 places is "31.00".
     */
    public static String multiply(String a, String b, int scale) {
        return decimal(a).multiply(decimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The quotient to at most two places: 9.144 ÷ 0.9144 is "10".
     */
    public static String divide(String a, String b) {
        return plain(new BigDecimal(divide(a, b, 2)));
    }

    /**
     * The quotient rounded half up to scale places; "0" when dividing by zero.
     */
    public static String divide(String a, String b, int scale) {
        BigDecimal divisor = decimal(b);
        if (divisor.signum() == 0) {
            return "0";
        }
        return decimal(a).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double toDouble(Object value) {
        return decimal(value).doubleValue();
    }

    public static double addAsDouble(String a, String b) {
        return toDouble(add(a, b));
    }

    /**
     * Rounded half up to at most scale places: format(1, "10.26") is "10.3", format(1, "10") is "10".
     */
    public static String format(int scale, Object value) {
        return plain(decimal(value).setScale(scale, RoundingMode.HALF_UP));
    }

    /**
     * An amount of money: at most two places.
     */
    public static String format(Object value) {
        return format(2, value);
    }

    /**
     * A quantity as it is, without trailing zeros: "12.50" is "12.5".
     */
    public static String formatNumber(Object value) {
        return plain(decimal(value));
    }

    /**
     * An amount with its sign; positive amounts get a "+" when plus is true.
     */
    public static String formatSigned(Object value, boolean plus) {
        BigDecimal number = decimal(format(value));
        return (plus && number.signum() > 0 ? "+" : "") + plain(number);
    }

    /**
     * How far a quantity is from what was asked for, with its sign: 12 of 10 is "+2".
     */
    public static String formatDifference(Object number, Object asked) {
        return formatSigned(subtract(String.valueOf(number), String.valueOf(asked)), true);
    }

    private static BigDecimal decimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
