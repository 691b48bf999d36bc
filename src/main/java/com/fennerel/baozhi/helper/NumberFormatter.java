/*
 * Turns integers into display strings: amounts in hundredths become two-decimal text, e.g. 1234
 * gives "12.34".
 */
package com.fennerel.baozhi.helper;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatFee(Integer fee) {
        if (fee == null || fee == 0) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(fee / 100.0);
    }

    public static String formatPercent(int percent) {
        // Only positive values are divided, with truncation: 8550 gives "85%", while -5 stays
        // "-5%".
        if (percent > 0) {
            percent = percent / 100;
        }
        return String.format("%d%%", percent);
    }
}
