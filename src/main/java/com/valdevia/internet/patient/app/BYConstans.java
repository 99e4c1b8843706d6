package com.valdevia.internet.patient.app;

import com.ixdavex.bybaselib.app.AppConstants;

/**
 * Addresses of the app's own pages and QR codes, all on the AppConstants host.
 */
public class BYConstans {
    /** Older patient QR codes start with this. */
    public static final String QRCODEURL_PATOLD = AppConstants.HOST_URL + "/qrcode/old/patient?patientId=";
    /** Older doctor QR codes: this prefix, the doctor id, then maybe "&from=app". */
    public static final String QRCODEURL_DOCOLD = AppConstants.HOST_URL + "/qrcode/old/doctor?doctorId=";
    /** Notice page shown before an online revisit. */
    public static final String REVIEW_NOTICE = AppConstants.HOST_URL + "/pages/review_notice.html";
    /** Article page; the article's conId follows. */
    public static final String NEWS_DETAIL_URL = AppConstants.HOST_URL + "/pages/news_detail.html?conId=";
    /** Link and icon shared when the patient shares the app. */
    public static final String FENXIAN_URL = AppConstants.HOST_URL + "/pages/share.html";
    public static final String FENXIAN_ICON_LOGO = AppConstants.HOST_URL + "/pages/logo.png";
    /** informationTypeId of the health news columns. */
    public static final String HEALTH_NEWS_CODE = "1";
}
