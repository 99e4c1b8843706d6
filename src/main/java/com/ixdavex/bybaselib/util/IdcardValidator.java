/*
 * Checks a resident ID number: isValidatedAllIdcard filters by length and digit pattern,
 * isValidHead checks the two-digit region prefix and the embedded birth date, and 18-character
 * numbers also need a matching weighted check character.
 */
package com.ixdavex.bybaselib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：15位或18位，省份代码、出生日期，18位时还有校验码
 */
public class IdcardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            // A 15-digit number carries a two-digit year, so "19" is prefixed: characters 6–11
            // "800101" become "19800101".
            return idcard.matches("\\d{15}") && isValidHead(idcard, "19" + idcard.substring(6, 12));
        }
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (!isValidHead(idcard, idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight and summed; sum % 11 indexes
        // CHECK_CODES, and the last character must equal that entry, with lowercase x accepted as
        // X.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /**
     * 省份代码有效，出生日期（yyyyMMdd）存在且不晚于今天
     */
    private boolean isValidHead(String idcard, String birthday) {
        // Commas on both sides make this an exact match on a whole two-digit code.
        if (!PROVINCES.contains("," + idcard.substring(0, 2) + ",")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Date date = format.parse(birthday);
            // Non-lenient parsing rejects impossible dates such as February 30; the date must not
            // be in the future and must sort after "18000101".
            return !date.after(new Date()) && birthday.compareTo("18000101") > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
