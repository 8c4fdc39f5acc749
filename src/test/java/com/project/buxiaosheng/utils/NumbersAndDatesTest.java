/*
 * Plain JUnit checks, with no Android runtime, of NumberUtils arithmetic and formatting on decimal
 * strings and of DateFormatter's range and month labels. The sums are exact, so 0.1 + 0.2 gives
 * 0.3. Blank, "-" and null count as zero, and a zero divisor yields "0".
 */
package com.project.buxiaosheng.utils;

import static org.junit.Assert.assertEquals;

import com.project.buxiaosheng.util.DateFormatter;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The decimal arithmetic and the number and date formats the billing screens and lists rest on. */
public class NumbersAndDatesTest {

    @Test
    public void sumsAreExactAndNonNumbersCountAsZero() {
        // A receivable summed row by row, as the billing adapters do, starting from "" or "0".
        String total = "";
        // 0.1 + 0.2 = 0.3, the three non-numbers add nothing, and adding 12.5 gives 12.8.
        for (String row : new String[]{"0.1", "0.2", "", "-", null, "12.5"}) {
            total = NumberUtils.add(total, row);
        }
        assertEquals("12.8", total);
        assertEquals("-2.5", NumberUtils.subtract("10", "12.5"));
        assertEquals("109.36", NumberUtils.multiply("100", "1.0936"));
        // The sum is done in decimals before conversion, so a delta of 0 holds.
        assertEquals(0.3, NumberUtils.addAsDouble("0.1", "0.2"), 0);
    }

    @Test
    public void scaledResultsRoundHalfUp() {
        // Settle 10 + 5.5 at price 2, kept to two places.
        assertEquals("31.00", NumberUtils.multiply(NumberUtils.add("10", "5.5"), "2", 2));
        // Half-up rounding takes 0.345 to 0.35, where half-even would give 0.34.
        assertEquals("0.35", NumberUtils.multiply("0.345", "1", 2));
        assertEquals("3.3", NumberUtils.divide("10", "3", 1));
        // With no scale, the exact quotient 10 is shown without trailing zeros.
        assertEquals("10", NumberUtils.divide("9.144", "0.9144"));
        // A zero divisor returns "0" instead of throwing.
        assertEquals("0", NumberUtils.divide("5", "0", 1));
    }

    @Test
    public void formatsForDisplay() {
        // Rounds to one place and drops a trailing zero, so 10.04 becomes 10.0 and then "10", and
        // a blank string gives "0".
        assertEquals("10.3", NumberUtils.format(1, "10.26"));
        assertEquals("10", NumberUtils.format(1, "10.04"));
        assertEquals("0", NumberUtils.format(1, ""));
        // Without a scale, the value is rounded to two places and trailing zeros are dropped:
        // 120.00 becomes 120 and 12.345 becomes 12.35.
        assertEquals("120", NumberUtils.format("120.00"));
        assertEquals("12.35", NumberUtils.format("12.345"));
        assertEquals("12.5", NumberUtils.formatNumber("12.50"));
        // A plus sign is added to positive values only when the flag is true. formatDifference
        // gives 12 − 10 = 2 with its sign, "+2".
        assertEquals("+20", NumberUtils.formatSigned("20", true));
        assertEquals("-3", NumberUtils.formatSigned("-3", true));
        assertEquals("20", NumberUtils.formatSigned("20", false));
        assertEquals("+2", NumberUtils.formatDifference("12", "10"));
    }

    @Test
    public void dateRangesRead() {
        DateFormatter dates = DateFormatter.getInstance();
        // An empty list and null both read as the "all" label. One date stands alone, and two
        // dates are joined by the range word.
        assertEquals("全部", dates.formatDateRange(Collections.<String>emptyList()));
        assertEquals("全部", dates.formatDateRange(null));
        assertEquals("2024-03-01", dates.formatDateRange(Collections.singletonList("2024-03-01")));
        assertEquals("2024-03-01 至 2024-03-31", dates.formatDateRange(Arrays.asList("2024-03-01", "2024-03-31")));
        // Month indexes are zero-based: 0 gives the first month and 11 the twelfth.
        assertEquals("1月", dates.getMonthName(0));
        assertEquals("12月", dates.getMonthName(11));
    }
}
