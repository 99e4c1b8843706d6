/*
 * Stores the logged-in patient's session, profile, location and app-state values as separate
 * entries in the shared preferences file behind SharePreUtil, with one static getter and setter
 * per value. Unset strings read back as empty, so callers treat "" as absent. Keys are either the
 * bare constants below or PREFIX plus a literal, and a getter only finds a value written by the
 * setter that uses the same key. Dates are kept as millisecond strings, and cleaAllLogininfo
 * resets many of the login-related entries.
 */
package com.ixdavex.bybaselib.Sharepre;

import com.ixdavex.bybaselib.util.StringUtils;

import java.util.Date;

/**
 * 用户数据管理类
 */
public class UserDao {

    /**
     * Prepended to some keys: for example, getHospCode reads "user_HospCode". A prefixed key and a
     * bare key with the same suffix would be separate entries.
     */
    public static final String PREFIX = "user_";

    /**
     * Read by getAccessToken. cleaAllLogininfo overwrites it with an empty string instead of
     * removing it.
     */
    public static final String ACCESS_TOKEN_KEY = "session_token";
    // 启动广告节点
    public static final String START_ADV = "start_adv";


    public static final String DUTY_KEY = "duty";
    public static final String MainPageCatchData = "main_page_data";
    public static final String HealthNewsCatchData = "health_news_menu_data";
    public static final String NewsCatchData = "news_menu_data";
    public static final String MyNewsCatchData = "my_news_menu_data";
    public static final String MyUnNewsCatchData = "my_un_news_menu_data";
    public static final String MyHealthNewsCatchData = "my_health_news_menu_data";
    public static final String MyUnHealthNewsCatchData = "my_un_health_news_menu_data";

    public static final String PATIENT_ID_KEY = "patient_id";
    public static final String PATIENT_NAME_KEY = "patient_name";
    public static final String PATIENT_INFO = "patient_info";
    public static final String LOGINID = "login_id";
    public static final String LOGINPWD = "login_pwd";
    public static final String CLIENT_ID_KEY = "client_id";
    public static final String REGFRIST_ID = " regfrist_id";
    public static final String JPush_ID = "jpush_id";
    // 下级医生集合UserDao.setReviewDoctorListBaen(JSON);存
    public static final String REVIEW_DOCTORLIST = "review_doctorlist";

    public static final String PATIENT_PHONE = "patient_phone";
    /**
     * This string is the preference key itself for setAreaCode and getAreaCode, not a stored
     * default, so getAreaCode returns "" until a value is set.
     */
    public static final String AREA_CODE = "+86";


    // 用户信息
    public static void setLoginId(String val) {
        SharePreUtil.put(LOGINID, val);
    }

    public static String getLoginId() {
        // cleaAllLogininfo does not touch this entry, so the last login id survives a clear.
        return SharePreUtil.getString(LOGINID);
    }

    public static String getHospCode() {
        return SharePreUtil.getString(PREFIX + "HospCode");
    }

    public static void setHospCode(String val) {
        SharePreUtil.put(PREFIX + "HospCode", val);
    }


    // 用户信息
    public static void setPatientName(String val) {
        SharePreUtil.put(PATIENT_NAME_KEY, val);
    }

    public static String getAccessToken() {
        return SharePreUtil.getString(ACCESS_TOKEN_KEY);
    }

    public static void setAccessToken(String val) {
        SharePreUtil.put(ACCESS_TOKEN_KEY, val);
    }

    // 用户id
    public static void setPatientId(String val) {
        SharePreUtil.put(PATIENT_ID_KEY, val);
    }

    public static String getPatientId() {
        return SharePreUtil.getString(PATIENT_ID_KEY);
    }

    //注册第一次登录问题就诊人的ID
    public static void setRegFristId(String val) {
        SharePreUtil.put(REGFRIST_ID, val);
    }

    public static String getRegFristId() {
        return SharePreUtil.getString(REGFRIST_ID);
    }


    // 旧HIS ID
    public static void setOldPatientId(String val) {
        SharePreUtil.put("OldPatientId", val);
    }

    public static String getOldPatientId() {
        return SharePreUtil.getString("OldPatientId");
    }

    /**
     * Derived rather than stored: it joins the fixed prefix with the stored IxdavexID, so "123"
     * gives "YFZ-PAT-123". Before that ID is set, or after cleaAllLogininfo removes it, the result
     * is just "YFZ-PAT-".
     */
    public static String getHuanXinId() {
        return "YFZ-PAT-" + UserDao.getIxdavexID();
    }


    public static String getPatientName() {
        return SharePreUtil.getString(PATIENT_NAME_KEY);
    }

