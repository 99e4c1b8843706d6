/*
 * Copies a LoginResult into UserDao's stored fields after login and stamps the current time as the
 * last login date. The phone number is written twice, as the login id and as the patient phone,
 * and the whole result is also stored as JSON in the patient info.
 */
package com.valdevia.internet.patient.utils;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.valdevia.internet.patient.bean.LoginResult;

import java.util.Date;

/**
 * 存储用户信息的工具
 */

public class UserDaoUtil {
    /**
     * 把用户信息存储到本地
     */
    public static void saveData(LoginResult result) {
        UserDao.setLastLoginDate(new Date());
        UserDao.setLoginId(result.getPhoneNo());
        UserDao.setAreaCode(result.getAreaCode());
        UserDao.setAccessToken(result.getToken());
        UserDao.setPatientCode(result.getPatientCode());
        UserDao.setIxdavexID(result.getMainUserId());
        UserDao.setPatientId(result.getPatientId());
        UserDao.setOldPatientId(result.getYfzPatientId());
        UserDao.setUserId(result.getAccountId());
        UserDao.setPatientName(result.getPatientName());
        UserDao.setPatientHeadPic(result.getHeadPic());
        UserDao.setPatientInfo(GsonUtil.toJson(result));
        UserDao.setPatientHeight(result.getHeight());
        UserDao.setPatientPhone(result.getPhoneNo());
        // Name, sex and birthday written here are the three fields that
        // MenuOperateUtils.openDoctorList requires to be non-blank before it opens the doctor
        // list.
        UserDao.setPatientSex(result.getPatientSex());
        UserDao.setPatientBirthday(result.getBirthday());
        UserDao.setCertificateId(result.getCertificateId());
    }
}
