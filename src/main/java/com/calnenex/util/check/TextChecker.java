package com.calnenex.util.check;

import java.util.regex.Pattern;

/** Text checks for profile fields. */
public final class TextChecker {

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    private TextChecker() {
    }

    /** True for null, "" and blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True when the text, trimmed first if trim is set, has more than max characters. */
    public static boolean isTooLong(String text, int max, boolean trim) {
        if (text == null) {
            return false;
        }
        return (trim ? text.trim() : text).length() > max;
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
