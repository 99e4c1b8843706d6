/*
 * Sends blood sugar requests: two paged list queries, a history query and a submit. Each method
 * wraps the caller's ApiCallBack2 in an anonymous AsyncTaskWrapper and starts it with execute. In
 * that wrapper, onGetData builds a JSON body and posts it with the stored app id and the
 * callback's context. onParseJson then turns the reply string into an ApiResult, typed through a
 * TypeToken for the queries and as a plain message for the submit.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.bean.QueryBloodSugarByHistory;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method posts a JSON body to HOST_URL_COMPONENT plus a path and parses the reply. ixdavex_id
 * and the app id are read from ComponentDao when onGetData runs, so a logout or login in between
 * changes what is sent.
 */
public class HdcBloodGlucoseTask {

    /**
     * 分页获取血糖列表
     *
     * @param page_no
     * @param page_size
     * @param callBack
     */
    public static void queryBloodSugarByPage(final int page_no, final int page_size, String emax_value, String emin_value, String nonemax_value, String nonemin_value,
                                             ApiCallBack2<BloodGlucoseListBean> callBack) {
        // The same callBack is handed to the wrapper and also read inside onGetData for its
        // context.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/queryBloodSugarByPage";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // The caller's page_no and page_size are sent under the different names
                    // page_number and page_count.
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    // The date window runs from whatever DateUtil.setTilteMessage returns up to
                    // the current date, both taken when the request runs.
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    // The e-prefixed bounds go to max_value/min_value and the none-prefixed bounds
                    // to max_value1/min_value1; swapping the arguments swaps which reading type
                    // each filter applies to.
                    params.put("max_value", emax_value);
                    params.put("min_value", emin_value);
                    params.put("max_value1", nonemax_value);
                    params.put("min_value1", nonemin_value);
                    // The synchronous post's body string becomes onGetData's result.
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Building the body can only fail on a JSONException here, which is rethrown
                    // as MyException.json so the wrapper sees one exception type.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                // The anonymous TypeToken subclass keeps the generic Msg<BloodGlucoseListBean>
                // type available to Gson at runtime.
                return ApiResult.createBySimpleMsgBean(josnStr, new TypeToken<Msg<BloodGlucoseListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 下拉获取血糖列表
     *
     * @param page_no
     * @param page_size
     * @param callBack
     */
    public static void queryBloodSugarByPullPage(final int page_no, final int page_size, String emax_value, String emin_value, String nonemax_value, String nonemin_value,
                                                 ApiCallBack2<BloodGlucoseListBean> callBack) {
        // Sends exactly the same body to the same endpoint as queryBloodSugarByPage, so a change
        // to one request must be made in both.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/queryBloodSugarByPage";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    params.put("max_value", emax_value);
                    params.put("min_value", emin_value);
                    params.put("max_value1", nonemax_value);
                    params.put("min_value1", nonemin_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(josnStr, new TypeToken<Msg<BloodGlucoseListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询历史血糖
     *
     * @param type
     * @param count
     * @param blood_sugar_type
     * @param callBack
     */
    public static void queryBloodSugarByHistory(String type, String count, int blood_sugar_type, ApiCallBack2<List<QueryBloodSugarByHistory>> callBack) {
        // type and count are sent as the given strings; blood_sugar_type is sent as a JSON number.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/queryBloodSugarByHistory";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("type", type);
                    params.put("count", count);
                    params.put("blood_sugar_type", blood_sugar_type);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                // The payload is read as a list of QueryBloodSugarByHistory items.
                return ApiResult.createBySimpleMsgBean(josnStr, new TypeToken<Msg<List<QueryBloodSugarByHistory>>>() {
                });
            }
        }.execute();
    }

    /**
     * 血糖数据上传
     *
     * @param blood_sugar
     * @param monitor_datetime
     * @param input_type
     * @param type
     */
    public static void SubmitBloodGlucoseData(Double blood_sugar, String monitor_datetime, int input_type, int type, ApiCallBack2 callBack) {
        // The callback is a raw ApiCallBack2 because the reply carries no typed payload.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/submitBloodSugar";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // blood_sugar is a boxed Double; org.json's put with a null value drops the
                    // key, so a null reading is sent with no blood_sugar field.
                    params.put("blood_sugar", blood_sugar);
                    params.put("monitor_datetime", monitor_datetime);
                    // Both input_type and type are sent, each taken unchanged from its own
                    // argument.
                    params.put("input_type", input_type);
                    params.put("type", type);
                    // Logs the whole request body at debug level under the tag "TAG".
                    Log.d("TAG", "==params==" + params);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                Log.d("TAG", "==josnStr==" + josnStr);
                // Parsed as a simple message with no bean, which matches the untyped callback.
                return ApiResult.createBySimpleMsgStr(josnStr);
            }
        }.execute();
    }

}
