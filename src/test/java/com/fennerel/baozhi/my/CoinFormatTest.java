package com.fennerel.baozhi.my;

import static org.junit.Assert.assertEquals;

import com.fennerel.baozhi.helper.NumberFormatter;

import org.junit.Test;

/** Coins are kept in hundredths and shown with two decimals (profile, coin screen, coin logs). */
public class CoinFormatTest {
    @Test
    public void coinsShowInWholeUnitsWithTwoDecimals() {
        assertEquals("0.00", NumberFormatter.formatFee(null));
        assertEquals("0.00", NumberFormatter.formatFee(0));
        assertEquals("0.05", NumberFormatter.formatFee(5));
        assertEquals("-99.00", NumberFormatter.formatFee(-9900));
        assertEquals("123.45", NumberFormatter.formatFee(12345));
    }
}
