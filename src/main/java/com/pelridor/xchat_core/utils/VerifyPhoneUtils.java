package com.pelridor.xchat_core.utils;

public class VerifyPhoneUtils {

    /**
     * Whether the text is a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMatch(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
