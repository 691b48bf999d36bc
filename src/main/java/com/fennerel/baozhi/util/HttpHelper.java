package com.fennerel.baozhi.util;

import com.fennerel.baozhi.helper.TimeFormatter;

public class HttpHelper {

    /**
     * A duration in seconds as a clock: 125 gives "02:05", 3725 gives "01:02:05".
     */
    public static String formatClock(long second) {
        return TimeFormatter.formatClock(second);
    }
}
