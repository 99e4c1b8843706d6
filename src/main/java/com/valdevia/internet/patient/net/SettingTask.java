/*
 * Holds two settings-screen server calls that use the same AsyncTaskWrapper pattern: onGetData
 * posts synchronously and returns the text, and onParseJson maps it through a Gson TypeToken into
 * an ApiResult. The update check builds its URL from its arguments and posts with postSyncNoAES.
 * The fee query posts to a TaskConstants endpoint like the ReviewTask methods.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.AppVersionBean;
import com.valdevia.internet.patient.bean.XuFangZiFeiBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingTask {
    /**
     * Both methods are static, so no instance is needed to call them.
     */
    public SettingTask() {
    }

    /**
     * 检查app升级
     *
     * @param callBack 回调
     */
    public static void appsUpdate(String packageName, int versionCode, ApiCallBack2<AppVersionBean> callBack) {
        new AsyncTaskWrapper<AppVersionBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The body is left empty, so it is sent as the text "{}"; the inputs travel in the
                // URL instead.
                JSONObject json = new JSONObject();
                // The URL is built from the arguments; for example, packageName "x.y" and
                // versionCode 12 give HOST_URL + "/a/x.y/12".
                return OkHttpUtil.postSyncNoAES(
                        AppConstants.HOST_URL + "/a/" + packageName + "/" + versionCode
                        , json.toString(),
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AppVersionBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询处方收费
     *
     * @param callBack 回调
     */
    public static void queryPrescriptionChargeFee(String doctorId, ApiCallBack2<XuFangZiFeiBean> callBack) {
        new AsyncTaskWrapper<XuFangZiFeiBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure to put doctorId is rethrown as MyException, so no request is
                    // posted without it.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryPrescriptionChargeFee,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The TypeToken keeps the XuFangZiFeiBean type argument so Gson can build the fee
                // bean handed to the callback.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<XuFangZiFeiBean>>() {
                });
            }
        }.execute();
    }
}
