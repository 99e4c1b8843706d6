/*
 * Validates phone numbers: mainland numbers by pattern, other regions only by digit count.
 */
package com.ixdavex.bybaselib.util;

/**
 * 输入校验
 */
public class ValidateUtil {

    /**
     * 中国大陆手机号：1开头的11位数字
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * @param region 区号，如"+86"；为空或86时按大陆手机号校验，其他地区为5到15位数字
     */
    public static boolean isPhoneNumberValid(String phone, String region) {
        // The region is compared after removing "+" and trimming, so "+86", "86" and " +86 " all
        // use the mainland rule.
        if (StringUtils.isBlank(region) || "86".equals(region.replace("+", "").trim())) {
            return isPhoneNumberValid(phone);
        }
        return phone != null && phone.matches("\\d{5,15}");
    }
}