    public static String getPatientInfo() {
        return SharePreUtil.getString(PATIENT_INFO);
    }

    public static void setPatientInfo(String val) {
        SharePreUtil.put(PATIENT_INFO, val);
    }


    // 用户头像地址
    public static String getPatientHeadPic() {
        return SharePreUtil.getString("head_pic");
    }

    public static void setPatientHeadPic(String val) {
        SharePreUtil.put("head_pic", val);
    }

    // 用户编码
    public static void setPatientCode(String val) {
        SharePreUtil.put("patient_code", val);
    }

    // 用户手机
    public static void setPatientPhone(String val) {
        SharePreUtil.put(PATIENT_PHONE, val);
    }

    public static String getPatientPhone() {
        return SharePreUtil.getString(PATIENT_PHONE);
    }


    public static String getPatientCode() {
        return SharePreUtil.getString("patient_code");
    }

    public static void setLoginpwd(String val) {
        SharePreUtil.put(LOGINPWD, val);
    }

    public static String getLoginpwd() {
        return SharePreUtil.getString(LOGINPWD);
    }


    // 版本号
    public static void setVersion(String val) {
        SharePreUtil.put("version", val);
    }

    public static String getVersion() {
        return SharePreUtil.getString("version");
    }

    // 访问使用
    public static void setURL(String val) {
        SharePreUtil.put("URL", val);
    }

    public static String getURL() {
        return SharePreUtil.getString("URL");
    }


    // 用户位置信息
    //纬度
    public static void setLat(String val) {
        // Coordinates are stored exactly as given, with no numeric check here, and each read
        // returns "" until set.
        SharePreUtil.put("lat", val);
    }

    public static String getLat() {
        return SharePreUtil.getString("lat");
    }

    //经度
    public static void setLng(String val) {
        SharePreUtil.put("lng", val);
    }

    public static String getLng() {
        return SharePreUtil.getString("lng");
    }

    //城市
    public static String getDingWeicity() {
        return SharePreUtil.getString("DingWeicity");
    }

    public static void setDingWeicity(String val) {
        SharePreUtil.put("DingWeicity", val);
    }

    //省
    public static String getDingWeiprovince() {
        return SharePreUtil.getString("DingWeiprovince");
    }

    public static void setDingWeiprovince(String val) {
        SharePreUtil.put("DingWeiprovince", val);
    }

    //区
    public static String getDingWeidistrict() {
        return SharePreUtil.getString("DingWeidistrict");
    }

    public static void setDingWeidistrict(String val) {
        SharePreUtil.put("DingWeidistrict", val);
    }

    //是否定位成功
    public static boolean isDingWeiSuccess() {
        // Reads false until setDingWeiSuccess stores a value.
        return SharePreUtil.getBoolean("DingWeiSuccess", false);
    }

    public static void setDingWeiSuccess(boolean val) {
        SharePreUtil.put("DingWeiSuccess", val);
    }


    public static void setPatientSex(String val) {
        SharePreUtil.put("patient_sex", val);
    }

    public static String getPatientSex() {
        return SharePreUtil.getString("patient_sex");
    }

    public static void setPatientBirthday(String val) {
        SharePreUtil.put("patient_birthday", val);
    }

    public static String getPatientBirthday() {
        return SharePreUtil.getString("patient_birthday");
    }

    public static void setCertificateId(String val) {
        SharePreUtil.put("patient_CertificateId", val);
    }

    public static String getCertificateId() {
        return SharePreUtil.getString("patient_CertificateId");
    }

    public static void setIxdavexID(String val) {
        SharePreUtil.put("IxdavexID", val);
    }

    public static String getIxdavexID() {
        return SharePreUtil.getString("IxdavexID");
    }

    // 是否第一次启动应用
    public static void setFirstStart(int firststary) {
        // Stored as an int. getFirstStart returns -1 when nothing has been stored, which separates
        // a never-set entry from any stored value except -1.
        SharePreUtil.put("firststary", firststary);
    }

    public static int getFirstStart() {
        return SharePreUtil.getInt("firststary");
    }

    // 区域号
    public static void setAreaCode(String areaCode) {
        SharePreUtil.put(AREA_CODE, areaCode);
    }

    public static String getAreaCode() {
        return SharePreUtil.getString(AREA_CODE);
    }

    public static void setJPush_ID(String jpushId) {
        SharePreUtil.put(JPush_ID, jpushId);
    }

    public static String getJPush_ID() {
        return SharePreUtil.getString(JPush_ID);
    }


    public static void setUserId(String userId) {
        SharePreUtil.put(PREFIX + "userid", userId);
    }

