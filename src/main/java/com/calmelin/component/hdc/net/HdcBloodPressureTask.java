/*
 * Sends the blood-pressure requests of the component to the server: two paged list queries, a
 * history statistics query and the submission of one reading. Each public method creates an
 * anonymous AsyncTaskWrapper and starts it. Its onGetData builds a JSON body, posts it
 * synchronously and returns the raw response text, and onParseJson turns that text into an
 * ApiResult for the caller's ApiCallBack2. Every body carries the ixdavex id, and every post
 * carries the app id. Both are read from ComponentDao when the task runs, so they are whatever
 * HdcMainTask last stored.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.bean.QueryBloodPressureByHistory;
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
 * Holds only static request methods and caches nothing between calls. Each call reads ComponentDao
 * afresh and starts its own task, and the callback is the only channel for results and failures.
 */
public class HdcBloodPressureTask {
    /**
     * 血压列表
     *
     * @param page_no
     * @param page_size
     */
    public static void queryBloodPressureByPage(final int page_no, final int page_size,
                                                final String sysmax_value, final String sysmin_value,
                                                final String diamax_value, final String diamin_value, final ApiCallBack2<BloodPressureListBean> callBack) {
        // The wrapper receives the callback so it can deliver the parsed result or the failure.
        // Calling execute at the end starts the work, so this method returns nothing.
        new AsyncTaskWrapper<BloodPressureListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Built from the shared host constant. queryBloodPressureByPullPage posts to this
                // same endpoint with an identical body.
                String url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/queryBloodPressureByPage";
                JSONObject object = new JSONObject();
                try {
                    // Read inside onGetData, so the id in use when the task runs is sent, not the
                    // one in use when the method was called.
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // page_no goes out as page_number and page_size as page_count, passed
                    // unchanged with no offset added here.
                    object.put("page_number", page_no);
                    object.put("page_count", page_size);
                    // The date window runs from DateUtil.setTilteMessage() to
                    // DateUtil.getCurrentDate(). Both are evaluated when the request runs, so the
                    // end date is always the day of sending.
                    object.put("start_datetime", DateUtil.setTilteMessage());
                    object.put("end_datetime", DateUtil.getCurrentDate());
                    // The systolic bounds fill max_value/min_value and the diastolic bounds fill
                    // max_value1/min_value1. Swapping the pairs would filter on the other
                    // pressure. A null bound leaves its key out, because org.json's put removes a
                    // name whose value is null.
                    object.put("max_value", sysmax_value);
                    object.put("min_value", sysmin_value);
                    object.put("max_value1", diamax_value);
                    object.put("min_value1", diamin_value);
                    // Blocking post that uses the stored app id as project code and the callback's
                    // context. The returned string is what onParseJson later receives.
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrown as MyException so the error leaves onGetData through its declared
                    // exception type.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<BloodPressureListBean> at runtime, so Gson can build the nested list bean.
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<BloodPressureListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 血压列表（上拉加载）
     *
     * @param page_no
     * @param page_size
     */
    public static void queryBloodPressureByPullPage(final int page_no, final int page_size,
                                                    final String sysmax_value, final String sysmin_value,
                                                    final String diamax_value, final String diamin_value, final ApiCallBack2<BloodPressureListBean> callBack) {
        // Same endpoint, body and parsing as queryBloodPressureByPage, field for field. A change
        // to one has to be copied to the other, or the two list loads will query differently.
        new AsyncTaskWrapper<BloodPressureListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/queryBloodPressureByPage";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("page_number", page_no);
                    object.put("page_count", page_size);
                    object.put("start_datetime", DateUtil.setTilteMessage());
                    object.put("end_datetime", DateUtil.getCurrentDate());
                    object.put("max_value", sysmax_value);
                    object.put("min_value", sysmin_value);
                    object.put("max_value1", diamax_value);
                    object.put("min_value1", diamin_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<BloodPressureListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 历史统计数据
     *
     * @param type
     * @param count
     * @param callBack
     */
    public static void queryBloodPressureByHistory(final String type, final String count, final ApiCallBack2<List<QueryBloodPressureByHistory>> callBack) {
        // History statistics: type and count are sent as strings unchanged, with no date window or
        // paging.
        new AsyncTaskWrapper<List<QueryBloodPressureByHistory>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/queryBloodPressureByHistory";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("type", type);
                    object.put("count", count);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                // Parsed as Msg<List<...>>, so the callback receives a list rather than a single
                // bean.
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<List<QueryBloodPressureByHistory>>>() {
                });
            }
        }.execute();
    }

    /**
     * 提交血压数据
     *
     * @param systolic_value
     * @param diastolic_value
     * @param callBack
     */
    public static void SubmitBloodPressureData(final Double systolic_value, final Double diastolic_value,
                                               final int type, final String date, final ApiCallBack2 callBack) {
        // The callback is raw and the wrapper type is Object, because a submission returns no
        // payload bean.
        new AsyncTaskWrapper<Object>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/submitBloodPressure";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // The Double values are put as numbers. A NaN or infinite value makes put
                    // throw JSONException, which becomes MyException below, and a null value drops
                    // the key.
                    object.put("systolic_pressure", systolic_value);
                    object.put("diastolic_pressure", diastolic_value);
                    // type is sent as input_type, and date is forwarded unformatted as
                    // monitor_datetime, so the caller must supply the format the server expects.
                    object.put("input_type", type);
                    object.put("monitor_datetime", date);
                    // Logs the whole request body, including the ixdavex id, at debug level under
                    // the tag "TAG".
                    Log.d("TAG", "==params==" + object);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                Log.d("TAG", "==josnStr==" + responseStr);
                // Parses only the message envelope, since no typed data is expected back.
                return ApiResult.createBySimpleMsgStr(responseStr);
            }
        }.execute();

    }

}
