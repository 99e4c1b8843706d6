/*
 * Holds a user's profile as public fields and validates them with checkParams. The check returns
 * the first failing field as a UserInfoError, or UserInfoError_No when all pass. openId and
 * realName are required. phone, cid, email, addr, medicalHistory, appeal and userName are checked
 * only when non-empty. age, height and weight must not be negative. A null sex or haveHeartDisease
 * is replaced with its default during the check rather than reported.
 */
package com.calnenex.osdk;

import com.calnenex.util.check.TextChecker;

public class UserInfo {
    /**
     * 用户ID
     */
    public String openId;
    /**
     * 用户真实名字
     */
    public String realName;
    /**
     * 用户昵称
     */
    public String userName;

    public SEX sex = SEX.SECRET;

    /**
     * Each constant carries a code string, e.g. MALE holds "1"; the string field is
     * package-private.
     */
    public static enum SEX {
        SECRET("0"), //保密
        MALE("1"), //男
        FAMALE("2");  //女

        SEX(String string) {
            this.string = string;
        }

        String string = "";
    }

    public String phone;
    public String cid;
    public String email;
    public String addr;

    public int age = 0;
    /**
     * 病史
     */
    public String medicalHistory;
    /**
     * 诉求
     */
    public String appeal;

    public int height = 0;
    public int weight = 0;
    public HEART_DISEASE haveHeartDisease = HEART_DISEASE.UNKNOW;

    public enum HEART_DISEASE {
        UNKNOW("0"),
        NO("1"),
        YES("2");

        HEART_DISEASE(String string) {
            this.string = string;
        }

        String string = "";
    }

    private static final boolean ENABLE_VALIDATION = true;

    public static enum UserInfoError {
        UserInfoError_OpenId,
        UserInfoError_RealName,
        UserInfoError_Phone,
        UserInfoError_Cid,
        UserInfoError_Email,
        UserInfoError_Addr,
        UserInfoError_Age,
        UserInfoError_MedicalHistory,
        UserInfoError_Appeal,
        UserInfoError_Height,
        UserInfoError_Weight,
        UserInfoError_UserName,
        UserInfoError_No
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so a bad openId hides any later
     * error; the call can also change sex and haveHeartDisease.
     */
    public UserInfoError checkParams(){
        // The length limits passed to isTooLong are openId 45, realName 20, cid 19, email 50, addr
        // 30, medicalHistory 10, appeal 50 and userName 50.
        if(TextChecker.isEmpty(openId) || TextChecker.isTooLong(openId,45,true)){
            return UserInfoError.UserInfoError_OpenId;
        }
        //real name不能为空
        if(TextChecker.isEmpty(realName) || TextChecker.isTooLong(realName,20,true)){
            return UserInfoError.UserInfoError_RealName;
        }
        //性别
        if(sex == null){
            sex = SEX.SECRET;
        }
        if(!TextChecker.isEmpty(phone) && !TextChecker.isPhone(phone)){
            return UserInfoError.UserInfoError_Phone;
        }
        if(!TextChecker.isEmpty(cid) && TextChecker.isTooLong(cid,19,true)){
            return UserInfoError.UserInfoError_Cid;
        }
        // Email is checked for length before format, and both failures return the same error.
        if(!TextChecker.isEmpty(email)){
            if(TextChecker.isTooLong(email,50,true)){
                return UserInfoError.UserInfoError_Email;
            }
            if(!TextChecker.isEmail(email)){
                return UserInfoError.UserInfoError_Email;
            }
        }
        if(!TextChecker.isEmpty(addr) && TextChecker.isTooLong(addr,30,true)){
            return UserInfoError.UserInfoError_Addr;
        }
        // Zero passes for age, height and weight, which are also their defaults.
        if(age < 0){
            return UserInfoError.UserInfoError_Age;
        }
        if(!TextChecker.isEmpty(medicalHistory) && TextChecker.isTooLong(medicalHistory,10,true)){
            return UserInfoError.UserInfoError_MedicalHistory;
        }
        if(!TextChecker.isEmpty(appeal) && TextChecker.isTooLong(appeal,50,true)){
            return UserInfoError.UserInfoError_Appeal;
        }
        //体重身高
        if(height < 0){
            return UserInfoError.UserInfoError_Height;
        }
        if(weight < 0){
            return UserInfoError.UserInfoError_Weight;
        }

        if(haveHeartDisease == null){
            haveHeartDisease = HEART_DISEASE.UNKNOW;
        }
        // userName is checked last, after the null defaults have been applied.
        if(!TextChecker.isEmpty(userName) && TextChecker.isTooLong(userName,50,true)){
            return UserInfoError.UserInfoError_UserName;
        }
        return UserInfoError.UserInfoError_No;
    }

}
