/*
 * Checks UserInfo.checkParams against a profile from valid(), changing one field at a time. A
 * valid profile returns UserInfoError_No and has its null sex set to SECRET by the check. Where
 * several fields are bad at once, the asserts pin down which error is reported.
 */
package com.calnenex.osdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserInfoTest {

    private static UserInfo valid() {
        UserInfo info = new UserInfo();
        info.openId = "open-1";
        info.realName = "Li Lei";
        info.phone = "13800138000";
        info.email = "li.lei@example.com";
        info.sex = null;
        return info;
    }

    @Test
    public void validProfilePassesAndBadEmailIsReported() {
        UserInfo info = valid();
        assertEquals(UserInfo.UserInfoError.UserInfoError_No, info.checkParams());
        assertEquals(UserInfo.SEX.SECRET, info.sex);
        info.email = "li.lei@";
        assertEquals(UserInfo.UserInfoError.UserInfoError_Email, info.checkParams());
    }

    @Test
    public void requiredFieldsLengthsAndRangesFailInCheckOrder() {
        UserInfo info = valid();
        // Twenty characters is the longest real name accepted; adding a twenty-first makes it
        // fail.
        info.realName = "12345678901234567890";
        assertEquals(UserInfo.UserInfoError.UserInfoError_No, info.checkParams());
        info.realName += "1";
        info.phone = "12345";
        // Both name and phone are bad here and the name error is the one reported; fixing the name
        // exposes the phone error.
        assertEquals(UserInfo.UserInfoError.UserInfoError_RealName, info.checkParams());
        info.realName = "Li Lei";
        assertEquals(UserInfo.UserInfoError.UserInfoError_Phone, info.checkParams());
        info.phone = "";
        info.age = -1;
        assertEquals(UserInfo.UserInfoError.UserInfoError_Age, info.checkParams());
        // A blank openId is reported ahead of the still-bad age.
        info.openId = " ";
        assertEquals(UserInfo.UserInfoError.UserInfoError_OpenId, info.checkParams());
    }
}
