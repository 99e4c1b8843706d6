/*
 * Holds app-wide constants: server paths, switches, ids and storage locations. Every server path
 * is built from HOST, which is read once from the "app.host" system property when the class loads.
 * Because each path is a static final string, changing the property later does not affect them.
 */
package com.ixdavex.bybaselib.app;

import android.os.Environment;

/**
 * 全局常量：服务器地址、开关、各类配置
 * <p>
 * All hosts come from one setting, the system property "app.host" (default: this machine). Keys
 * and ids of outside services are left empty here.
 */
public class AppConstants {

    /** 服务器根地址（末尾不带"/"） */
    private static final String HOST = System.getProperty("app.host", "http://127.0.0.1:8080");

    /**
     * HOST_URL and HOST_BASE_URL both equal HOST.
     */
    public static final String HOST_URL = HOST;
    public static final String HOST_BASE_URL = HOST;
    /** 健康组件地址，末尾带"/" */
    public static final String HOST_URL_COMPONENT = HOST + "/component/";
    /** 检验/减重网页 */
    public static final String HOST_JIANYANFANG = HOST + "/jianyanfang";
    /** 病历网页 */
    public static final String HOST_BINGLI = HOST + "/bingli";

    /** 请求与响应是否AES加密 */
    public static final boolean isEncrypt = false;
    public static final String AES_KEY = "patient-app-aes-key";
    public static final String projectCode = "patient";
    public static final String projectId = "1";

    /** 预约挂号的医院编号 */
    public static final String REGISTERED_HOSPITALID = "1001";

    /** 二维码前缀，去掉前缀后即为医生/患者编号 */
    public static final String QRCODEURL_DOC = HOST + "/qrcode?type=doctor&id=";
    /**
     * The doctor prefix above and this patient prefix differ only in the type parameter; an id is
     * appended to either.
     */
    public static final String QRCODEURL_PAT = HOST + "/qrcode?type=patient&id=";
    public static final String URL_QRCODE_DOCTOR = HOST + "/doctor/qrcode/";

    /** 网页 */
    public static final String PRIVACYAGREEMENT = "file:///android_asset/privacy_login.html";
    public static final String YUYUE_RULE_URL = HOST + "/h5/yuyue_rule.html";
    /**
     * Built on HOST_JIANYANFANG, so it follows the same host.
     */
    public static final String HEALTH_PHYSICAL_URL = HOST_JIANYANFANG + "/physical/index";

    /** 版本更新查询用的包名、版本标识 */
    public static final String PACKAGE_NAME_UPDATE = "com.valdevia.internet.patient";
    public static final String VERSION_TAG = "release";

    /** 外部服务的key：不随代码提供 */
    public static final String WX_APP_ID = "";
    public static final String UMENG_KEY = "";
    public static final String UMENG_CHANNEL = "official";
    public static final String COMPONENT_APP_ID = "";

    /** SharedPreferences 文件名前缀 */
    public static final String SHARE_PREFIX_NAME = "patient_";

    /** 图片压缩临时目录，末尾带"/" */
    public static final String SDFILE_IMAGE_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/patient/imagetemp/";

    /** 6：网络错误时提示详细信息 */
    public static final int LOG_LEVEL = 6;
}