    /**
     * Null arguments go through the String overload of put, which removes the key, while the
     * access token and user id are overwritten with "". The getters return "" in both cases. Each
     * setter commits separately. Entries such as the login id, HospCode, location fields, push id,
     * first-start and first-login flags, and the date entries are left as they are.
     */
    public static void cleaAllLogininfo() {
        setLoginpwd(null);
        setAccessToken("");
        setPatientCode(null);
        setIxdavexID(null);
        setPatientId(null);
        setOldPatientId(null);
        setUserId("");
        setPatientName(null);
        setPatientHeadPic(null);
        setPatientInfo(null);
        setPatientHeight(null);
        setPatientPhone(null);
        setPatientSex(null);
        setPatientBirthday(null);
        setPatientHeight(null);
        setHospId(null);
        setVideoCity(null);
        setVideoCityName(null);
        setCertificateId(null);
    }

    public static String getUserId() {
        return SharePreUtil.getString(PREFIX + "userid");
    }

    /**
     * Defaults to true when the key is absent, so it reports true until setIsNotFirstLogin stores
     * false.
     */
    public static boolean getIsNotFirstLogin() {
        return SharePreUtil.getBoolean(PREFIX + "firstlogin", true);
    }

    public static void setIsNotFirstLogin(boolean firstlogin) {
        SharePreUtil.put(PREFIX + "firstlogin", firstlogin);
    }

    public static void setHospId(String hospId) {
        SharePreUtil.put(PREFIX + "HospId", hospId);
    }

    public static String getHospId() {
        return SharePreUtil.getString(PREFIX + "HospId");
    }

    ////视频问诊城市CODE
    public static String getVideoCity() {
        return SharePreUtil.getString(PREFIX + "VideoCity");
    }

    /**
     * cleaAllLogininfo removes both the video city code and its name.
     */
    public static void setVideoCity(String videoCity) {
        SharePreUtil.put(PREFIX + "VideoCity", videoCity);
    }

    ////视频问诊城市name
    public static String getVideoCityName() {
        return SharePreUtil.getString(PREFIX + "VideoCityName");
    }

    public static void setVideoCityName(String videoCityName) {
        SharePreUtil.put(PREFIX + "VideoCityName", videoCityName);
    }

    // 登录日期
    public static void setLastLoginDate(Date lastLoginDate) {
        // Stores epoch milliseconds as a decimal string, so a Date of 1500 ms is saved as "1500".
        // A null date throws NullPointerException from getTime.
        SharePreUtil.put(PREFIX + "lastlogindate", lastLoginDate.getTime() + "");
    }

    /**
     * Returns null when StringUtils.isNotBlank rejects the stored string, and an unset key reads
     * as "". Otherwise it parses the string back, so "1500" becomes new Date(1500). A non-numeric
     * stored string makes Long.valueOf throw NumberFormatException.
     */
    public static Date getLastLoginDate() {
        if (StringUtils.isNotBlank(SharePreUtil
                .getString(PREFIX + "lastlogindate"))) {
            Long l = Long.valueOf(SharePreUtil.getString(PREFIX
                    + "lastlogindate"));
            if (l != null) {
                return new Date(l);
            }
        }
        return null;
    }


    // 上次操作时间
    public static void setLastLocation(Date lastLocation) {
        SharePreUtil.put(PREFIX + "LastLocation", lastLocation.getTime() + "");
    }

    /**
     * Uses the same millisecond-string scheme as getLastLoginDate, under its own prefixed key.
     */
    public static Date getLastLocation() {
        if (StringUtils.isNotBlank(SharePreUtil.getString(PREFIX
                + "LastLocation"))) {
            Long l = Long.valueOf(SharePreUtil.getString(PREFIX
                    + "LastLocation"));
            if (l != null) {
                return new Date(l);
            }
        }
        return null;
    }


    // 患者身高
    public static void setPatientHeight(String patient_height) {
        SharePreUtil.put(PREFIX + "patient_height", patient_height);
    }

    public static String getPatientHeight() {
        return SharePreUtil.getString(PREFIX + "patient_height");
    }


    public static String getOutpatientNumber() {
        return SharePreUtil.getString(PREFIX + "OutpatientNumber");
    }

    public static void setOutpatientNumber(String OutpatientNumber) {
        SharePreUtil.put(PREFIX + "OutpatientNumber", OutpatientNumber);
    }

    /**
     * 下级医生集合
     */
    public static void setReviewDoctorListBaen(String doctorListJosn) {
        SharePreUtil.put(REVIEW_DOCTORLIST, doctorListJosn);
    }


    /**
     * 下级医生集合
     */
    public static String getReviewDoctorListBaen() {

        return SharePreUtil.getString(REVIEW_DOCTORLIST);
    }


}
