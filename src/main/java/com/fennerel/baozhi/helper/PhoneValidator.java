package com.fennerel.baozhi.helper;

import java.util.regex.Pattern;

public class PhoneValidator {

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. "13800138000".
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
