/*
 * Sends requests for system settings, namely an error-log submission and a token refresh, and
 * builds the local version string used by the log. Each network method wraps a blocking OkHttpUtil
 * post in an AsyncTaskWrapper, whose onParseJson converts the body into an ApiResult for the
 * callback; getVersion reads the installed package info synchronously.
 */
package com.ixdavex.bybaselib.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.LoginResult;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**  网络请求任务类：系统设置相关模块：
 *
 * 功能描述：
 * 1.提交错误日志：submitErrLog
 * 2.APP版本获取：getVersion
 * 3.刷新token：refresh
 */
public class SettingTask {

    /**
     * 提交错误日志
     * @param content 错误信息
     * @param callBack 处理回调
     */
    public static void submitErrLog(final String content, ApiCallBack callBack) {
        new AsyncTaskWrapper<Object>(callBack) {

            @Override
            public String onGetData() throws MyException {
                TelephonyManager telephonyManager = (TelephonyManager) MyApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = "";
                String phoneNo = "";
                // Device ID and line number are read only when READ_PHONE_STATE is granted;
                // otherwise both stay empty strings in the log.
                if (ActivityCompat.checkSelfPermission(MyApplication.CONTEXT, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = telephonyManager.getDeviceId();
                    phoneNo = telephonyManager.getLine1Number();
                }
                String url = AppConstants.HOST_URL + "/errlog/submitErrLog";
                JSONObject json = new JSONObject();
                // A JSONException from put is only printed, so the request still goes out with
                // whatever fields were added before it.
                try {
                    json.put("phone_model", Build.MODEL);
                    // phone_os_type is sent as the number 2 on every submission from this code.
                    json.put("phone_os_type", 2);
                    json.put("phone_os_version", Build.VERSION.RELEASE);
                    json.put("device_no", imei);
                    json.put("content", content);
                    json.put("soft_id", UserDao.getAccessToken());
                    // The version string comes from getVersion; for example, versionName "1.0.3"
                    // yields "V1.0.3-" followed by AppConstants.VERSION_TAG.
                    json.put("soft_version", SettingTask.getVersion());
                    json.put("soft_name", "android会员端");
                    json.put("phone_no", phoneNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(url, json, MyApplication.CONTEXT);
            }

            @Override
            public ApiResult onParseJson(String rsp) throws Exception {
                // Uses createBySimpleMsgStr, so on success the callback's entity is the whole Msg
                // object rather than a typed payload.
                return ApiResult.createBySimpleMsgStr(rsp);
            }
        }.execute();
    }

    /**
     * 版本获取
     * @return APP版本（String）
     */
    public static String getVersion() {
        try {
            PackageManager manager = MyApplication.CONTEXT.getPackageManager();
            PackageInfo info = manager.getPackageInfo(MyApplication.CONTEXT.getPackageName(), 0);
            return "V" + info.versionName + "-" + AppConstants.VERSION_TAG;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading package info yields this fixed fallback string instead
            // of propagating.
            return "无";
        }
    }

    /**
     * 刷新token
     * @param tag 用于请求的取消
     * @param callBack 处理回调
     */
    public static void refresh(final Object tag, ApiCallBack<LoginResult> callBack) {
        new AsyncTaskWrapper<LoginResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The body is an empty JSON object; tag is handed to OkHttpUtil so the request can
                // be cancelled by it.
                return OkHttpUtil.postSync(AppConstants.HOST_URL + "/patient/refresh", new JSONObject(), tag);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // On success the response data is parsed as a LoginResult.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<LoginResult>>() {
                });
            }
        }.execute();
    }

}
